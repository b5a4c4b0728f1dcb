// Stand-in for the Play Games services entry point: contacts no server, only lets the app's code run.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class Games {
    private static final String TAG = "Games";

    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("games");
    public static final Scope SCOPE_GAMES_LITE = new Scope("games_lite");

    /**
     * These ignore activity and account and return logging clients; the real clients act for that
     * signed-in account.
     */
    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        Log.d(TAG, "getGamesClient");
        return new GamesClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        Log.d(TAG, "getLeaderboardsClient");
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        Log.d(TAG, "getAchievementsClient");
        return new AchievementsClient();
    }
}
