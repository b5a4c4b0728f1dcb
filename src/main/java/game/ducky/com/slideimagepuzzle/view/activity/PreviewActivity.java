/*
 * Shows one album image in full, picked by its order within the album chosen in preferences, and
 * offers an interstitial ad when the player leaves with Back. The order arrives as the IMAGE_ID
 * extra, which GameActivity sets from imageOrder. The bitmap is decoded with the same density
 * option as GameActivity's preview, but no squaring step runs here.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.Image;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.utility.AdUtils;
import game.ducky.com.slideimagepuzzle.view.widget.SquareImageView;

public class PreviewActivity extends AppCompatActivity {

    private SquareImageView imageView;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private DatabaseOpenHelper helper;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        mAdView = findViewById(R.id.adView);
        AdUtils.loadAdsBanner(mAdView);
        mInterstitialAd = AdUtils.loadInterstitialAd(this);
        imageView = findViewById(R.id.img_preview);
        helper = new DatabaseOpenHelper(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The order defaults to 0 and the topic defaults to 1, matching GameActivity. The order is
        // used as received, with no folding into the album's range here.
        int id = getIntent().getIntExtra(Constant.IMAGE_ID, 0);
        int topic = prefs.getInt(Constant.TOPIC, 1);
        Image image =  helper.getInstance().getImageByOrderInAlbum(topic, id);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = metrics.densityDpi;

        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is asked to show after super has handled Back.
        AdUtils.showInterstitialAd(mInterstitialAd);
    }

}
