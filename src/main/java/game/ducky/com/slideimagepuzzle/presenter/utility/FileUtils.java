/*
 * Small file helpers: the app's folder on external storage, an existence check and a recursive
 * delete.
 */
package game.ducky.com.slideimagepuzzle.presenter.utility;

import android.os.Environment;
import android.text.TextUtils;

import game.ducky.com.slideimagepuzzle.presenter.Constant;

import java.io.File;

public class FileUtils {

    /**
     * The app's own folder on external storage, where the default albums are copied.
     */
    public static File getAppOwnDirectory() {
        return new File(Environment.getExternalStorageDirectory(), Constant.APP_OWNER_FOLDER_NAME);
    }

    /**
     * A null or empty path gives false without touching the file system.
     */
    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // listFiles returns null for a plain file, so a file skips the loop. Children are deleted
        // first because a folder must be empty before it can be deleted.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
