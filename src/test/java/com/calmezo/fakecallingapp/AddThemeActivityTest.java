/*
 * Checks that pressing the fourth button in AddThemeActivity's layout stores the name "LG Theme"
 * and id 3 in Prefs, then starts NewCallActivity.
 */
package com.calmezo.fakecallingapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddThemeActivityTest {

    @Test
    public void themeButtonStoresNameAndIdAndGoesBack() {
        AddThemeActivity activity = Robolectric.buildActivity(AddThemeActivity.class).setup().get();
        // Buttons are found by position inside the content view's first child, so reordering the
        // layout changes which theme getChildAt(3) presses.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        buttons.getChildAt(3).performClick();

        assertEquals("LG Theme", Prefs.getString(Constants.PREF_THEME, ""));
        assertEquals(3, Prefs.getInt(Constants.PREF_THEME_ID, -1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCallActivity.class.getName(), next.getComponent().getClassName());
    }
}
