/*
 * Robolectric tests of the screen where the fake caller is entered. The first checks that its
 * fields start from values saved in Prefs, and that a picture returned by the picker ends up in a
 * file whose path is stored under PREF_IMAGE. The second checks the duplicate_item extra sent to
 * CallAfterActivity, which is false for a new name and turns true once a call with that name has
 * been scheduled.
 */
package com.calmezo.fakecallingapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class NewCallActivityTest {

    @Test
    public void showsTheCallerFromPrefsAndKeepsAPickedPicture() throws Exception {
        Prefs.putString(Constants.PREF_NAME, "Ana");
        Prefs.putString(Constants.PREF_PHONE, "070 123 456");
        Prefs.putString(Constants.PREF_VOICE, "voice_1.3gp");
        Prefs.putString(Constants.PREF_THEME, "LG Theme");
        NewCallActivity activity = Robolectric.buildActivity(NewCallActivity.class).setup().get();

        assertEquals("Ana", textOf(activity, R.id.edtName));
        assertEquals("070 123 456", textOf(activity, R.id.edtNumber));
        assertEquals("voice_1.3gp", textOf(activity, R.id.txtVoice));
        assertEquals("LG Theme", textOf(activity, R.id.txtTheme));

        activity.findViewById(R.id.imgCaller).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        byte[] picture = {1, 2, 3, 4};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these four bytes for the URI, and receiveResult hands
        // the URI back as if the picker had returned it.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // Reading the stored path as a file and getting the same four bytes shows the pref holds a
        // copied file, not the URI.
        assertArrayEquals(picture, Files.readAllBytes(Paths.get(Prefs.getString(Constants.PREF_IMAGE, ""))));
    }

    @Test
    public void callButtonSavesTheTypedCallerAndTellsWhetherTheHistoryHoldsIt() {
        // The default is true, so false proves the extra was sent as false; the later check uses
        // the opposite default for the same reason.
        assertFalse(pressCall("Ana").getBooleanExtra("duplicate_item", true));
        assertEquals("Ana", Prefs.getString(Constants.PREF_NAME, ""));

        // Scheduling the call saves it to the history.
        CallAfterActivity callAfter = Robolectric.buildActivity(CallAfterActivity.class).setup().get();
        callAfter.findViewById(R.id.btnStart).performClick();

        assertTrue(pressCall("Ana").getBooleanExtra("duplicate_item", false));
    }

    /**
     * A fresh activity each call means the second press sees only what Prefs and the history kept,
     * not the first activity's views.
     */
    private static Intent pressCall(String typedName) {
        NewCallActivity activity = Robolectric.buildActivity(NewCallActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtName)).setText(typedName);
        activity.findViewById(R.id.btnCall).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallAfterActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
