// Stand-in for the Play services ads API: contacts no server, only lets the app's code run.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
