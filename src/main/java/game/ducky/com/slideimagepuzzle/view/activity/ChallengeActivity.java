/*
 * Runs a timed sliding-puzzle challenge on a randomly chosen board size and album image, reacting
 * to the PuzzleLayout through its callback. init wires every control, registers the callback and
 * starts the first board. Each later board comes from nextLevel (a new random size and image) or
 * replay (the same ones), and the layout reports back through onInit, onMove, onPreview, onPause,
 * onResume and onComplete. On a solve the activity counts a win streak in shared preferences,
 * unlocks Play Games achievements, submits the move count to the level's leaderboard, checks the
 * local high score and posts itself to start the next board after ten seconds. The cancelAutoNext
 * flag, shared by run, nextLevel, replay and onComplete, keeps that delayed start from replacing a
 * board the player has already moved on to.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.entity.HighScore;
import game.ducky.com.slideimagepuzzle.model.entity.Score;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.sound.Sound;
import game.ducky.com.slideimagepuzzle.presenter.utility.AdUtils;
import game.ducky.com.slideimagepuzzle.presenter.utility.BitmapUtil;
import game.ducky.com.slideimagepuzzle.presenter.utility.Utils;
import game.ducky.com.slideimagepuzzle.view.widget.PuzzleLayout;

/**
 * Implements Runnable so it can post itself on the puzzle view as the delayed auto-next task, and
 * OnClickListener so one onClick serves every control wired in init.
 */
public class ChallengeActivity extends AppCompatActivity implements Runnable, View.OnClickListener {

    private static final String TAG = "ChallengeActivity";
    int squareRootNum;
    int imageOrder;
    private DatabaseOpenHelper helper;
    private SharedPreferences prefs;

    /**
     * Number of times the victory animation has repeated since the current board started; onInit
     * resets it to 0.
     */
    private int shown;
    private GoogleSignInAccount signedInAccount;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Set when a board is started by nextLevel or replay, so a delayed run already posted for an
     * earlier solve does nothing; run and onComplete clear it.
     */
    private boolean cancelAutoNext = false;
    /**
     * When the board was paused, so that resuming moves the chronometer's base past the pause.
     */
    private long pausedAt;

    private ImageView img_avatar;
    private TextView numberPlayer;
    private TextView numberPreview;
    private TextView numberMovement;
    private Chronometer chronometer;

    private PuzzleLayout puzzleLayout;
    private LottieAnimationView lottieAnimationView;

    private ImageView img_preview;
    private ImageView img_next;
    private ImageView img_prev;
    private ImageView img_pause;
    private ImageView img_replay;
    private ImageView img_sound;
    private LinearLayout btnLeaderBoard;

    private Sound sound;

    private static final int RC_ACHIEVEMENT_UI = 9003;
    private GoogleApiClient apiClient;

    /**
     * squareRootNum is both the grid side length and the level used in leaderboard names.
     * imageOrder is only a raw value here; loadPreview reduces it to an index within the album.
     */
    private void initRandomGame() {
        squareRootNum = Utils.random(6) + Constant.MIN_LEVEL;
        imageOrder = Utils.random(100);
    }


