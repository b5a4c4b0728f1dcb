/*
 * Shows the main menu and sends each button to its screen: the game, login, high scores, albums,
 * the about page, sharing or the sliding-puzzle guide. It also toggles the touch-sound preference,
 * under the same SOUND_TOUCH key GameActivity uses, and reloads the banner ad on create and on
 * every resume. Button wiring happens once in onCreate, and onClick switches on the view's id.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.sound.Sound;
import game.ducky.com.slideimagepuzzle.presenter.utility.AdUtils;
import game.ducky.com.slideimagepuzzle.presenter.utility.Utils;
import game.ducky.com.slideimagepuzzle.view.activity.ui.login.LoginActivity;

public class MainMenu extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "MainMenu";
    private LinearLayout btnSinglePlayer, btnMultiPlayer, btnHighScore, btnSetting, btnAbout;

    private ImageView imgShare, imgExit, imgSound, imgGuide;

    private AdView mAdView;
    private Sound sound;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        Utils.setBackgroundRandomly(findViewById(R.id.background));
        mAdView = findViewById(R.id.adView);
        AdUtils.loadAdsBanner(mAdView);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        btnSinglePlayer = findViewById(R.id.btn_single_play);
        btnSinglePlayer.setOnClickListener(this);
        btnMultiPlayer = findViewById(R.id.btn_multi_play);
        btnMultiPlayer.setOnClickListener(this);
        btnHighScore = findViewById(R.id.btn_high_score);
        btnHighScore.setOnClickListener(this);
        btnSetting = findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(this);
        btnAbout = findViewById(R.id.btn_about);
        btnAbout.setOnClickListener(this);

        imgSound = findViewById(R.id.sound);
        // The sound toggle defaults to on when the preference has never been written.
        imgSound.setSelected(prefs.getBoolean(Constant.SOUND_TOUCH, true));
        imgSound.setOnClickListener(this);
        imgShare = findViewById(R.id.share);
        imgShare.setOnClickListener(this);
        imgExit = findViewById(R.id.exit);
        imgExit.setOnClickListener(this);
        imgGuide = findViewById(R.id.guide);
        imgGuide.setOnClickListener(this);
        sound = Sound.getInstance(this);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    @Override
    public void onClick(View view) {
        // Only the ImageView icons bounce; the LinearLayout buttons do not.
        if(view instanceof ImageView)
            Utils.startBounceAnimation(view);

        // The sound toggle is handled before the switch and returns early, so the select sound
        // plays once.
        if (view.getId() == R.id.sound) {
            imgSound.setSelected(!imgSound.isSelected());
            prefs.edit().putBoolean(Constant.SOUND_TOUCH, imgSound.isSelected()).apply();
            sound.playSelect();
            return;
        }

        sound.playSelect();
        switch (view.getId()){
            case R.id.btn_single_play: {
                startActivity(new Intent(MainMenu.this, GameActivity.class));
                break;
            }
            case R.id.btn_multi_play:
                startActivity(new Intent(MainMenu.this, LoginActivity.class));
                break;
            case R.id.btn_high_score:
                startActivity(new Intent(MainMenu.this, HighScoreActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(MainMenu.this, AlbumsActivity.class));
                break;
            case R.id.btn_about:
                Utils.viewAboutPage(MainMenu.this);
                break;
            case R.id.share:
                Utils.shareApp(MainMenu.this);
                break;
            // Closes only this activity.
            case R.id.exit:
                finish();
                break;
            case R.id.guide:
                showGuide();
                break;
        }
    }

    /**
     * Opens the guide page with an implicit VIEW intent. If no app on the device can handle it,
     * startActivity throws ActivityNotFoundException.
     */
    private void showGuide() {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.setData(Uri.parse("https://en.wikipedia.org/wiki/Sliding_puzzle"));
        startActivity(browser);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdUtils.loadAdsBanner(mAdView);
        // Re-reads the preference because GameActivity may have changed it while the menu was in
        // the background.
        imgSound.setSelected(prefs.getBoolean(Constant.SOUND_TOUCH, true));
    }
}
