// Stand-in for the Play services sign-in entry point: keeps a process-wide local account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleSignIn {
    private static final String TAG = "GoogleSignIn";

    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        Log.d(TAG, "getClient");
        return new GoogleSignInClient();
    }

    /**
     * Ignores context; the real call reads saved sign-in state.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }
}
