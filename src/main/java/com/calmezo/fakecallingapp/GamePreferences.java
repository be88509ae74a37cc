/*
 * Static helpers that read and write a private SharedPreferences file named "game_info". They
 * store a shown-once dialog flag, the time an ad was last shown, a launch count and a five-star
 * flag. Each save uses commit(), which writes synchronously and returns whether it succeeded. Each
 * restore supplies its own default when its key is missing.
 */
package com.calmezo.fakecallingapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

public class GamePreferences {

	private static final String GAME_INFO = "game_info";

    public static boolean saveIsShownOnCancelDialog(Context context, boolean isShown) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_ok_cancel_shown", isShown);
        return editor.commit();
    }

    public static boolean restoreShownOnCancelDialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
        return prefs.getBoolean("is_ok_cancel_shown", false);
    }

    public static boolean saveLastDateAdShown(Context context) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE).edit();
        // Stores the current time in milliseconds since the epoch under "last_played_date", the
        // key restoreLastDateAdShown reads.
        editor.putLong("last_played_date", Calendar.getInstance().getTime().getTime());
        return editor.commit();
    }

    public static Date restoreLastDateAdShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
        // With nothing saved, the default 0 gives Date(0), the epoch, which reads as the oldest
        // possible time.
        return new Date(prefs.getLong("last_played_date", 0));
    }

    public static boolean saveNumGameLaunch(Context context, int num_game_launch) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE).edit();
        editor.putInt("num_launch", num_game_launch);
        return editor.commit();
    }

    public static int restoreNumGameLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
        // Defaults to 1 when never saved, so the first read counts as one launch.
        return prefs.getInt("num_launch", 1);
    }
    
    public static boolean saveIsFiveStarRating(Context context, boolean isFiveStar) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_5_stars", isFiveStar);
        return editor.commit();
    }

    public static boolean restoreIsFiveStarRating(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);
        return prefs.getBoolean("is_5_stars", false);
    }


    /**
     * Clears every key in "game_info".
     */
    public static void clearGameInfo(Context context) {
        // Unlike the save methods, this returns nothing, and the commit result is not passed back.
        SharedPreferences sharedPreferences = context.getSharedPreferences(GAME_INFO, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }



}
