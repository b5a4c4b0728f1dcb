// Stand-in for the Play Games client: shows no popups, only logs what it is asked.
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

public class GamesClient {
    private static final String TAG = "GamesClient";

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        Log.d(TAG, "setViewForPopups");
    }
}
