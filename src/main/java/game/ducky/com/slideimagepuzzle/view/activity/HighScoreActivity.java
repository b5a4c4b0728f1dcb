/*
 * Shows the high-score pages in a swipeable pager with a spring dot indicator, and loads a banner
 * and an interstitial ad. The interstitial is shown when the player leaves with Back.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.adapter.ViewPagerAdapter;
import game.ducky.com.slideimagepuzzle.model.entity.HighScore;
import game.ducky.com.slideimagepuzzle.presenter.utility.AdUtils;
import game.ducky.com.slideimagepuzzle.view.widget.CustomViewPager;

public class HighScoreActivity extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private CustomViewPager mViewPager;
    private ViewPagerAdapter adapter;
    private HighScore[] highScores;
    private SpringDotsIndicator dotsIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_score);

        mAdView = findViewById(R.id.adView);
        AdUtils.loadAdsBanner(mAdView);
        mInterstitialAd = AdUtils.loadInterstitialAd(this);

        mViewPager = findViewById(R.id.vp_high_score);
        // All eight slots start as null; the activity fills none of them itself and hands the
        // array to the adapter.
        highScores = new HighScore[8];
        adapter = new ViewPagerAdapter(this, highScores);
        mViewPager.setAdapter(adapter);
        dotsIndicator = findViewById(R.id.spring_dots_indicator);
        dotsIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is asked to show after super has handled Back.
        AdUtils.showInterstitialAd(mInterstitialAd);
    }
}
