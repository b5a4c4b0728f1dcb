/*
 * Tests the game screen under Robolectric. Winning records a score and moves up a level after a
 * delay, and leaving early stops that change. Pausing stops both moves and the clock, previews are
 * limited, the level buttons stay in range, and the preview screen shows the whole image. start
 * builds the screen and drains the main looper so that work posted during setup has run.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.Score;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.view.widget.PuzzleLayout;
import game.ducky.com.slideimagepuzzle.view.widget.Puzzles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity start() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return game;
    }

    /**
     * On a 2x2 board, cells 0 and 1 form the top row and 2 and 3 the bottom row, so flipping the
     * low bit gives the neighbour in the same row. Gap 3 gives cell 2 and a horizontal value of 1
     * - 0 = 1. Gap 0 gives cell 1 and 0 - 1 = -1.
     */
    private static void slideNextToGap(PuzzleLayout board) {
        int gap = Puzzles.gap(board);
        int cell = gap ^ 1; // the 2x2 cell beside the gap in its row
        Puzzles.swipe(board, cell, gap % 2 - cell % 2, 0);
    }

    @Test
    public void aWonBoardEndsInTheHighScoreOfItsLevelThenTheNextLevelStarts() {
        Application app = Puzzles.freshApp();
        GameActivity game = start();
        PuzzleLayout board = game.findViewById(R.id.game_board);
        // Next and then previous return to the starting 2x2 level, so the level buttons are used
        // before the win.
        game.findViewById(R.id.img_next).performClick();
        game.findViewById(R.id.img_prev).performClick();

        // solve2x2 returns how many slides it made, and both the move counter and the stored score
        // must show that number.
        int slides = Puzzles.solve2x2(board);

        assertEquals(String.valueOf(slides), ((TextView) game.findViewById(R.id.number_of_move)).getText().toString());
        // Exactly one score is saved under level 2.
        List<Score> scores = new DatabaseOpenHelper(app).getScoreList(2);
        assertEquals(1, scores.size());
        assertEquals(slides, scores.get(0).getMove());
        assertEquals(View.VISIBLE, game.findViewById(R.id.victory_animation).getVisibility());

        // Within ten seconds the next level has started, giving a 3x3 board of 9 cells.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(9, Puzzles.board(board).length);
    }

    @Test
    public void leavingWithinTenSecondsOfAWinStartsNoNextLevel() {
        Puzzles.freshApp();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        PuzzleLayout board = controller.get().findViewById(R.id.game_board);
        Puzzles.solve2x2(board);

        // Destroying the activity before that delay runs must stop the level change, so the board
        // keeps its 4 cells.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(4, Puzzles.board(board).length);
    }

    @Test
    public void pausePreviewAndLevelButtonsDriveTheBoard() {
        Puzzles.freshApp();
        GameActivity game = start();
        PuzzleLayout board = game.findViewById(R.id.game_board);

        game.findViewById(R.id.img_pause).performClick();
        AlertDialog pause = ShadowAlertDialog.getLatestAlertDialog();
        // A paused board ignores swipes, so the move count stays 0.
        slideNextToGap(board);
        assertEquals(0, board.getNumberMovement());
        // A minute passes while paused. After resuming, the chronometer must show less than that,
        // so paused time is not counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        pause.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Chronometer chronometer = game.findViewById(R.id.chronometer);
        assertTrue(SystemClock.elapsedRealtime() - chronometer.getBase() < 60000);
        slideNextToGap(board);
        assertEquals(1, board.getNumberMovement());

        game.findViewById(R.id.img_preview).performClick();
        Intent preview = shadowOf(game).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives Image id 0. A second tap is refused with a toast, because the first
        // level allows only one preview.
        assertEquals(0, preview.getIntExtra("Image id", -1));
        game.findViewById(R.id.img_preview).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("You are out of preview", ShadowToast.getTextOfLatestToast());

        // Next builds a 3x3 board with the move count reset. Two taps on previous reach the 2x2
        // minimum, and the second tap warns instead of going lower.
        game.findViewById(R.id.img_next).performClick();
        assertEquals(9, Puzzles.board(board).length);
        assertEquals(0, board.getNumberMovement());
        game.findViewById(R.id.img_prev).performClick();
        game.findViewById(R.id.img_prev).performClick();
        assertEquals(4, Puzzles.board(board).length);
        assertEquals("Current level is min", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewShowsTheWholeImageOfTheTopic() {
        Puzzles.freshApp();
        // The preview screen shows the image at order 2 of album 1 at full size, matching a plain
        // decode of its file.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("Image id", 2)).setup().get();
        android.graphics.drawable.BitmapDrawable shown = (android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) preview.findViewById(R.id.img_preview)).getDrawable();
        String path = new DatabaseOpenHelper(preview).getInstance().getImageByOrderInAlbum(1, 2).getPath();
        assertTrue(shown.getBitmap().sameAs(android.graphics.BitmapFactory.decodeFile(path)));
    }
}
