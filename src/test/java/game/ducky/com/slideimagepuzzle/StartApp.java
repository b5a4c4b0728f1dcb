/*
 * Runs one app launch under Robolectric and writes a PNG of the screen reached after the splash.
 * It starts SplashActivity, lets its delayed work run and grants any permission it requested. It
 * then builds whichever activity the splash started, using that same intent, and draws the
 * activity's decor view into a bitmap.
 */
package game.ducky.com.slideimagepuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import game.ducky.com.slideimagepuzzle.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the Android host's part for one launch and saves a PNG of the screen it reaches.
 * Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by 800 ms, so work the splash posts with a delay of up to
        // that length runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Grants every requested permission and reports all of them as granted, as a user
        // accepting the prompt would.
        if (request != null) {
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // The splash must have started an activity by now; a null intent makes the next line
        // throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built with the same intent, so the screen receives any extras the splash set.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        // setup has laid the decor out, so its size gives the bitmap size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Resolved against the working directory, so the file lands in that directory's target
        // folder.
        File png = new File("target/" + screen.getClass().getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png);
    }
}
