/*
 * Draws a sliding puzzle as a custom view and turns swipes into tile moves. setImage must run
 * first. It picks the image from the topic album, builds a solved board and shuffles it with legal
 * gap moves. After that, onDraw maps each cell's tile out of the bitmap, and onTouchEvent slides
 * tiles into the gap. board and gapCell are shared state, and only swapWithGap changes them,
 * always together. Every event is reported through OnCallback, which must be set before setImage
 * because callback is used without a null check.
 */
package game.ducky.com.slideimagepuzzle.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.entity.Image;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.utility.ImageUtils;

import java.util.Random;

/**
 * The square puzzle board: an image of the topic album cut into squareRootNum x squareRootNum
 * tiles, the last one left out as the gap. A swipe on a tile next to the gap slides it in.
 */
public class PuzzleLayout extends View {

    /**
     * onInit follows a new board, onMove every slide and onComplete the slide that solves the
     * board. onPause and onResume follow the matching methods, and onPreview follows each preview
     * that is used.
     */
    public interface OnCallback {
        void onComplete();

        void onMove();

        void onInit();

        void onPause();

        void onResume();

        void onPreview();
    }

    // Row and column steps of up, down, left and right.
    private static final int[] ROW_STEP = {-1, 1, 0, 0};
    /**
     * The indexes match the direction codes that onTouchEvent builds: 0 up, 1 down, 2 left, 3
     * right.
     */
    private static final int[] COLUMN_STEP = {0, 0, -1, 1};

    /**
     * FILTER_BITMAP_FLAG smooths tiles as they are scaled from bitmap pixels to cell size.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Random random = new Random();
    /**
     * source and target are reused for every tile in onDraw rather than allocated each frame.
     */
    private final Rect source = new Rect();
    private final RectF target = new RectF();
    private DatabaseOpenHelper helper;
    private OnCallback callback;

    Bitmap image;
    /**
     * board[cell] is the tile shown in that cell; tile board.length - 1 is the gap.
     */
    int[] board;
    /**
     * The cell that holds tile board.length - 1; swapWithGap keeps it in step with board.
     */
    private int gapCell;
    private int squareRootNum;
    private int numberMovement;
    /**
     * Previews left for this board; onPreview counts it down to 0.
     */
    private int numberPreview;
    private boolean paused;
    /**
     * Where the current touch went down; ACTION_UP reads these again to measure the swipe.
     */
    private float downX, downY;

