/*
 * Drives AddVoiceActivity under Robolectric. record() opens the dialog fragment tagged "TAG",
 * presses its Record button twice and saves, so each call adds one voice at the top of
 * listAdapter. The tests then check choosing the selected voice, deleting a row through its
 * long-press menu, and the permission request that must come before the dialog opens. deleteRow is
 * also used by HistoryActivityTest.
 */
package com.calmezo.fakecallingapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddVoiceActivityTest {

    /**
     * These three permissions, in this order, are compared with what the activity requests.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void recordsVoicesChoosesTheNewestAndDeletesIt() {
        // Granting them up front lets the record button open the dialog straight away instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        AddVoiceActivity activity = Robolectric.buildActivity(AddVoiceActivity.class).setup().get();
        MySQLiteHelper db = new MySQLiteHelper(activity);

        record(activity);
        // Position 0 is the most recent voice, matching MySQLiteHelper's id DESC order.
        VoiceItem first = (VoiceItem) activity.listAdapter.getItem(0);
        record(activity);
        VoiceItem newest = (VoiceItem) activity.listAdapter.getItem(0);
        // Each recording gets its own file from createTempFile, so the names tell the two rows
        // apart.
        assertNotEquals(first.getName(), newest.getName());

        // The asserts below show that the most recently saved recording is the selected one.
        activity.findViewById(R.id.btnAddSelectedVoice).performClick();
        assertEquals(newest.getName(), Prefs.getString(Constants.PREF_VOICE, ""));
        assertEquals(newest.getId(), Prefs.getInt(Constants.PREF_VOICE_DB_ID, -1));

        // The long-pressed row goes, not the selected one.
        deleteRow((ListView) activity.findViewById(R.id.listView), 1);
        assertEquals(1, activity.listAdapter.getCount());
        List<VoiceItem> left = db.getAllVoiceItems();
        assertEquals(1, left.size());
        // The survivor is matched by row id, so the check holds in the table as well as in the
        // adapter.
        assertEquals(newest.getId(), left.get(0).getId());

        // Nothing is selected after the delete: the choice clears the voice.
        activity.findViewById(R.id.btnAddSelectedVoice).performClick();
        // The defaults "x" and 0 differ from the expected values, so these asserts pass only if
        // the keys were actually written.
        assertEquals("", Prefs.getString(Constants.PREF_VOICE, "x"));
        assertEquals(-1, Prefs.getInt(Constants.PREF_VOICE_DB_ID, 0));
    }

    @Test
    public void asksForThePermissionsAndRecordsOnceTheyAreGranted() {
        AddVoiceActivity activity = Robolectric.buildActivity(AddVoiceActivity.class).setup().get();
        activity.findViewById(R.id.btnRecord).performClick();
        // Idling runs pending fragment transactions, so a null lookup means no dialog was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("TAG"));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Each 0 is PackageManager.PERMISSION_GRANTED, one for each requested permission.
        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{0, 0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialogFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("TAG");
        assertNotNull(dialogFragment);

        // Saving before anything was recorded saves nothing.
        ((AlertDialog) dialogFragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, activity.listAdapter.getCount());
        assertNull(activity.listAdapter.getSelectedItem());
        // An empty list has no selection, and deleteSelectedPosition reports -1.
        assertEquals(-1, activity.listAdapter.deleteSelectedPosition());
    }

    /** Long-presses a row and chooses delete in its menu. */
    static void deleteRow(ListView listView, int row) {
        // getChildAt counts visible row views; these match list positions here because the list is
        // short and not scrolled.
        listView.getChildAt(row).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The long press opens an AlertDialog menu whose first item deletes the row.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
    }

    /** Opens the record dialog, records and stops, then saves. */
    private static void record(AddVoiceActivity activity) {
        activity.findViewById(R.id.btnRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialogFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("TAG");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        // Record is the dialog's custom view, not one of the AlertDialog buttons, so it is found
        // by its label.
        Button recordButton = findButton(dialog.getWindow().getDecorView(), "Record");
        recordButton.performClick();
        assertEquals("Stop", recordButton.getText().toString());
        // The second press stops the recording, so the file is complete before saving.
        recordButton.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the save posted to the main thread before the caller reads the
        // adapter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button findButton(View view, String text) {
        // A depth-first search that returns the first Button whose text matches exactly, or null.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i), text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
