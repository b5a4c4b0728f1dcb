// Stand-in for the Play services sign-in client: signs a local player in, contacts no server.
package com.google.android.gms.auth.api.signin;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private static final String TAG = "GoogleSignInClient";

    GoogleSignInClient() {
    }

    /**
     * Always succeeds here; the real silent sign-in can fail.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.account == null) {
            GoogleSignIn.account = new GoogleSignInAccount();
        }
        Log.d(TAG, "silentSignIn: local player signed in");
        return new Task<GoogleSignInAccount>(GoogleSignIn.account, null);
    }
}
