/*
 * Shared helpers for activities: random numbers and backgrounds, a bounce animation, opening or
 * sharing the app's store page, and silent sign-in. A single Random instance backs every random
 * pick. storePage builds the link that both viewAboutPage and shareApp use.
 */
package game.ducky.com.slideimagepuzzle.presenter.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.presenter.anim.MyBounceInterpolator;

import java.util.Random;

public class Utils {

    /**
     * random(BACKGROUNDS.length) gives 0 to 2, so a drawable added here joins the random pick.
     */
    private static final int[] BACKGROUNDS = {
            R.drawable.background_1, R.drawable.background_2, R.drawable.background_3
    };

    private static final Random RANDOM = new Random();

    /**
     * A random number from 0 to bound - 1.
     */
    public static int random(int bound) {
        // bound must be positive; Random.nextInt throws IllegalArgumentException otherwise.
        return RANDOM.nextInt(bound);
    }

    public static void setBackgroundRandomly(ConstraintLayout layout) {
        layout.setBackgroundResource(BACKGROUNDS[random(BACKGROUNDS.length)]);
    }

    public static void startBounceAnimation(View view) {
        // Scales the view from 80% to full size around its own centre (0.5, 0.5 of its size) over
        // 500 ms.
        Animation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setInterpolator(new MyBounceInterpolator(0.2, 20));
        view.startAnimation(animation);
    }

    private static String storePage(Activity activity) {
        // Built from the running package name, so it points at whichever package is installed.
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public static void viewAboutPage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage(activity))));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, storePage(activity));
        // The chooser lets the user pick the app to share with, titled with R.string.share.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Signs the player in to the games services without asking, and hands on the account.
     */
    public static Task<GoogleSignInAccount> signInSilently(Activity activity) {
        // No sign-in screen is shown; the caller gets a Task and reacts through its listeners.
        return GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).silentSignIn();
    }
}
