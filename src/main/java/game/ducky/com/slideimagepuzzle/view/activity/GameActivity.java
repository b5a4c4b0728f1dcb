/*
 * Runs one sliding-puzzle round at a time and moves the player between levels. init wires the
 * buttons and gives PuzzleLayout one callback object, so the board's init, move, pause, resume,
 * preview and complete events drive the chronometer, counters, sounds, ads and victory animation.
 * The level and image position live in squareRootNum and imageOrder. Next, Prev, Restart and the
 * restart dialog change these two fields and then pass them to puzzleLayout.setImage. After a win
 * the activity posts itself on the board as a 10 s delayed Runnable, and run() advances a level
 * unless cancelAutoNext was set first.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.entity.HighScore;
import game.ducky.com.slideimagepuzzle.model.entity.Image;
import game.ducky.com.slideimagepuzzle.model.entity.Score;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.sound.Sound;
import game.ducky.com.slideimagepuzzle.presenter.utility.AdUtils;
import game.ducky.com.slideimagepuzzle.presenter.utility.BitmapUtil;
import game.ducky.com.slideimagepuzzle.presenter.utility.Utils;
import game.ducky.com.slideimagepuzzle.view.widget.PuzzleLayout;

/**
 * Implements Runnable so that it can be the delayed auto-advance posted on the board; onTouch
 * consumes every event it receives.
 */
