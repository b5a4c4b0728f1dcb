/*
 * Tests the sliding board widget without an activity. board builds a PuzzleLayout whose callback
 * counts moves and completions, loads an image at a given order and side, and lays it out as a
 * 600-pixel square so Puzzles.swipe can turn cells into touch points. The tests check that only a
 * tile beside the gap slides and only into it, that every shuffle is solvable yet unsolved, and
 * that image orders outside an album wrap around.
 */
package game.ducky.com.slideimagepuzzle.view.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.utility.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PuzzleLayoutTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh app and counters starting at
     * zero.
     */
    private final Application app = Puzzles.freshApp();
    private int moves, completes;

    private PuzzleLayout board(int imageOrder, int squareRootNum) {
        PuzzleLayout layout = new PuzzleLayout(app, null);
        layout.setOnCompleteCallback(new PuzzleLayout.OnCallback() {
            @Override public void onComplete() { completes++; }
            @Override public void onMove() { moves++; }
            @Override public void onInit() { }
            @Override public void onPause() { }
            @Override public void onResume() { }
            @Override public void onPreview() { }
        });
        layout.setImage(imageOrder, squareRootNum);
        // Measured and laid out at exactly 600x600 so getWidth is 600 and swipe can place touches;
        // a 3x3 board then has 200-pixel cells.
        layout.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 600, 600);
        return layout;
    }

    @Test
    public void onlyATileBesideTheGapSlidesAndOnlyIntoIt() {
        PuzzleLayout layout = board(0, 3);
        // A copy, since the board array changes in place when a tile slides.
        int[] before = layout.board.clone();
        int gap = Puzzles.gap(layout);
        int row = gap / 3, column = gap % 3;
        // A diagonal tile swiped towards the gap's column lands beside the gap, not in it.
        int diagonal = (row == 0 ? 1 : row - 1) * 3 + (column == 0 ? 1 : column - 1);
        Puzzles.swipe(layout, diagonal, column - diagonal % 3, 0);
        // A neighbour swiped away from the gap.
        int beside = row * 3 + (column == 0 ? 1 : column - 1);
        Puzzles.swipe(layout, beside, beside % 3 - column, 0);
        // Neither wrong swipe may change the board or count a move.
        assertArrayEquals(before, layout.board);
        assertEquals(0, moves);

        // Swiping the neighbour towards the gap counts one move; the gap takes the neighbour's
        // cell and the old gap cell gets its tile.
        Puzzles.swipe(layout, beside, column - beside % 3, 0);
        assertEquals(1, moves);
        assertEquals(beside, Puzzles.gap(layout));
        assertEquals(before[beside], layout.board[gap]);
    }

    @Test
    public void everyShuffleCanBeSolvedAndIsNotSolvedYet() {
        for (int side = 2; side <= 8; side++) {
            for (int shuffle = 0; shuffle < 3; shuffle++) {
                PuzzleLayout layout = board(0, side);
                int[] tiles = layout.board;
                int gap = Puzzles.gap(layout);
                // Inversions count the gap too, as the highest number, which the parity rule below
                // relies on.
                int inversions = 0;
                for (int i = 0; i < tiles.length; i++)
                    for (int j = i + 1; j < tiles.length; j++)
                        if (tiles[i] > tiles[j])
                            inversions++;
                // A slide swaps the gap with a tile and moves the gap one cell, so the parity of
                // the permutation always matches the gap's distance from its home cell.
                int distance = (side - 1 - gap / side) + (side - 1 - gap % side);
                // For example, on a 3x3 board with the gap at cell 0 the distance is 4, so the
                // inversion count must be even.
                assertEquals(distance % 2, inversions % 2);
                // The shuffle must also differ from the solved order 0, 1, and so on up to n-1.
                assertFalse(Arrays.equals(tiles, sorted(tiles.length)));
            }
        }
    }

    @Test
    public void theImageOrderWrapsIntoTheTopicAlbum() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(app);
        // The layout crops its image to the screen width in both directions, not to the 600-pixel
        // board, so the expected bitmaps use that size.
        int size = app.getResources().getDisplayMetrics().widthPixels;
        String last = helper.getInstance().getImageByOrderInAlbum(1, 3).getPath();
        String second = helper.getInstance().getImageByOrderInAlbum(1, 1).getPath();

        // Orders wrap within album 1's four images: -1 gives order 3 and 5 gives order 1; sameAs
        // compares the pixels.
        assertTrue(board(-1, 2).image.sameAs(ImageUtils.scaleCenterCrop(last, size, size)));
        assertTrue(board(5, 2).image.sameAs(ImageUtils.scaleCenterCrop(second, size, size)));
        // Differing paths keep both checks from passing on one and the same image.
        assertNotEquals(last, second);
    }

    private static int[] sorted(int length) {
        int[] tiles = new int[length];
        for (int i = 0; i < length; i++)
            tiles[i] = i;
        return tiles;
    }
}
