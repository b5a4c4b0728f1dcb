// Stand-in for the Play Games leaderboards client: contacts no server, only logs what it is asked;
// the leaderboard screen's intent it hands back carries ACTION_SHOW_LEADERBOARD and the id as EXTRA_LEADERBOARD_ID.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    private static final String TAG = "LeaderboardsClient";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.stand_in.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    LeaderboardsClient() {
    }

    /**
     * Returns nothing here, whereas Play Games returns a Task carrying the score submission
     * result.
     */
    public void submitScoreImmediate(String leaderboardId, long score) {
        Log.d(TAG, "submitScoreImmediate " + leaderboardId + " " + score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Log.d(TAG, "getLeaderboardIntent " + leaderboardId);
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        return new Task<Intent>(intent, null);
    }
}
