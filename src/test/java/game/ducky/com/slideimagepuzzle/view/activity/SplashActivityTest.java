/*
 * Covers the launch screen's permission request and the first-run copy of the default albums.
 * answerPermission builds the splash, runs 800 ms of its main looper so the request appears, drops
 * the permission screen Robolectric recorded, and answers both permissions with one result. A
 * grant must open MainMenu with two four-image albums on disk, and a denial must stay put and copy
 * nothing. The loader must copy again only once its folder is gone.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.entity.Image;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.loader.DataLoader;
import game.ducky.com.slideimagepuzzle.presenter.utility.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity answerPermission(int result) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper 800 ms so the splash's delayed work runs and the permission
        // request is made.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(6036, request.requestCode);
        shadowOf(splash).getNextStartedActivity(); // the host's permission screen
        // The result array has two entries, one per requested permission, and is sent back under
        // the request code the activity used.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{result, result});
        return splash;
    }

    @Test
    public void grantedLaunchCopiesTheDefaultAlbumsAndOpensTheMenu() {
        SplashActivity splash = answerPermission(PackageManager.PERMISSION_GRANTED);

        assertEquals(MainMenu.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        DatabaseOpenHelper helper = new DatabaseOpenHelper(splash);
        // Two default albums of four images each; an album's stored count must match its image
        // rows, and every image path must be a file on disk.
        List<Album> albums = helper.getInstance().getAlbumList();
        assertEquals(2, albums.size());
        for (Album album : albums) {
            List<Image> images = helper.getInstance().getImageList(album);
            assertEquals(4, images.size());
            assertEquals(album.getCount(), images.size());
            for (Image image : images)
                assertTrue(new File(image.getPath()).isFile());
        }
    }

    @Test
    public void deniedLaunchStaysOnTheSplashWithoutCopying() {
        SplashActivity splash = answerPermission(PackageManager.PERMISSION_DENIED);

        // A denial must leave the splash in place, show the toast and copy no albums.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Permission Denied! Can not load image", ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseOpenHelper(splash).getInstance().getAlbumList().isEmpty());
    }

    @Test
    public void albumsAreCopiedAgainOnlyWhenTheirFolderIsGone() {
        // Uses the application directly and calls the loader itself, so the first call below does
        // the copying.
        Application app = RuntimeEnvironment.getApplication();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(app);
        DataLoader.loadDefaultAlbumsIfNecessary(app);
        int firstId = helper.getInstance().getAlbumList().get(0).getId();

        // A second call with the folder present copies nothing, so the first album keeps its id.
        DataLoader.loadDefaultAlbumsIfNecessary(app);
        assertEquals(firstId, helper.getInstance().getAlbumList().get(0).getId());

        // With the Albums folder deleted the loader copies again; a different id shows the albums
        // were inserted anew, and the first default image file is back on disk.
        FileUtils.deleteRecursive(new File(FileUtils.getAppOwnDirectory(), "Albums"));
        DataLoader.loadDefaultAlbumsIfNecessary(app);
        List<Album> albums = helper.getInstance().getAlbumList();
        assertEquals(2, albums.size());
        assertNotEquals(firstId, albums.get(0).getId());
        assertTrue(new File(helper.getInstance().getFirstDefaultImage(albums.get(0)).getPath()).isFile());
    }
}
