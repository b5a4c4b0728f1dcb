// Stand-in for the Play services sign-in account: a local player, no server behind it.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    /**
     * Always null here, unlike accounts with photos.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
