// Stand-in for the Play services ConnectionResult: only lets the app's code run.
package com.google.android.gms.common;

public class ConnectionResult {
}
