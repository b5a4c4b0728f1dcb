// Stand-in for the Play services tasks API: only lets the app's code run.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
