/*
 * Copies the bundled albums from assets into an albums folder under the app's own directory, and
 * records each album and image through DatabaseOpenHelper. loadDefaultAlbumsIfNecessary uses a
 * version string kept in default shared preferences, and whether the folder exists, to decide if
 * the copy runs, then stores the current string. The copy deletes the folder and calls
 * makeEmptyDatabase first. It then inserts each album before its images so they can carry its id.
 */
package game.ducky.com.slideimagepuzzle.presenter.loader;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.entity.Image;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.utility.FileUtils;
import game.ducky.com.slideimagepuzzle.view.activity.MainMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataLoader {

    private final static String TAG = "DataLoader";

    public static void loadDefaultAlbumsIfNecessary(Context context) {
        File albumsFolder = new File(FileUtils.getAppOwnDirectory()
            +File.separator+Constant.ALBUMS);
        String versionName = getVersionName(
            context,MainMenu.class);
        SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(context);
        String previousVersionName = prefs.getString(Constant.APP_VERSION_NAME,null);
        // The copy runs only when no version string was stored or the folder is gone; a changed
        // version alone, with the folder present, does not trigger it.
        boolean firstTime = previousVersionName == null ||
            previousVersionName.length() == 0 || !albumsFolder.exists();
        if(firstTime){
            copyDefaultAlbumsFromAssets(context);
        }
        // Written on every call; when getVersionName returns null the stored value is null too, so
        // the next call again counts as a first time.
        prefs.edit().putString(Constant.APP_VERSION_NAME,versionName).apply();
    }

    public static void copyDefaultAlbumsFromAssets(Context context) {
        DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(context);
        File albumsFolder = new File(FileUtils.getAppOwnDirectory()
            +File.separator+Constant.ALBUMS);
        // Removing an old folder first drops files from an earlier copy and lets mkdirs below
        // succeed, since it returns false for a directory that already exists.
        if(albumsFolder.exists()){
            FileUtils.deleteRecursive(albumsFolder);
        }
        if(!albumsFolder.mkdirs()){
            Toast.makeText(context,"Can not make app's folder",Toast.LENGTH_SHORT)
                .show();
            return;
        }
        AssetManager assetManager = context.getAssets();
        Log.d(TAG,"copyAssets: ");

        InputStream in = null;
        OutputStream out = null;

        try {
            databaseOpenHelper.getInstance().makeEmptyDatabase();

            String[] albums = assetManager.list(Constant.ALBUMS);

            int albumIndex = 0;

            for(String albumName : albums){
                File albumFolder = new File(albumsFolder,albumName);
                if(!albumFolder.exists()){
                    albumFolder.mkdirs();
                }
                // An empty .nomedia file makes the Android media scanner skip this folder, keeping
                // puzzle images out of the gallery.
                new File(albumFolder,".nomedia").createNewFile();

                String[] albumItems = assetManager.list(Constant.ALBUMS+File.separator
                    +albumName);
                // albumIndex sets album order; the stored count is the number of asset entries,
                // even if some copies later fail.
                Album album = new Album(
                    -1,albumFolder.getAbsolutePath(),
                    albumName,"",albumIndex,albumItems.length);
                // The returned id links every image of this album to it.
                int albumId = databaseOpenHelper.getInstance().insert(album);
                int imageCount = 0;
                for(String albumItem : albumItems){
                    try {
                        in = assetManager.open(Constant.ALBUMS+File.separator+
                            albumName+File.separator+albumItem);
                        File file = new File(albumFolder,albumItem);
                        file.createNewFile();
                        out = new FileOutputStream(file);
                        copyFile(in,out);
                        // imageCount is the image's position in the album and also grows after a
                        // failed copy, so a failed second file leaves positions 0 and 2.
                        Image image = new Image(albumId,file.getAbsolutePath()
                            ,imageCount);
                        int id = databaseOpenHelper.getInstance().insert(image);
                        if(id == -1){
                            Log.e(TAG,"Can not insert "+
                                image.getPath());
                        }
                    }catch (IOException e){
                        Log.e(TAG,"Failed to copy asset file: " + albumItem, e);
                    }
                    finally {
                        if(in != null){
                            in.close();
                        }
                        if(out != null){
                            out.close();
                        }
                    }
                    imageCount ++;
                }
                albumIndex ++;
            }
        }catch (IOException e){
            Log.e(TAG, "Failed to get asset file list.",e);
        }
    }

    /**
     * Moves bytes in 1024-byte chunks until read returns -1, and leaves closing both streams to
     * the caller.
     */
    private static void copyFile(InputStream in,OutputStream out)
        throws IOException{
        byte[] buffer = new byte[1024];
        int read;

        while ((read = in.read(buffer)) != -1){
            out.write(buffer,0,read);
        }
    }

    /**
     * Returns versionName prefixed with "Version: ", so 1.0 gives "Version: 1.0", or null if the
     * package lookup fails.
     */
    private static String getVersionName(Context context, Class cls) {

        try {
            ComponentName comp = new ComponentName(context, cls);
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            return "Version: " + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
