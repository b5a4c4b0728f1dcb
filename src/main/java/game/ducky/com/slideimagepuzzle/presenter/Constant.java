/*
 * Shared string keys, level limits, preview and threshold numbers, and permission settings, all
 * held as static final fields.
 */
package game.ducky.com.slideimagepuzzle.presenter;

import android.Manifest;

public class Constant {
    public static final String TOPIC = "Topic";
    public static final String ALBUM = "Album";
    public static final String IMAGE = "Image";

    public static final String ALBUMS = "Albums";
    public static final String IMAGE_ID = "Image id";
    public static final float PREVIEW_RATIO = 0.7f;
    public static final int SEED = 100;

    public static final int THRESHOLD = 30;
    /**
     * Playable levels run from 2 to 8; MAX_LEVEL matches the value HighScore uses to size its
     * per-level array.
     */
    public static final int MIN_LEVEL = 2;
    public static final int MAX_LEVEL = 8;
    public static final String SOUND_TOUCH = "Sound touch";

    /**
     * Read and write external storage are requested together as one group.
     */
    public static final String[] APP_REQUEST_PERMISSION = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code passed with the permission request so its result can be matched.
     */
    public static final int APP_REQUEST_PERMISSION_CODE = 6036;
    public static final String APP_VERSION_NAME = "versionName";
    public static final String APP_OWNER_FOLDER_NAME = "SlideImagePuzzle";
    public static final String CURRENT_ALBUMS_SPAN = "Current_Albums_Span";

    public static final String NUMBER_WIN_GAME = "NUMBER_WIN_GAME";
    public static final String NUMBER_WIN_GAME_CONTINUOUSLY = "NUMBER_WIN_GAME_CONTINUOUSLY";
}
