/*
 * Lets the user pick one of six call-screen themes. Each click handler writes the display name
 * from getThemeNameById and the numeric id into Prefs, then leaves through the overridden
 * onBackPressed, which opens NewCallActivity. AnsweredCallActivity switches on the id stored under
 * PREF_THEME_ID to choose its layout. The id passed in each handler must therefore match both the
 * case in getThemeNameById and the layout chosen there.
 */
package com.calmezo.fakecallingapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pixplicity.easyprefs.library.Prefs;

public class AddThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_theme);
    }
    public void OnSamsungS6Click(View view){

        // Both keys are written on every pick so the stored name and the stored id stay in step;
        // id 0 maps to "Samsung S6".
        Prefs.putString(Constants.PREF_THEME,getThemeNameById(0));
        Prefs.putInt(Constants.PREF_THEME_ID,0);

        // Leaving goes through the override below, so a fresh NewCallActivity is started rather
        // than the stack simply being popped.
        onBackPressed();
    }

    public void OnSamsungS4NormalClick(View view){

        Prefs.putString(Constants.PREF_THEME,getThemeNameById(1));
        Prefs.putInt(Constants.PREF_THEME_ID,1);

        onBackPressed();
    }

    public void OnSamsungS4LollipopClick(View view){

        Prefs.putString(Constants.PREF_THEME,getThemeNameById(2));
        Prefs.putInt(Constants.PREF_THEME_ID,2);

        onBackPressed();
    }
    public void OnLGClick(View view){

        Prefs.putString(Constants.PREF_THEME,getThemeNameById(3));
        Prefs.putInt(Constants.PREF_THEME_ID,3);

        onBackPressed();
    }
    public void OnSamsungS9Click(View view){

        Prefs.putString(Constants.PREF_THEME,getThemeNameById(4));
        Prefs.putInt(Constants.PREF_THEME_ID,4);

        onBackPressed();
    }
    public void OnXiaomiClick(View view){

        Prefs.putString(Constants.PREF_THEME,getThemeNameById(5));
        Prefs.putInt(Constants.PREF_THEME_ID,5);

        onBackPressed();
    }


    /**
     * Replaces the default back behaviour: a new NewCallActivity is started and this screen
     * finished, so the back key and every theme pick end on the same screen.
     */
    @Override
    public void onBackPressed() {

        Intent back_intent =  new Intent(this,
                NewCallActivity.class);
        startActivity(back_intent);
        finish();
    }

    /**
     * Maps a theme id to its display name. Ids outside 0..5, negatives included, fall to "Samsung
     * S9", the same name as id 4; for example getThemeNameById(9) returns "Samsung S9".
     */
    public static String getThemeNameById(int theme_id){
        String theme_name;

        switch (theme_id){

            case 0:
                theme_name = "Samsung S6";
                break;
            case 1:
                theme_name = "Samsung Theme";
                break;
            case 2:
                theme_name = "Samsung Lollipop";
                break;
            case 3:
                theme_name = "LG Theme";
                break;
            case 4:
                theme_name = "Samsung S9";
                break;
            case 5:
                theme_name = "Xiaomi";
                break;
            default:
                theme_name = "Samsung S9";
                break;
        }

        return theme_name;

    }
}
