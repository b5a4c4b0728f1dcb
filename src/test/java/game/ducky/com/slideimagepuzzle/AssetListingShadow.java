/*
 * Replaces the asset-folder listing in Robolectric tests on SDK UPSIDE_DOWN_CAKE and above,
 * cutting each listed entry down to its first path segment.
 */
package game.ducky.com.slideimagepuzzle;

import android.content.res.AssetManager;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix for the tests and the start: Robolectric lists the files of an asset folder's
 * sub-folders as "folder/file", where Android lists each sub-folder once by its name.
 */
@Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
public class AssetListingShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        // Entries such as "albums/a.jpg" and "albums/b.jpg" both become "albums". The
        // LinkedHashSet keeps that name once, in first-seen order.
        for (String name : ShadowArscAssetManager14.nativeList(ptr, path))
            names.add(name.split("/")[0]);
        return names.toArray(new String[0]);
    }
}
