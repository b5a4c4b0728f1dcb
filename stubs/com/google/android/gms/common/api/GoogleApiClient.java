// Stand-in for the Play services GoogleApiClient: connects to nothing, never reports a failure.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            Log.d(TAG, "addApi");
            return this;
        }

        public Builder addScope(Scope scope) {
            Log.d(TAG, "addScope");
            return this;
        }

        /**
         * The listener is never called here; the real auto-managed client connects automatically
         * and reports failures to it.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            Log.d(TAG, "enableAutoManage");
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
