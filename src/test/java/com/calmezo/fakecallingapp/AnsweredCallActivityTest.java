/*
 * Runs AnsweredCallActivity against Robolectric's ShadowMediaPlayer. The tests check several
 * things: the timer thread updates txtCallTimer in real seconds; the voice whose id is in
 * PREF_VOICE_DB_ID plays after a delay; ending the call opens the home screen. They also check
 * that ending early, or choosing a voice that no longer exists, leaves mediaPlayer null and lets
 * the timer thread stop.
 */
package com.calmezo.fakecallingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnsweredCallActivityTest {

    @Test
    public void timerRunsTheChosenVoicePlaysAndEndGoesHome() throws Exception {
        // MediaInfo(1000, 0) gives every data source a 1000 ms duration and no preparation delay,
        // so no real audio file is needed.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        // An earlier voice is saved first, so a player that ignored PREF_VOICE_DB_ID and took
        // another row would fail the data-source check.
        db.addVoiceItem(new VoiceItem("first.3gp", "/data/first.3gp"));
        VoiceItem voice = new VoiceItem("second.3gp", "/data/second.3gp");
        db.addVoiceItem(voice);
        Prefs.putInt(Constants.PREF_VOICE_DB_ID, voice.getId());
        AnsweredCallActivity activity = Robolectric.buildActivity(AnsweredCallActivity.class).setup().get();
        TextView timer = (TextView) activity.findViewById(R.id.txtCallTimer);

        // The timer's thread ticks in real seconds.
        for (int i = 0; i < 60 && timer.getText().toString().equals("00:00"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00:01", timer.getText().toString());

        // Moving the main looper on 2 s runs the delayed start of the voice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The expected source is the chosen voice's stored path, /data/second.3gp, parsed as a
        // Uri.
        assertEquals(DataSource.toDataSource(activity, Uri.parse("/data/second.3gp")),
                shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.findViewById(R.id.btnEndCall).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endingBeforeTheVoiceStartsStopsTheTimerAndTheVoice() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        VoiceItem voice = new VoiceItem("first.3gp", "/data/first.3gp");
        new MySQLiteHelper(RuntimeEnvironment.getApplication()).addVoiceItem(voice);
        Prefs.putInt(Constants.PREF_VOICE_DB_ID, voice.getId());
        ActivityController<AnsweredCallActivity> controller =
                Robolectric.buildActivity(AnsweredCallActivity.class).setup();
        AnsweredCallActivity activity = controller.get();

        activity.findViewById(R.id.btnEndCall).performClick();
        // The activity is taken through destroy and the looper is moved on 3 s, past the voice's
        // delayed start, to show that nothing starts the player afterwards.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(activity.mediaPlayer);
        // join waits up to 2 s for the timer thread to end on its own.
        activity.callTimerThread.join(2000);
        assertFalse(activity.callTimerThread.isAlive());
    }

    @Test
    public void aVoiceDeletedSinceItWasChosenPlaysNothing() {
        // No voice is saved in this test, so id 7 matches no row and getVoiceItem yields null.
        Prefs.putInt(Constants.PREF_VOICE_DB_ID, 7);
        AnsweredCallActivity activity = Robolectric.buildActivity(AnsweredCallActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(activity.mediaPlayer);
    }
}
