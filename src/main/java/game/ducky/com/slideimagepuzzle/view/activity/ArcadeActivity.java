/*
 * Runs the arcade mode: a sequence of sliding-puzzle boards whose grid side, squareRootNum, climbs
 * from MIN_LEVEL to MAX_LEVEL while imageOrder steps through the images of the topic album saved
 * in preferences. PuzzleLayout drives the screen through OnCallback. onInit resets the timer, the
 * counters, the preview and the interstitial for each new board. onMove updates the move count.
 * onComplete updates the win-streak achievements, submits the move count to that level's Play
 * Games leaderboard, checks the local high score and schedules this Runnable 10 s later to
 * advance. Buttons for next, previous and replay set cancelAutoNext so that a pending automatic
 * advance does nothing.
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
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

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

public class ArcadeActivity extends AppCompatActivity implements Runnable, View.OnClickListener {

    /**
     * Side length of the current board, which is also the level number used to build leaderboard
     * resource names and to look up HighScore. nextLevel and prevLevel keep it within
     * MIN_LEVEL..MAX_LEVEL.
     */
    int squareRootNum = Constant.MIN_LEVEL;
    /**
     * Index into the topic album. It moves in step with the level, so it can drift below zero or
     * past the album's count until loadPreview wraps it.
     */
    int imageOrder = 0;
    private Sound sound;
    /**
     * Manual next, prev and replay set this. run() clears it, so it suppresses exactly the next
     * run() call, and each win clears it before posting its own run.
     */
    private boolean cancelAutoNext = false;
    /**
     * When the board was paused, so that resuming moves the chronometer's base past the pause.
     */
    private long pausedAt;
    private static final String TAG = "ArcadeActivity";
    private LinearLayout btnLeaderBoard;
    private TextView numberMovement, numberPreview, numberPlayer;
    private Chronometer chronometer;
    private ImageView img_preview, img_pause, img_sound,
            img_next, img_replay, img_prev, img_avatar;

    private SharedPreferences prefs;
    private PuzzleLayout puzzleLayout;
    private LottieAnimationView lottieAnimationView;

    private DatabaseOpenHelper helper;

    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInAccount signedInAccount;
    private GoogleApiClient apiClient;
    private InterstitialAd mInterstitialAd;
    /**
     * Number of times the victory animation has repeated on the current board; onInit resets it to
     * 0.
     */
    private int shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arcade);
        Utils.setBackgroundRandomly(findViewById(R.id.background));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Games.SCOPE_GAMES_LITE)
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // enableAutoManage ties connecting and disconnecting this client to the activity
        // lifecycle. A failed connection logs and closes the arcade screen.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.e(TAG, "Could not connect to Play games services");
                        ArcadeActivity.this.finish();
                    }
                }).build();

        // Must be assigned before initContinuouslyAchievement and init, since both read or write
        // preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The win streak restarts at 0 every time this screen is created. In the shown code this
        // is the only reset, so a streak counts wins within one visit.
        initContinuouslyAchievement();

        init();
        // Assigned after init; onMove, onComplete and onClick all call into it.
        sound = Sound.getInstance(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // The avatar is loaded only when an account has signed in before; otherwise the view keeps
        // its layout image.
        if (lastSignedInAccount != null) {
            Uri uri = lastSignedInAccount.getPhotoUrl();
            Glide.with(this).load(uri).fitCenter().into(img_avatar);
        }

    }

    private void initContinuouslyAchievement() {
        prefs.edit().putInt(Constant.NUMBER_WIN_GAME_CONTINUOUSLY, 0).apply();
    }

    private String getStringResourceByName(String name) {
        // getIdentifier returns 0 when no string has that name, and getString(0) then throws
        // Resources.NotFoundException. Every level passed in therefore needs a matching string
        // resource.
        int resId = getResources().getIdentifier(name, "string", getPackageName());
        return getString(resId);
    }

    private void submitScore(int level, int score) {
        Log.d(TAG, "submitScore: Submit score " + score + " to level " + level);

        // For example, level 4 looks up the string named leaderboard_world_score__level_4.
        String leaderboard = getStringResourceByName("leaderboard_world_score__level_" + level);

        LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this));
        // The score value is the board's move count, which onComplete passes in; elapsed time is
        // not sent.
        leaderboardsClient.submitScoreImmediate(leaderboard, score);
    }

    private void init() {
        // Gives Play Games a view inside this screen where its popups, such as achievement
        // unlocks, appear.
        Games.getGamesClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .setViewForPopups(findViewById(R.id.gps_popup));

        btnLeaderBoard = findViewById(R.id.btn_leader_boards);
        btnLeaderBoard.setOnClickListener(this);

        numberPlayer = findViewById(R.id.number_of_player);
        // The player count shown comes from Utils.random, not from any server data.
        numberPlayer.setText(getString(R.string.number_player, Utils.random(100)));
        numberPlayer.setSelected(true);

        img_avatar = findViewById(R.id.img_avatar);
        img_avatar.setOnClickListener(this);

        img_preview = findViewById(R.id.img_preview);
        img_preview.setOnClickListener(this);

        img_pause = findViewById(R.id.img_pause);
        img_pause.setOnClickListener(this);

        img_sound = findViewById(R.id.img_sound);
        // The toggle's selected state mirrors the SOUND_TOUCH preference, which defaults to on.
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
                //Win streak achievements
                Utils.signInSilently(ArcadeActivity.this);
                int numberWinContinuously = prefs.getInt(Constant.NUMBER_WIN_GAME_CONTINUOUSLY, 0);
                numberWinContinuously+=1;
                Log.d(TAG, "onComplete: numberWinContinuously="+numberWinContinuously);
                prefs.edit().putInt(Constant.NUMBER_WIN_GAME_CONTINUOUSLY, numberWinContinuously).apply();
                // Each check is an exact match, so an achievement unlocks only on the win that
                // brings the streak to 3, 5 or 10. The 4th win unlocks nothing, and wins after the
                // 10th unlock nothing more.
                if (numberWinContinuously==3) {
                    Games.getAchievementsClient(ArcadeActivity.this, GoogleSignIn.getLastSignedInAccount(ArcadeActivity.this)).
                            unlock(getString(R.string.achievement_3_in_a_row));
                    Toast.makeText(ArcadeActivity.this, "Solved 3 games in a row", Toast.LENGTH_LONG).show();
                }
                else if (numberWinContinuously==5) {
                    Games.getAchievementsClient(ArcadeActivity.this, GoogleSignIn.getLastSignedInAccount(ArcadeActivity.this)).
                            unlock(getString(R.string.achievement_5_in_a_row));
                    Toast.makeText(ArcadeActivity.this, "Solved 5 games in a row", Toast.LENGTH_LONG).show();
                }
                else if (numberWinContinuously==10) {
                    Games.getAchievementsClient(ArcadeActivity.this, GoogleSignIn.getLastSignedInAccount(ArcadeActivity.this)).
                            unlock(getString(R.string.achievement_10_in_a_row));
                    Toast.makeText(ArcadeActivity.this, "Solved 10 games in a row", Toast.LENGTH_LONG).show();
                }

                //Update Leaderboards
                submitScore(squareRootNum, puzzleLayout.getNumberMovement());


                // The score pairs the chronometer's text with the move count. HighScore is looked
                // up per level, so each board size keeps its own best.
                Score score = new Score(chronometer.getText().toString(), puzzleLayout.getNumberMovement());
                HighScore highScore = HighScore.getsInstance(getApplicationContext(), squareRootNum);
                if (highScore.isNewHighScore(score)) {
                    lottieAnimationView.setAnimation(R.raw.win_result);
                    Toast.makeText(ArcadeActivity.this, "Congrats! New HighScore", Toast.LENGTH_SHORT).show();
                } else {
                    lottieAnimationView.setAnimation(R.raw.trophy);
                }
                lottieAnimationView.setVisibility(View.VISIBLE);
                // Clears the listeners from earlier wins first; otherwise they would stack and
                // each repeat would be counted several times.
                lottieAnimationView.removeAllAnimatorListeners();
                lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                        shown++;
                        // The interstitial is shown on exactly the 5th repeat of the animation.
                        // Since onInit resets shown, this happens at most once per board.
                        if (shown == 5) {
                            AdUtils.showInterstitialAd(mInterstitialAd);
                        }
                    }
                });
                // The timer stops first so the shown time is final. Next or prev during the 10 s
                // wait sets cancelAutoNext, and then run() does nothing. A flag left from before
                // this win, or a run still pending from an earlier win, is dropped here.
                chronometer.stop();
                Toast.makeText(ArcadeActivity.this, "Wait 10s or Press Next button for next level", Toast.LENGTH_LONG).show();
                cancelAutoNext = false;
                puzzleLayout.removeCallbacks(ArcadeActivity.this);
                puzzleLayout.postDelayed(ArcadeActivity.this, 10000);
            }

            @Override
            public void onMove() {
                sound.playHit();
                numberMovement.setText(String.valueOf(puzzleLayout.getNumberMovement()));
            }

            @Override
            public void onInit() {
                // Runs for every new board. It loads a fresh interstitial, rewraps imageOrder and
                // resets the counters on screen.
                shown = 0;
                // Each new board requests a new interstitial, which replaces the one held from the
                // previous board.
                mInterstitialAd = AdUtils.loadInterstitialAd(ArcadeActivity.this);
                //When initial board, reset all attributes
                loadPreview();

                lottieAnimationView.setVisibility(View.INVISIBLE);
                // Setting the base to the current elapsed time makes the chronometer count from
                // 0:00 for the new board.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                numberPreview.setText(String.valueOf(puzzleLayout.getNumberPreview()));
                numberMovement.setText(String.valueOf(puzzleLayout.getNumberMovement()));

            }

            @Override
            public void onPause() {
                chronometer.stop();
                pausedAt = SystemClock.elapsedRealtime();
            }

            @Override
            public void onResume() {
                // The base moves forward by the length of the pause. For example, base 1000 ms,
                // paused at 5000, resumed at 8000 gives a new base of 4000, so the display stays
                // at 4 s elapsed.
                chronometer.setBase(chronometer.getBase() + SystemClock.elapsedRealtime() - pausedAt);
                chronometer.start();
            }

            @Override
            public void onPreview() {
                numberPreview.setText(String.valueOf(puzzleLayout.getNumberPreview()));
            }
        });
        puzzleLayout.setImage(imageOrder, squareRootNum);
    }

    /**
     * Loads the current image into the preview button and wraps imageOrder into range. The topic
     * album must hold at least one image, or the modulo divides by zero.
     */
    private void loadPreview() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Tags the decoded bitmap with the screen's density.
        options.inDensity = metrics.densityDpi;
        // Falls back to topic 1 when no topic has been saved.
        int topic = prefs.getInt(Constant.TOPIC, 1);
        if (helper == null)
            helper = new DatabaseOpenHelper(this);
        Album album = helper.getInstance()
                .getAlbumById(topic);
        // Adding the count first lets one step below zero wrap. With 5 images, -1 becomes (-1+5)%5
        // = 4, and 5 becomes (5+5)%5 = 0.
        imageOrder = (imageOrder + album.getCount()) % album.getCount();
        Image image = helper.getInstance()
                .getImageByOrderInAlbum(topic, imageOrder);
        Bitmap img = BitmapFactory.decodeFile(image.getPath(), options);
        img = BitmapUtil.createSquaredBitmap(img);
        img_preview.setImageBitmap(img);
    }

    @Override
    public void run() {
        if (!cancelAutoNext) {
            // A win at the top level does not advance; it shows the completion message and the
            // restart dialog instead.
            if (squareRootNum >= Constant.MAX_LEVEL) {
                Toast.makeText(this, R.string.complete, Toast.LENGTH_LONG).show();
                showRestartDialog();
            } else {
                //square root of number of blocks to load
                nextLevel();
            }
        }
        // Cleared on every call, whether or not the advance ran, so a flag set by a button cancels
        // only one pending run.
        cancelAutoNext = false;
    }

    private void nextLevel() {
        // Also set when run() itself calls this method, but run() clears it right after. When a
        // button calls it, the flag stays set until the next run() consumes it, and this happens
        // even on the max-level branch, where no new board is made.
        cancelAutoNext = true;
        if (squareRootNum < Constant.MAX_LEVEL) {
            //square root of number of blocks to load
            squareRootNum++;
            // Level and image advance together, so going from level 3 to 4 also moves on to the
            // next image of the album.
            imageOrder++;
            puzzleLayout.setImage(imageOrder, squareRootNum);
        } else {
            Toast.makeText(this, "Current level is max", Toast.LENGTH_SHORT).show();
        }
    }

    private void prevLevel() {
        // Like nextLevel, this cancels one pending automatic advance even when the level cannot go
        // lower.
        cancelAutoNext = true;

        if (squareRootNum > Constant.MIN_LEVEL) {
            //square root of number of blocks to load
            squareRootNum--;
            // Can go negative; loadPreview wraps it into the album's range.
            imageOrder--;
            puzzleLayout.setImage(imageOrder, squareRootNum);
        } else {
            Toast.makeText(this, "Current level is min", Toast.LENGTH_SHORT).show();
        }
    }

    private void replay() {
        // Rebuilds the same level with the same image, and also cancels a pending automatic
        // advance.
        cancelAutoNext = true;
        puzzleLayout.setImage(imageOrder, squareRootNum);
    }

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
                }).setCancelable(false).show();
    }

    private void showRestartDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.success)
                .setMessage(R.string.restart)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts over from the smallest board and the album's first image.
                        squareRootNum = Constant.MIN_LEVEL;
                        imageOrder = 0;
                        puzzleLayout.setImage(imageOrder, squareRootNum);
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArcadeActivity.this.finish();
                    }
                }).show();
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
        // Drops the pending 10 s advance, so run() cannot fire and touch the board or open dialogs
        // after the activity is destroyed.
        puzzleLayout.removeCallbacks(this);
        super.onDestroy();
    }

    private void showLeaderboard(int level) {
        String leaderboard = getStringResourceByName("leaderboard_world_score__level_" + level);
        // Tries a silent sign-in before asking for the leaderboard intent, which uses the last
        // signed-in account.
        Utils.signInSilently(this);
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(leaderboard)
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(ArcadeActivity.this, "onConnectionFailed: Could not connect to Play game services" + e.toString(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onFailure: " + e.toString());
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    // Request code for the leaderboard screen.
                    final static int RC_LEADERBOARD_UI = 345;

                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            // startActivityForResult throws ActivityNotFoundException when no app
                            // can handle the intent; the catch turns this into a toast.
                            startActivityForResult(intent, RC_LEADERBOARD_UI);
                        } catch (Exception e) {
                            Toast.makeText(ArcadeActivity.this, "Please intall Google play service from Play store", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void showAccountDialog() {
    }

    @Override
    public void onClick(View v) {
        // Only image buttons bounce; the leaderboard button is a LinearLayout and gets no
        // animation.
        if (v instanceof ImageView) {
            Utils.startBounceAnimation(v);
        }
        // The sound toggle is handled first and returns early, so it never reaches the switch
        // below. The new state is saved to preferences before the click sound plays.
        if (v.getId() == R.id.img_sound) {
            img_sound.setSelected(!img_sound.isSelected());
            prefs.edit().putBoolean(Constant.SOUND_TOUCH, img_sound.isSelected()).apply();
            sound.playSelect();
            return;
        }
        // Every other click plays the select sound before its action.
        sound.playSelect();
        switch (v.getId()) {
            case R.id.btn_leader_boards: {
                showLeaderboard(squareRootNum);
                break;
            }
            case R.id.img_preview: {
                // The board decides whether a preview is still available. The preview screen
                // receives the current image order, which loadPreview has already wrapped.
                if (puzzleLayout.onPreview()) {
                    Intent intent = new Intent(this, PreviewActivity.class);
                    intent.putExtra(Constant.IMAGE_ID, imageOrder);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "You are out of preview", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.img_next: {
                nextLevel();
                break;
            }
            case R.id.img_prev: {
                prevLevel();
                break;
            }
            case R.id.img_restart: {
                replay();
                break;
            }

            case R.id.img_avatar: {
                showAccountDialog();
                break;
            }
            case R.id.img_pause: {
                // The board is paused before the dialog opens; the dialog's OK button resumes it,
                // and its restart button replays the level.
                puzzleLayout.pause();
                showPauseDialog();
                break;
            }
        }
    }
}
