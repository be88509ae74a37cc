/*
 * Checks CallAfterActivity's start button in two ways. The scheduled alarm fires after the typed
 * delay in the checked unit, or after a default when nothing is typed. The call is added to the
 * history unless the "duplicate_item" extra is true.
 */
package com.calmezo.fakecallingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallAfterActivityTest {

    @Test
    public void typedDelayIsReadInTheCheckedUnitElseTheSelectedTabIsUsed() {
        // Each expected delay allows 1000 ms of slack for time spent between scheduling and
        // reading the clock. 30 seconds is 30,000 ms and 30 minutes is 1,800,000 ms.
        assertEquals(30_000, delayOfStart("30", R.id.radSeconds), 1000);
        assertEquals(30 * 60_000, delayOfStart("30", R.id.radMinutes), 1000);
        // With nothing typed the alarm comes after about 5,000 ms, even though minutes is checked.
        assertEquals(5_000, delayOfStart("", R.id.radMinutes), 1000);
    }

    @Test
    public void startSavesTheCallUnlessItRepeatsOne() {
        CallAfterActivity activity = Robolectric.buildActivity(CallAfterActivity.class).setup().get();
        activity.findViewById(R.id.btnStart).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, new MySQLiteHelper(activity).getAllCallItems().size());

        Intent repeat = new Intent(activity, CallAfterActivity.class).putExtra("duplicate_item", true);
        // With the extra set to true, start skips the insert, so the count stays at 1.
        Robolectric.buildActivity(CallAfterActivity.class, repeat).setup().get()
                .findViewById(R.id.btnStart).performClick();
        assertEquals(1, new MySQLiteHelper(activity).getAllCallItems().size());
    }

    private static long delayOfStart(String typed, int unitId) {
        CallAfterActivity activity = Robolectric.buildActivity(CallAfterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtDelayTime)).setText(typed);
        activity.findViewById(unitId).performClick();
        activity.findViewById(R.id.btnStart).performClick();

        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        // Trigger time minus now gives the remaining delay, slightly less than the one requested.
        return shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
    }
}
