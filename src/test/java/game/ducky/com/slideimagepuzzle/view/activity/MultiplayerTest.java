/*
 * Plays the online modes end to end with Play services classes that only log what they are asked,
 * each under its class name. logs gathers those messages so the tests can check leaderboard
 * submissions and achievement unlocks. The arcade test signs in, pauses and wins, then checks the
 * score in the log and the local table, a three-in-a-row achievement and the leaderboard screen.
 * The challenge test checks that next deals a fresh random board and that a solve deals another
 * after ten seconds.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.view.activity.ui.login.LoginActivity;
import game.ducky.com.slideimagepuzzle.view.widget.PuzzleLayout;
import game.ducky.com.slideimagepuzzle.view.widget.Puzzles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    /**
     * Collects the message text of every ShadowLog entry under a tag, in logging order; the list
     * is empty if nothing was logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void loginOpensArcadeWhereWinsAreSubmittedSavedAndCountedInARow() {
        Application app = Puzzles.freshApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The arcade button must sign the player in and start ArcadeActivity; the account check
        // shows sign-in happened.
        login.findViewById(R.id.btn_arcade).performClick();
        assertNotNull(GoogleSignIn.getLastSignedInAccount(login));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ArcadeActivity.class.getName(), next.getComponent().getClassName());

        // ArcadeActivity is built from the captured intent so it gets whatever extras the login
        // screen set.
        ArcadeActivity arcade = Robolectric.buildActivity(ArcadeActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        PuzzleLayout board = arcade.findViewById(R.id.game_board);
        arcade.findViewById(R.id.img_prev).performClick();
        arcade.findViewById(R.id.img_pause).performClick();
        // A minute passes while paused; after the dialog's positive button the chronometer must
        // read under a minute, so paused time is not counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Chronometer chronometer = arcade.findViewById(R.id.chronometer);
        assertTrue(SystemClock.elapsedRealtime() - chronometer.getBase() < 60000);
        // solve2x2 returns its slide count, which must be the score sent to the level 2
        // leaderboard and the best stored level 2 score.
        int slides = Puzzles.solve2x2(board);
        assertTrue(logs("LeaderboardsClient").contains("submitScoreImmediate leaderboard_level_2 " + slides));
        assertEquals(slides, new DatabaseOpenHelper(app).getScoreList(2).get(0).getMove());

        // Two more restart-and-solve rounds make three wins in a row, which must log the
        // achievement unlock and show a toast.
        for (int win = 2; win <= 3; win++) {
            arcade.findViewById(R.id.img_restart).performClick();
            Puzzles.solve2x2(board);
        }
        assertTrue(logs("AchievementsClient").contains("unlock achievement_3_in_a_row"));
        assertTrue(ShadowToast.showedToast("Solved 3 games in a row"));

        arcade.findViewById(R.id.btn_leader_boards).performClick();
        assertTrue(logs("LeaderboardsClient").contains("getLeaderboardIntent leaderboard_level_2"));
        // The leaderboard screen is started for a result with request code 345 and carries the
        // level 2 leaderboard id.
        ShadowActivity.IntentForResult leaderboard = shadowOf(arcade).getNextStartedActivityForResult();
        assertEquals(345, leaderboard.requestCode);
        assertEquals("leaderboard_level_2", leaderboard.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        // Ten seconds after the last solve the board must hold 9 cells, a 3x3 board.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(9, Puzzles.board(board).length);
    }

    @Test
    public void challengeNextStartsANewRandomBoardAndASolveStartsOneAfterTenSeconds() {
        Puzzles.freshApp();
        ChallengeActivity challenge = Robolectric.buildActivity(ChallengeActivity.class).setup().get();
        PuzzleLayout board = challenge.findViewById(R.id.game_board);
        // assertNotSame compares array identity, so the check below proves next dealt a new array,
        // not that the tiles differ.
        int[] first = Puzzles.board(board);

        challenge.findViewById(R.id.img_next).performClick();

        assertNotSame(first, Puzzles.board(board));
        // The side comes back from the cell count (16 cells give 4); any size from 2x2 to 7x7 may
        // be dealt.
        int side = (int) Math.round(Math.sqrt(Puzzles.board(board).length));
        assertTrue(side >= 2 && side <= 7);
        assertEquals("0", ((TextView) challenge.findViewById(R.id.number_of_move)).getText().toString());

        // Sizes are random, so next is pressed until a 2x2 board comes up, which solve2x2 can
        // handle.
        while (Puzzles.board(board).length != 4)
            challenge.findViewById(R.id.img_next).performClick();
        challenge.findViewById(R.id.img_restart).performClick();
        int[] solved = Puzzles.board(board);
        Puzzles.solve2x2(board);
        // Ten seconds after the solve a new board array must be in place.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotSame(solved, Puzzles.board(board));
    }
}
