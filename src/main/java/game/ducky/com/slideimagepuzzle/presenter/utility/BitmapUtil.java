/*
 * Cuts bitmaps down to a centred square.
 */
package game.ducky.com.slideimagepuzzle.presenter.utility;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * Crops the centre square of the bitmap, so it matches the square board. A null bitmap gives
     * null.
     */
    public static Bitmap createSquaredBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Example: a 400x300 bitmap gives size 300 and a crop starting at x 50, y 0; a bitmap that
        // is already square is cropped at 0, 0 to its full size.
        int size = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
    }
}