    private void showLeaderboard(int level) {
        // The leaderboard is chosen by level only, so every board of the same size shares one. A
        // level with no matching string resource makes getStringResourceByName throw before any
        // request is made.
        String leaderboard_id = getStringResourceByName("leaderboard_world_score__level_" + level);

        Utils.signInSilently(this);
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(leaderboard_id)
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed intent request ends here with a toast and a log entry, and no
                        // leaderboard screen opens.
                        Toast.makeText(ChallengeActivity.this, "onConnectionFailed: Could not connect to Play game services" + e.toString(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onFailure: " + e.toString());
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    final static int RC_LEADERBOARD_UI = 345;
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            // The leaderboard UI is launched as a result-returning activity. If
                            // launching it throws, the player is told to install Play services
                            // instead.
                            startActivityForResult(intent, RC_LEADERBOARD_UI);


                        } catch (Exception e) {
                            Toast.makeText(ChallengeActivity.this, "Please intall Google play service from Play store", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private String getStringResourceByName(String name) {
        // getIdentifier looks the name up at runtime and returns 0 when no string resource has it.
        // getString(0) then throws Resources.NotFoundException, so callers must pass only names
        // that exist.
        int resId = getResources().getIdentifier(name, "string", getPackageName());
        return getString(resId);
    }
    private void submitScore(int level, int number_of_move) {
        // The move count is the submitted score, sent under the last signed-in account to the same
        // per-level leaderboard that showLeaderboard opens.
        String leaderboard_id = getStringResourceByName("leaderboard_world_score__level_" + level);
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .submitScoreImmediate(leaderboard_id, number_of_move);
    }
    
    private void initContinuouslyAchievement() {
        // Because this reset runs in every onCreate, a win streak only counts solves made within
        // one instance of this activity.
        prefs.edit().putInt(Constant.NUMBER_WIN_GAME_CONTINUOUSLY, 0).apply();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        // Create the client used to sign in to Google services.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(Games.SCOPE_GAMES_LITE)
                        .build());
        // Create the API client.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    // If the Games API connection fails, the failure is logged and the activity is
                    // finished.
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.e(TAG, "Could not connect to Play games services");
                        finish();
                    }
                })
                .build();
        // prefs must be set before initContinuouslyAchievement and init, because both read or
        // write it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        initContinuouslyAchievement();
        init();
        sound = Sound.getInstance(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // img_avatar is found in init, so this photo load must come after init. With no signed-in
        // account the avatar view is left untouched.
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signedInAccount != null) {
            Uri photoUri = signedInAccount.getPhotoUrl();
            Glide.with(this).load(photoUri).fitCenter().into(img_avatar);
        }
    }

    private void showAccountDialog() {
    }

