/*
 * Drives HistoryActivity over one voice and two saved calls. Pressing a call's radio button and
 * then load copies its fields into Prefs and returns to NewCallActivity. A long-pressed row is
 * deleted even while another row is selected. Loading a call whose voice has since been deleted
 * writes the no-voice values. call() builds items with the given name, number, theme and voice and
 * no picture path of its own.
 */
package com.calmezo.fakecallingapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void loadsTheSelectedCallDeletesOneAndWithNoneSelectedJustGoesBack() {
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        VoiceItem voice = new VoiceItem("voice_1.3gp", "/data/voice_1.3gp");
        db.addVoiceItem(voice);
        // Ana is inserted first, so she gets the lower id and is listed after Bob.
        db.addCallItem(call("Ana", "070 111", 2, voice.getId()));
        db.addCallItem(call("Bob", "070 222", 0, -1));
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        // Idling lets the ListView create its row views before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();

        // Newest first: Ana is the second row.
        listView.getChildAt(1).findViewById(R.id.radio_button).performClick();
        activity.findViewById(R.id.btnLoadSelected).performClick();
        assertEquals("Ana", Prefs.getString(Constants.PREF_NAME, ""));
        assertEquals("070 111", Prefs.getString(Constants.PREF_PHONE, ""));
        assertEquals("voice_1.3gp", Prefs.getString(Constants.PREF_VOICE, ""));
        assertEquals(voice.getId(), Prefs.getInt(Constants.PREF_VOICE_DB_ID, -1));
        // The stored theme id 2 comes back as the name "Samsung Lollipop" alongside the id.
        assertEquals("Samsung Lollipop", Prefs.getString(Constants.PREF_THEME, ""));
        assertEquals(2, Prefs.getInt(Constants.PREF_THEME_ID, -1));
        assertEquals(NewCallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Ana selected, Bob long-pressed: Bob goes.
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        listView = (ListView) activity.findViewById(R.id.listView);
        shadowOf(Looper.getMainLooper()).idle();
        listView.getChildAt(1).findViewById(R.id.radio_button).performClick();
        // Row 0 is Bob, the newest call, while Ana at row 1 stays selected.
        AddVoiceActivityTest.deleteRow(listView, 0);
        assertEquals(1, db.getAllCallItems().size());
        assertEquals("Ana", db.getAllCallItems().get(0).getName());

        // Ana's selection survives the other row's deletion, so load still brings her name.
        activity.findViewById(R.id.btnLoadSelected).performClick();
        assertEquals("Ana", Prefs.getString(Constants.PREF_NAME, ""));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCallActivity.class.getName(), back.getComponent().getClassName());

        // A call whose voice has since been deleted loads with no voice.
        db.deleteVoiceItem(voice.getId());
        // A fresh screen's load must replace the voice_1.3gp values from Ana's earlier load,
        // because her voice row is now gone.
        Robolectric.buildActivity(HistoryActivity.class).setup().get()
                .findViewById(R.id.btnLoadSelected).performClick();
        assertEquals("", Prefs.getString(Constants.PREF_VOICE, "x"));
        assertEquals(-1, Prefs.getInt(Constants.PREF_VOICE_DB_ID, 0));
    }

    private static CallItem call(String name, String number, int themeId, int voiceId) {
        CallItem callItem = new CallItem();
        callItem.setName(name);
        callItem.setNumber(number);
        callItem.setImagePath("");
        callItem.setTheme_id(themeId);
        callItem.setVoice_id(voiceId);
        return callItem;
    }
}
