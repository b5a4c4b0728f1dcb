/*
 * Starts loading banner and interstitial ads with a default request, and shows an interstitial
 * only when it is ready.
 */
package game.ducky.com.slideimagepuzzle.presenter.utility;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdUtils {

    public static void loadAdsBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loading runs in the background, so the returned ad is usually not ready yet; pass it to
     * showInterstitialAd later.
     */
    public static InterstitialAd loadInterstitialAd(Activity activity) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    /**
     * Shows the ad only once it has loaded.
     */
    public static void showInterstitialAd(InterstitialAd interstitialAd) {
        // A null ad, or one still loading, is skipped without error.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
