/*
 * Lets the tests drive the game as a user would and read the result back. freshApp clears statics
 * and loads albums, swipe turns a cell and direction into a touch down and up sent to the layout,
 * and solve2x2 chains swipes. board and gap read layout.board, in which tiles are numbered in
 * solved order and the gap is the highest number. Every swipe drains the main looper, so callers
 * may read the board straight after it.
 */
package game.ducky.com.slideimagepuzzle.view.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import game.ducky.com.slideimagepuzzle.model.entity.HighScore;
import game.ducky.com.slideimagepuzzle.presenter.loader.DataLoader;
import game.ducky.com.slideimagepuzzle.presenter.sound.Sound;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Test helper: a fresh process with the default albums, and swipes on a board.
 */
public class Puzzles {

    /**
     * Clears the app's process-wide singletons, as a new process would, and copies the default
     * albums through the app's own loader.
     */
    public static Application freshApp() {
        // Each reset drops state an earlier test left in a static: the Sound instance, the
        // per-level HighScore cache and the stub's signed-in account.
        ReflectionHelpers.setStaticField(Sound.class, "instance", null);
        Arrays.fill(HighScore.sInstance, null);
        ReflectionHelpers.setStaticField(com.google.android.gms.auth.api.signin.GoogleSignIn.class, "account", null);
        Application app = RuntimeEnvironment.getApplication();
        // Copies albums only when their folder is missing, so repeated calls in one run reuse the
        // files.
        DataLoader.loadDefaultAlbumsIfNecessary(app);
        return app;
    }

    public static int[] board(PuzzleLayout layout) {
        return layout.board;
    }

    /**
     * The gap is the tile numbered length-1; -1 means no cell holds it.
     */
    public static int gap(PuzzleLayout layout) {
        int[] board = layout.board;
        for (int cell = 0; cell < board.length; cell++)
            if (board[cell] == board.length - 1)
                return cell;
        return -1;
    }

    /**
     * Swipes from the centre of a cell half a cell across, by (columns, rows) steps.
     */
    public static void swipe(PuzzleLayout layout, int cell, int columns, int rows) {
        // Side from the cell count (9 gives 3) and cell size from the laid-out width: a 600-pixel
        // 3x3 board has 200-pixel cells, so cell 5 is pressed at (500, 300) and released 100
        // pixels along.
        int side = (int) Math.round(Math.sqrt(layout.board.length));
        float size = (float) layout.getWidth() / side;
        float x = (cell % side + 0.5f) * size;
        float y = (cell / side + 0.5f) * size;
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP,
                x + columns * size / 2, y + rows * size / 2, 0));
        // Drains the main looper so anything the layout posted for the move has run before the
        // caller reads the board.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Solves a 2x2 board by sliding tiles into the gap round the board one way; the gap's round
     * trips turn the three tiles, so every solvable 2x2 board comes right within 12 slides.
     * Returns the number of slides.
     */
    public static int solve2x2(PuzzleLayout layout) {
        int[] next = {1, 3, 0, 2}; // clockwise: 0 -> 1 -> 3 -> 2 -> 0
        int slides = 0;
        // Stops after 12 slides so a board this walk cannot solve still ends the loop.
        while (!Arrays.equals(layout.board, new int[]{0, 1, 2, 3}) && slides < 12) {
            int gap = gap(layout);
            int cell = next[gap];
            // The direction points from the tile to the gap: with the gap at 0 the tile at cell 1
            // is swiped one column left.
            swipe(layout, cell, gap % 2 - cell % 2, gap / 2 - cell / 2);
            slides++;
        }
        return slides;
    }
}
