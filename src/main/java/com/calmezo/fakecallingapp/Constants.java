/*
 * Holds shared constants: ad unit ids given to AdView, and the Prefs keys the activities use to
 * pass caller name, phone, image, voice and theme between screens.
 */
package com.calmezo.fakecallingapp;

public class Constants {

    public static final String ADMOB_BANNER = "ca-app-pub-0000000000000000/0000000000";
    public static final String ADMOB_FULLSCREEN = "ca-app-pub-0000000000000000/1111111111";

    public static final String PREF_NAME = "name";
    public static final String PREF_PHONE = "phone";
    public static final String PREF_IMAGE = "image";
    public static final String PREF_VOICE = "voice";
    public static final String PREF_VOICE_DB_ID = "voice_id";
    public static final String PREF_THEME = "theme";
    public static final String PREF_THEME_ID = "theme_id";
}
