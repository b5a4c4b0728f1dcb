// Stand-in for the Play Games achievements client: contacts no server, only logs what it is asked.
package com.google.android.gms.games;

import android.util.Log;

public class AchievementsClient {
    private static final String TAG = "AchievementsClient";

    AchievementsClient() {
    }

    /**
     * Only logs; the real call records the unlock with Play Games.
     */
    public void unlock(String id) {
        Log.d(TAG, "unlock " + id);
    }
}