    public PuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteCallback(OnCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads the image at imageOrder of the topic album, wrapped into the album, cuts it into
     * squareRootNum x squareRootNum tiles and shuffles them.
     */
    public void setImage(int imageOrder, int squareRootNum) {
        // A level outside Constant.MIN_LEVEL to Constant.MAX_LEVEL is clamped to the nearer bound.
        this.squareRootNum = Math.max(Constant.MIN_LEVEL, Math.min(Constant.MAX_LEVEL, squareRootNum));
        // The topic album id comes from preferences and is 1 when no topic has been applied.
        int topic = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(Constant.TOPIC, 1);
        if (helper == null)
            helper = new DatabaseOpenHelper(getContext());
        Album album = helper.getInstance().getAlbumById(topic);
        // Adding count before the modulo wraps one step past either end. With 4 images, imageOrder
        // -1 gives 3 and imageOrder 4 gives 0. The album needs at least one image, and an order
        // below -count stays negative.
        Image picture = helper.getInstance().getImageByOrderInAlbum(topic,
                (imageOrder + album.getCount()) % album.getCount());
        // The screen width is used for both sides, giving a square bitmap to cut into tiles.
        int size = getResources().getDisplayMetrics().widthPixels;
        image = ImageUtils.scaleCenterCrop(picture.getPath(), size, size);

        // Starts solved, with tile i in cell i and the gap tile in the last cell.
        board = new int[this.squareRootNum * this.squareRootNum];
        for (int cell = 0; cell < board.length; cell++)
            board[cell] = cell;
        gapCell = board.length - 1;
        shuffle();
        numberMovement = 0;
        // The cast drops the fraction of squareRootNum * PREVIEW_RATIO.
        numberPreview = (int) (this.squareRootNum * Constant.PREVIEW_RATIO);
        paused = false;
        invalidate();
        callback.onInit();
    }

    /**
     * Slides the gap through random neighbours, so the board can always be solved.
     */
    private void shuffle() {
        do {
            // Each step tries a random direction. Moves off the board are skipped, so one round
            // makes at most SEED * squareRootNum slides. If a round ends on the solved board,
            // another round runs from there.
            for (int step = 0; step < Constant.SEED * squareRootNum; step++) {
                int cell = neighbour(gapCell, random.nextInt(4));
                if (cell != -1)
                    swapWithGap(cell);
            }
        } while (isSolved());
    }

    /**
     * The cell one step from cell in a direction, or -1 off the board.
     */
    private int neighbour(int cell, int direction) {
        // Example on 3x3: cell 5 is row 1, column 2. Up gives row 0, column 2, which is cell 2.
        // Right gives column 3, which is off the board, so the result is -1.
        int row = cell / squareRootNum + ROW_STEP[direction];
        int column = cell % squareRootNum + COLUMN_STEP[direction];
        if (row < 0 || row >= squareRootNum || column < 0 || column >= squareRootNum)
            return -1;
        return row * squareRootNum + column;
    }

    /**
     * cell must be a neighbour of the gap. The tile in cell moves into the gap, and the gap tile
     * takes its place.
     */
    private void swapWithGap(int cell) {
        board[gapCell] = board[cell];
        board[cell] = board.length - 1;
        gapCell = cell;
    }

    /**
     * Solved means every cell holds its own tile, which also puts the gap back in the last cell.
     */
    private boolean isSolved() {
        for (int cell = 0; cell < board.length; cell++)
            if (board[cell] != cell)
                return false;
        return true;
    }

    public int getNumberMovement() {
        return numberMovement;
    }

    public int getNumberPreview() {
        return numberPreview;
    }

    /**
     * Uses up one preview; false when none are left.
     */
    public boolean onPreview() {
        // callback.onPreview runs only when a preview is actually used.
        if (numberPreview <= 0)
            return false;
        numberPreview--;
        callback.onPreview();
        return true;
    }

    public void pause() {
        // While paused, onTouchEvent ignores every touch.
        paused = true;
        callback.onPause();
    }

    public void resume() {
        paused = false;
        callback.onResume();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setImage has built board and image.
        if (board == null || image == null)
            return;
        // Checked once per frame. When the board is solved, the gap tile is drawn too, completing
        // the image.
        boolean solved = isSolved();
        float cellSize = (float) getWidth() / squareRootNum;
        // cellSize is in float view pixels and tileSize in whole bitmap pixels. For example, a
        // 1000 px image on a 3x3 board gives 333 px tiles and leaves the last pixel column and row
        // unused.
        int tileSize = image.getWidth() / squareRootNum;
        for (int cell = 0; cell < board.length; cell++) {
            int tile = board[cell];
            // The gap stays empty until the whole image is back together.
            if (tile == board.length - 1 && !solved)
                continue;
            // The source is the tile's home square in the image. Tile 5 on a 3x3 board is column
            // 2, row 1, so x runs from 2 * tileSize to 3 * tileSize.
            source.set(tile % squareRootNum * tileSize, tile / squareRootNum * tileSize,
                    (tile % squareRootNum + 1) * tileSize, (tile / squareRootNum + 1) * tileSize);
            // Inset by 1 px on each side, leaving a 2 px line between neighbouring tiles.
            target.set(cell % squareRootNum * cellSize + 1, cell / squareRootNum * cellSize + 1,
                    (cell % squareRootNum + 1) * cellSize - 1, (cell / squareRootNum + 1) * cellSize - 1);
            canvas.drawBitmap(image, source, target, paint);
        }
    }

    /**
     * A swipe of at least Constant.THRESHOLD pixels moves the tile it starts on one cell that way,
     * if the gap is there.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here, even on ACTION_DOWN, means the view gets no more events from that
        // gesture, so a solved or paused board takes no swipes.
        if (board == null || paused || isSolved())
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // A movement under Constant.THRESHOLD on both axes is consumed as a tap and moves
            // nothing.
            if (Math.max(Math.abs(dx), Math.abs(dy)) < Constant.THRESHOLD)
                return true;
            // The longer axis wins, and a tie counts as horizontal. For example, dx -50 and dy 30
            // give 2, which is left.
            int direction = Math.abs(dy) > Math.abs(dx) ? (dy < 0 ? 0 : 1) : (dx < 0 ? 2 : 3);
            float cellSize = (float) getWidth() / squareRootNum;
            // This is the cell under the down point. The min keeps a touch on the far right or
            // bottom edge inside the last column or row, and the width-based cellSize serves both
            // axes, as in onDraw.
            int cell = Math.min(squareRootNum - 1, (int) (downY / cellSize)) * squareRootNum
                    + Math.min(squareRootNum - 1, (int) (downX / cellSize));
            // The tile moves only when the gap is the next cell in the swipe's direction; any
            // other swipe is consumed with no change.
            if (neighbour(cell, direction) == gapCell) {
                swapWithGap(cell);
                numberMovement++;
                invalidate();
                callback.onMove();
                // onComplete follows onMove for the solving slide. After that, the isSolved check
                // at the top blocks further touches.
                if (isSolved())
                    callback.onComplete();
            }
        }
        return true;
    }
}
