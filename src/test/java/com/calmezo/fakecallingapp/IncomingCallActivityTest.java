/*
 * Robolectric tests that drive the fake incoming call from the scheduled alarm to its end. Both
 * tests set Prefs, which the activities read, before building anything. Both read the static
 * IncomingCallActivity.ringtone to see that ringing starts with the screen and stops once a call
 * button is pressed. Only the first test reaches the screen through the alarm that
 * CallAfterActivity sets.
 */
package com.calmezo.fakecallingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {

    @Before
    public void answerTheRingtone() {
        // Gives every media data source a 1000 ms clip that prepares with no delay, so whichever
        // source the ringtone uses can be prepared and report that it is playing.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    @Test
    public void alarmRingsTheChosenThemeAndAnswerOpensTheAnsweredCall() throws Exception {
        Prefs.putString(Constants.PREF_PHONE, "070 123 456");
        Prefs.putInt(Constants.PREF_THEME_ID, 3);
        Robolectric.buildActivity(CallAfterActivity.class).setup().get()
                .findViewById(R.id.btnStart).performClick();
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);

        // Sends the alarm's PendingIntent by hand instead of advancing the clock, then idles the
        // main looper so what it delivers runs before the started activity is looked up.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), ring.getComponent().getClassName());

        // Building from the started intent gives the activity the extras the alarm carried; the
        // label must read "Mobile " followed by the number put in Prefs.
        IncomingCallActivity activity = Robolectric.buildActivity(IncomingCallActivity.class, ring).setup().get();
        assertEquals("Mobile 070 123 456", ((TextView) activity.findViewById(R.id.txtCallerPhone)).getText());
        assertTrue(IncomingCallActivity.ringtone.isPlaying());

        // Child 0 of layAnswerButtons is pressed as answer here and child 1 as decline below, so
        // reordering that layout breaks both tests.
        answerButtons(activity).getChildAt(0).performClick();
        Intent answered = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnsweredCallActivity.class.getName(), answered.getComponent().getClassName());
        assertFalse(IncomingCallActivity.ringtone.isPlaying());
    }

    @Test
    public void xiaomiThemeRingsAndDeclineEndsTheCall() {
        Prefs.putInt(Constants.PREF_THEME_ID, 5);
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Without a proximity sensor there is nothing to register for, so the listener check below
        // depends on this line.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        ActivityController<IncomingCallActivity> controller =
                Robolectric.buildActivity(IncomingCallActivity.class).setup();
        IncomingCallActivity activity = controller.get();
        assertTrue(shadowOf(sensorManager).hasListener(activity));

        answerButtons(activity).getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(IncomingCallActivity.ringtone.isPlaying());
        // Running the rest of the lifecycle shows the listener is released by the time the
        // activity is destroyed.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sensorManager).hasListener(activity));
    }

    private static ViewGroup answerButtons(IncomingCallActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.layAnswerButtons);
    }
}