public class GameActivity extends AppCompatActivity implements Runnable, View.OnTouchListener,
        View.OnClickListener {

    private static final String TAG = "GameActivity";
    private PuzzleLayout puzzleLayout;

    private ImageView img_preview, img_pause, img_sound, img_next, img_replay, img_prev;

    private TextView numberPreview, numberMovement;
    private Chronometer chronometer;

    private SharedPreferences prefs;
    private DatabaseOpenHelper helper;
    private LottieAnimationView lottieAnimationView;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Any manual level change sets this, and the next run() call consumes it. That way a pending
     * auto-advance does not skip a second level on top. A win clears it before posting its run.
     */
    private boolean cancelAutoNext = false;
    /**
     * When the board was paused, so that resuming moves the chronometer's base past the pause.
     */
    private long pausedAt;

    /**
     * Kept between MIN_LEVEL and MAX_LEVEL by nextLevel and prevLevel; it also selects which
     * HighScore table a win is checked against.
     */
    int squareRootNum = Constant.MIN_LEVEL;
    /**
     * Position of the image in the current album. It is stepped with ++ and -- and can leave the
     * album's range, and loadPreview folds it back.
     */
    int imageOrder = 0;
    private Sound sound;
    /**
     * Counts repeats of the victory animation in the current round; onInit resets it.
     */
    private int shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sound = Sound.getInstance(this);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mAdView = findViewById(R.id.adView);
        init();
    }

    private void init() {
        Utils.setBackgroundRandomly(findViewById(R.id.background));
        img_preview = findViewById(R.id.img_preview);
        img_preview.setOnClickListener(this);
        img_pause = findViewById(R.id.img_pause);
        img_pause.setOnClickListener(this);
        img_sound = findViewById(R.id.img_sound);
        img_sound.setSelected(prefs.getBoolean(Constant.SOUND_TOUCH, true));
        img_sound.setOnClickListener(this);
        img_next = findViewById(R.id.img_next);
        img_next.setOnClickListener(this);
        img_replay = findViewById(R.id.img_restart);
        img_replay.setOnClickListener(this);
        img_prev = findViewById(R.id.img_prev);
        img_prev.setOnClickListener(this);

        numberPreview = findViewById(R.id.number_of_preview);
        numberMovement = findViewById(R.id.number_of_move);

        chronometer = findViewById(R.id.chronometer);
        lottieAnimationView = findViewById(R.id.victory_animation);
        puzzleLayout = findViewById(R.id.game_board);
        puzzleLayout.setOnCompleteCallback(new PuzzleLayout.OnCallback() {
            @Override
            public void onComplete() {
                sound.playVictory();
                // The score records the chronometer's displayed text together with the move count.
                Score score = new Score(chronometer.getText().toString(), puzzleLayout.getNumberMovement());

                if (HighScore.getsInstance(getApplicationContext(), squareRootNum)
                        .isNewHighScore(score)) {
                    lottieAnimationView.setAnimation(R.raw.win_result);
                    Toast.makeText(GameActivity.this, "Congrats! New HighScore", Toast.LENGTH_SHORT).show();
                } else lottieAnimationView.setAnimation(R.raw.trophy);
                lottieAnimationView.setVisibility(View.VISIBLE);
                // Clears listeners added by earlier wins, so repeats are counted by one listener
                // only.
                lottieAnimationView.removeAllAnimatorListeners();
                lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                        // The interstitial fires on the fifth repeat only. shown keeps climbing
                        // after that and is not reset until the next onInit.
                        if (++shown == 5) {
                            AdUtils.showInterstitialAd(mInterstitialAd);
                        }
                    }
                });
                chronometer.stop();
                Toast.makeText(GameActivity.this, "Wait 10s or Press Next button for next level",
                        Toast.LENGTH_LONG).show();
                // Calls run() on this activity after 10 s unless Next, Prev or Restart sets
                // cancelAutoNext first. A flag left from before this win, or a run still pending
                // from an earlier win, is dropped here.
                cancelAutoNext = false;
                puzzleLayout.removeCallbacks(GameActivity.this);
                puzzleLayout.postDelayed(GameActivity.this, 10000);
            }

            @Override
            public void onMove() {
                sound.playHit();
                int number = puzzleLayout.getNumberMovement();
                numberMovement.setText(String.valueOf(number));
                if (number%30 == 0) { //Loads ads in every 30 moves
                    loadAdsBanner();
                }
            }

            @Override
            public void onInit() {
                loadAdsBanner();
                // A fresh interstitial is loaded for each round and replaces the previous one.
                mInterstitialAd = AdUtils.loadInterstitialAd(GameActivity.this);
                shown = 0;
                // loadPreview also folds imageOrder back into the album's range before the preview
                // image is chosen.
                loadPreview();
                lottieAnimationView.setVisibility(View.INVISIBLE);
                // Resetting the base to now makes the clock start from zero for the new round.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                numberPreview.setText(String.valueOf(puzzleLayout.getNumberPreview()));
                numberMovement.setText(String.valueOf(puzzleLayout.getNumberMovement()));
            }

            @Override
            public void onPause() {
                Toast.makeText(GameActivity.this, "Game pause", Toast.LENGTH_LONG).show();
                chronometer.stop();
                pausedAt = SystemClock.elapsedRealtime();
            }

            @Override
            public void onResume() {
                // Moves the base forward by the length of the pause, so the paused time is
                // excluded. For example, paused at 100000 ms and resumed at 130000 ms gives a base
                // 30000 ms later.
                chronometer.setBase(chronometer.getBase() + SystemClock.elapsedRealtime() - pausedAt);
                chronometer.start();
            }

            @Override
            public void onPreview() {
                numberPreview.setText(String.valueOf(puzzleLayout.getNumberPreview()));
            }
        });
        // The first board starts at MIN_LEVEL with image 0.
        puzzleLayout.setImage(imageOrder, squareRootNum);
    }

    private void loadAdsBanner() {
        AdUtils.loadAdsBanner(mAdView);
    }

    /**
     * Loads the current image into the preview button. The topic comes from preferences and
     * defaults to 1, and the database helper is created lazily on the first call.
     */
    private void loadPreview() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = metrics.densityDpi;
        int topic = prefs.getInt(Constant.TOPIC, 1);
        if (helper == null) helper = new DatabaseOpenHelper(this);
        Album album = helper.getInstance().getAlbumById(topic);
        // Folds imageOrder back into 0..count-1. With 5 images, -1 becomes 4 and 5 becomes 0.
        // Values below -count stay negative because Java's % keeps the sign. An album with zero
        // images makes this division throw.
        imageOrder = (imageOrder + album.getCount()) % album.getCount();
        Image image = helper.getInstance().getImageByOrderInAlbum(topic, imageOrder);
        Bitmap bitmap = BitmapUtil.createSquaredBitmap(BitmapFactory.decodeFile(image.getPath(), options));

        img_preview.setImageBitmap(bitmap);
    }

    @Override
    public void run() {
        if (!cancelAutoNext) {
            if (squareRootNum >= Constant.MAX_LEVEL) {
                Toast.makeText(this, R.string.complete, Toast.LENGTH_LONG).show();
                showRestartDialog();
            } else nextLevel();
        }

        // nextLevel sets the flag, so this reset also leaves it false after an auto-advance.
        cancelAutoNext = false;
    }

    private void nextLevel() {
        // Set even at max level, so a pending auto-advance is dropped whenever the player presses
        // Next.
        cancelAutoNext = true;
        if (squareRootNum < Constant.MAX_LEVEL) {
            squareRootNum++;
            // Level and image advance together, so each new level uses the next image.
            imageOrder++;
            puzzleLayout.setImage(imageOrder, squareRootNum);
        } else Toast.makeText(this, "Current level is max", Toast.LENGTH_SHORT).show();
    }

    private void prevLevel() {
        cancelAutoNext = true;
        if (squareRootNum > Constant.MIN_LEVEL) {
            squareRootNum--;
            imageOrder--;
            puzzleLayout.setImage(imageOrder, squareRootNum);
        } else Toast.makeText(this, "Current level is min", Toast.LENGTH_SHORT).show();
    }

    private void replay() {
        cancelAutoNext = true;
        puzzleLayout.setImage(imageOrder, squareRootNum);
    }

    /**
     * The dialog cannot be dismissed without a choice. OK is the only path here back to
     * puzzleLayout.resume(); Restart goes straight to replay.
     */
    private void showPauseDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.pause)
                .setMessage(R.string.resume)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        puzzleLayout.resume();
                    }
                })
                .setNegativeButton(R.string.restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        replay();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * OK returns to MIN_LEVEL and image 0, and Exit closes the activity.
     */
    private void showRestartDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.success)
                .setMessage(R.string.restart)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        squareRootNum = Constant.MIN_LEVEL;
                        imageOrder = 0;
                        puzzleLayout.setImage(imageOrder, squareRootNum);
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Reloads the banner each time the activity returns to the foreground, for example after
        // PreviewActivity.
        loadAdsBanner();
    }

    @Override
    public void onClick(View view) {
        // The bounce runs only for ImageViews. The sound toggle is handled first and returns
        // early, so it does not also reach the switch.
        if (view instanceof ImageView) Utils.startBounceAnimation(view);
        if (view.getId() == R.id.img_sound) {
            img_sound.setSelected(!img_sound.isSelected());
            // Stores the new toggle state under the same SOUND_TOUCH key that MainMenu reads.
            prefs.edit().putBoolean
                    (Constant.SOUND_TOUCH, img_sound.isSelected()).apply();
            sound.playSelect();
            return;
        }

        sound.playSelect();
        switch (view.getId()) {
            case R.id.img_next: {
                nextLevel();
                break;
            }
            case R.id.img_pause: {
                puzzleLayout.pause();
                showPauseDialog();
                break;
            }
            case R.id.img_prev: {
                prevLevel();
                break;
            }

            case R.id.img_preview: {
                // onPreview decides whether a preview is still allowed. If so, PreviewActivity
                // receives imageOrder, already folded by loadPreview, as the image's order in the
                // current album.
                if (puzzleLayout.onPreview()) {
                    Intent intent = new Intent(this, PreviewActivity.class);
                    intent.putExtra(Constant.IMAGE_ID, imageOrder);
                    startActivity(intent);
                } else Toast.makeText(GameActivity.this, "You are out of preview", Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            case R.id.img_restart: {
                replay();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending auto-advance, so run() cannot fire after the activity is destroyed.
        puzzleLayout.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
