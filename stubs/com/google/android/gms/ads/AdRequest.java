// Stand-in for the Play services ads API: contacts no server, only lets the app's code run.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