    private void init() {

        Utils.setBackgroundRandomly(findViewById(R.id.background));

        // Play Games popups, such as achievement unlocks, are drawn in the gps_popup view.
        Games.getGamesClient(this, GoogleSignIn.getLastSignedInAccount(this)).setViewForPopups(findViewById(R.id.gps_popup));
        btnLeaderBoard = findViewById(R.id.btn_leader_boards);
        btnLeaderBoard.setOnClickListener(this);
        numberPlayer = findViewById(R.id.number_of_player);
        // The player count shown is a random number formatted into the number_player string.
        // Selecting the view lets a marquee ellipsize scroll if the layout sets one.
        numberPlayer.setText(getString(R.string.number_player, Utils.random(100)));
        numberPlayer.setSelected(true);
        img_avatar = findViewById(R.id.img_avatar);
        img_avatar.setOnClickListener(this);
        img_preview = findViewById(R.id.img_preview);
        img_preview.setOnClickListener(this);
        img_pause = findViewById(R.id.img_pause);
        img_pause.setOnClickListener(this);
        img_sound = findViewById(R.id.img_sound);
        // The sound button's selected state mirrors the SOUND_TOUCH preference, which defaults to
        // on.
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
                Utils.signInSilently(ChallengeActivity.this);
                // The streak persists in shared preferences. An achievement unlocks only when the
                // count equals exactly 3, 5 or 10, so a count of 4 or 11 unlocks nothing.
                int numberContinuously = prefs.getInt(Constant.NUMBER_WIN_GAME_CONTINUOUSLY, 0);
                numberContinuously++;
                prefs.edit().putInt(Constant.NUMBER_WIN_GAME_CONTINUOUSLY, numberContinuously).apply();
                if (numberContinuously == 3) {
                    Games.getAchievementsClient(ChallengeActivity.this, GoogleSignIn.getLastSignedInAccount(ChallengeActivity.this)).unlock(getString(R.string.achievement_3_in_a_row));
                    Toast.makeText(ChallengeActivity.this, "Solved 3 games in a row", Toast.LENGTH_LONG).show();
                } else if (numberContinuously == 5) {
                    Games.getAchievementsClient(ChallengeActivity.this, GoogleSignIn.getLastSignedInAccount(ChallengeActivity.this)).unlock(getString(R.string.achievement_5_in_a_row));
                    Toast.makeText(ChallengeActivity.this, "Solved 5 games in a row", Toast.LENGTH_LONG).show();
                } else if (numberContinuously == 10) {
                    Games.getAchievementsClient(ChallengeActivity.this, GoogleSignIn.getLastSignedInAccount(ChallengeActivity.this)).unlock(getString(R.string.achievement_10_in_a_row));
                    Toast.makeText(ChallengeActivity.this, "Solved 10 games in a row", Toast.LENGTH_LONG).show();
                }

                // The leaderboard gets the move count for this board's size. The local high score
                // compares a Score built from the chronometer's displayed text and the same move
                // count, and its answer picks which Lottie animation plays.
                submitScore(squareRootNum, puzzleLayout.getNumberMovement());
                Score score = new Score(chronometer.getText().toString(), puzzleLayout.getNumberMovement());
                HighScore highScore = HighScore.getsInstance(getApplicationContext(), squareRootNum);
                if (highScore.isNewHighScore(score)) {
                    lottieAnimationView.setAnimation(R.raw.win_result);
                    Toast.makeText(ChallengeActivity.this, "Congrats! New HighScore", Toast.LENGTH_SHORT).show();
                } else lottieAnimationView.setAnimation(R.raw.trophy);
                lottieAnimationView.setVisibility(View.VISIBLE);
                // Old listeners are cleared first so that a listener left from an earlier solve
                // does not also raise shown on each repeat, which would bring the ad forward.
                lottieAnimationView.removeAllAnimatorListeners();
                lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                        shown++;
                        // Equality rather than >= shows the ad once per board, even if the
                        // animation keeps repeating past its fifth repeat.
                        if (shown == 5) {
                            AdUtils.showInterstitialAd(mInterstitialAd);
                        }
                    }
                });
                // Stopping here leaves the solved time on screen until the next board's onInit
                // resets the base.
                chronometer.stop();
                Toast.makeText(ChallengeActivity.this, "Wait 10s or Press Next button for next challenge", Toast.LENGTH_LONG).show();

                // The 10000 ms delay matches the 10 s in the toast above. The activity itself is
                // the Runnable, so run() decides whether to advance. A flag left from before this
                // solve, or a run still pending from an earlier solve, is dropped here.
                cancelAutoNext = false;
                puzzleLayout.removeCallbacks(ChallengeActivity.this);
                puzzleLayout.postDelayed(ChallengeActivity.this, 10000);
            }

            @Override
            public void onMove() {
                sound.playHit();
                // The move total is re-read from the layout on every move, so the counter always
                // shows the board's own count.
                numberMovement.setText(String.valueOf(puzzleLayout.getNumberMovement()));
            }

            @Override
            public void onInit() {
                // Every new board restarts the ad cycle: the repeat counter returns to 0 and a
                // fresh interstitial is loaded for this board's victory.
                shown = 0;
                mInterstitialAd = AdUtils.loadInterstitialAd(ChallengeActivity.this);
                // loadPreview also wraps imageOrder into the album's range, so later replay and
                // preview requests use the wrapped index.
                loadPreview();
                lottieAnimationView.setVisibility(View.INVISIBLE);
                // Setting the base to the current time restarts the displayed time from zero for
                // the new board.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                numberPreview.setText(String.valueOf(puzzleLayout.getNumberPreview()));
                numberMovement.setText(String.valueOf(puzzleLayout.getNumberMovement()));
            }

            @Override
            public void onPause() {
                Toast.makeText(ChallengeActivity.this, "Game pause", Toast.LENGTH_LONG).show();
                chronometer.stop();
                // onResume shifts the chronometer base by the time elapsed since pausedAt, so it
                // must be recorded here when the board pauses.
                pausedAt = SystemClock.elapsedRealtime();
            }

            @Override
            public void onResume() {
                // Trace: with base 1000, a pause at 5000 and a resume at 8000, the new base is
                // 4000. The shown elapsed time is then 8000 - 4000 = 4000, the same as at the
                // pause (5000 - 1000).
                chronometer.setBase(chronometer.getBase() + SystemClock.elapsedRealtime() - pausedAt);
                chronometer.start();
            }

            @Override
            public void onPreview() {
                numberPreview.setText(String.valueOf(puzzleLayout.getNumberPreview()));
            }
        });
        // The first board starts here, at the end of init, after the callback that receives its
        // events is registered.
        initRandomGame();
        puzzleLayout.setImage(imageOrder, squareRootNum);
    }

    /**
     * Replaced in every onInit and shown from the victory animation listener on the fifth repeat.
     */
    private InterstitialAd mInterstitialAd;

    private void loadPreview() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoded bitmap is tagged with the screen's density.
        options.inDensity = dm.densityDpi;
        // The album comes from the TOPIC preference, falling back to album 1 when none is saved.
        // The helper is created once and then reused.
        int albumId = prefs.getInt(Constant.TOPIC, 1);
        if (helper == null)
            helper = new DatabaseOpenHelper(this);
        final Album album = helper.getInstance().getAlbumById(albumId);
        // Adding the count before the modulo maps any value from -count upward into 0..count-1.
        // With 12 images, 37 becomes 49 % 12 = 1 and -1 becomes 11 % 12 = 11. The wrapped value is
        // written back to imageOrder.
        imageOrder = (imageOrder + album.getCount()) % album.getCount();
        Bitmap bitmap = BitmapFactory.decodeFile(helper.getInstance().getImageByOrderInAlbum(albumId, imageOrder).getPath(), options);
        // The decoded image goes through BitmapUtil.createSquaredBitmap before it is shown as the
        // preview thumbnail.
        bitmap = BitmapUtil.createSquaredBitmap(bitmap);
        img_preview.setImageBitmap(bitmap);

    }

    @Override
    public void run() {
        // Trace: a solve posts this run for 10 s later with the flag false. If the player presses
        // Next at 4 s, nextLevel sets the flag, so at 10 s the run skips and only clears the flag,
        // leaving the new board alone. With no Next press, nextLevel runs here and the flag it
        // sets is cleared on the next line.
        if (!cancelAutoNext)
            nextLevel();
        cancelAutoNext = false;
    }

    private void nextLevel() {
        // Marks this board as started outside run, for the case where a delayed run from a solve
        // is still pending.
        cancelAutoNext = true;
        // pick a random board size and image
        initRandomGame();
        puzzleLayout.setImage(imageOrder, squareRootNum);
    }

    private void replay() {
        cancelAutoNext = true;
        // replay keeps imageOrder and squareRootNum, so the same image at the same size starts
        // over. It sets the same flag as nextLevel, so a pending auto-next does not replace the
        // restarted board.
        puzzleLayout.setImage(imageOrder, squareRootNum);
    }

    private void showPauseDialog() {
        // The dialog cannot be dismissed by back or outside taps, so the player must choose OK to
        // resume the board or Restart to start it over.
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
                }).setCancelable(false).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Removing any pending auto-next stops run from calling nextLevel after the activity is
        // destroyed.
        puzzleLayout.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ImageView)
            Utils.startBounceAnimation(v);
        // The sound toggle is handled apart from the switch and returns early, after saving the
        // flipped state to SOUND_TOUCH.
        if (v.getId() == R.id.img_sound) {
            img_sound.setSelected(!img_sound.isSelected());
            prefs.edit().putBoolean(Constant.SOUND_TOUCH, img_sound.isSelected()).apply();
            sound.playSelect();
            return;
        }
        sound.playSelect();
        switch (v.getId()) {
            case R.id.btn_leader_boards:
                showLeaderboard(this.squareRootNum);
                break;
            case R.id.img_avatar:
                showAccountDialog();
                break;
            case R.id.img_preview:
                // The layout's onPreview answers whether a preview may still be used. Only then
                // does PreviewActivity open, with the wrapped imageOrder as its IMAGE_ID.
                if (puzzleLayout.onPreview()) {
                    Intent intent = new Intent(this, PreviewActivity.class);
                    intent.putExtra(Constant.IMAGE_ID, imageOrder);
                    startActivity(intent);
                } else
                    Toast.makeText(this, "You are out of preview", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_pause:
                // The board is paused before the dialog opens, and the dialog's two buttons are
                // the way out of the pause.
                puzzleLayout.pause();
                showPauseDialog();
                break;
            case R.id.img_next:
                nextLevel();
                break;
            case R.id.img_restart:
                replay();
                break;
            case R.id.img_prev:
                // img_prev starts a new random board just as img_next does, then reaches the
                // default branch, which does nothing more.
                nextLevel();
            default:
                break;
        }
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // A silent sign-in is attempted each time the activity comes back to the foreground, after
        // onResume.
        Utils.signInSilently(this);
    }

}
