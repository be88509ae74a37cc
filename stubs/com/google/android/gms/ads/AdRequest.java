// Stand-in for the ad SDK's AdRequest: only what the app calls. It carries nothing and loads no ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The SDK's builder also takes keywords and extras; this one takes none.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
