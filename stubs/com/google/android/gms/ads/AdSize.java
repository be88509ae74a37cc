// Stand-in for the ad SDK's AdSize: the two sizes the app asks for, as plain markers.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Unlike the SDK's sizes, these hold no width or height.
     */
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
