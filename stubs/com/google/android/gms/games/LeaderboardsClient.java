// Stand-in for the Play Games leaderboards client: contacts no server, only logs what it is asked.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    private static final String TAG = "LeaderboardsClient";

    LeaderboardsClient() {
    }

    public void submitScoreImmediate(String leaderboardId, long score) {
        Log.d(TAG, "submitScoreImmediate " + leaderboardId + " " + score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Log.d(TAG, "getLeaderboardIntent " + leaderboardId);
        return new Task<Intent>(null, new Exception("No leaderboard service in this stand-in"));
    }
}
