/*
 * Shows a full-screen fake incoming call built from the call setup stored in Prefs, with a layout
 * picked by theme id, and plays the device's default ringtone. The call is answered or declined
 * through layout buttons, or by horizontal swipes on the answer-button area. Answering opens
 * AnsweredCallActivity in a new task, stops the ringtone and cancels the alarm through
 * CallAfterActivity; declining only finishes this screen and stops the ringtone. A proximity
 * sensor listener, registered in onCreate and removed in onDestroy, adds window flags that show
 * the screen over the lock screen, while back presses are ignored.
 */
package com.calmezo.fakecallingapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

public class IncomingCallActivity extends Activity implements View.OnClickListener, SensorEventListener {

    /**
     * Static so the playing tone can be reached outside the instance. It is set in onCreate and
     * stopped by both answerCall and rejectCall.
     */
    public static Ringtone ringtone;
    /**
     * Only assigned in onStart, so instance() returns whichever activity started last.
     */
    private static IncomingCallActivity inst;
    ImageView imgIncommingCall;
    LinearLayout layAnswerButtons;
    // Sluzi da pravi dostapna txtCallerName
    TextView txtCallerName, txtCallerPhone;
    // Data
    String imagePath = "";
    String name;
    String phone;
    String voice;
    String theme_name;
    /**
     * A value of -1 means no voice was chosen, matching what HistoryActivity stores.
     */
    int voice_db_id;
    int theme_id = 0;
    // Proxymity Sensor
    private Sensor ProxymitySensor;
    private SensorManager mSensorManager;
    /**
     * Fling limits, in pixels for distances and pixels per second for velocity. A swipe counts
     * only if it moves more than 50 sideways, drifts at most 250 vertically and is faster than
     * 200.
     */
    private static final int SWIPE_MIN_DISTANCE = 50;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    // Gesture detection
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    public static IncomingCallActivity instance() {
        return inst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        ProxymitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Registered here and unregistered in onDestroy, so the listener lives as long as the
        // activity.
        mSensorManager.registerListener(this, ProxymitySensor, SensorManager.SENSOR_DELAY_NORMAL);

        // Each key falls back to a default when no call setup was saved. With nothing saved, the
        // theme id is 4, which selects the S7 layout.
        imagePath = Prefs.getString("image", "");
        name = Prefs.getString("name", "");
        phone = Prefs.getString("phone", "");
        voice = Prefs.getString("voice", "");
        voice_db_id = Prefs.getInt("voice_id", -1);
        theme_name = Prefs.getString("theme", "Samsung S9");
        theme_id = Prefs.getInt("theme_id", 4);


        // Theme 5 (Xiaomi) shows the S6 layout, as in AnsweredCallActivity. setContentView must run
        // before the findViewById lookups below.
        switch (theme_id)
        {
            case 0:
            case 5:
                setContentView(R.layout.activity_incoming_s6);
                break;
            case 1:
                setContentView(R.layout.activity_incoming_call);
                break;
            case 2:
                setContentView(R.layout.activity_incoming_lollipop);
                break;
            case 3:
                setContentView(R.layout.activity_incoming_call_lg);
                break;
            case 4:
                setContentView(R.layout.activity_incoming_call_s7);
                break;
        }
        layAnswerButtons = (LinearLayout) findViewById(R.id.layAnswerButtons);
        imgIncommingCall = (ImageView)findViewById(R.id.imgIncommingCall);
        txtCallerName = (TextView) findViewById(R.id.txtCallerName);
        txtCallerPhone = (TextView) findViewById(R.id.txtCallerPhone);

        txtCallerName.setText(name);
        // Theme 3 puts the word Mobile before the number; the other themes show the number as
        // saved.
        if (theme_id == 3)
            txtCallerPhone.setText("Mobile " + phone);
        else
            txtCallerPhone.setText(phone);
        // Themes 0 and 4 show a rounded picture; the others show it square.
        if (theme_id != 0 && theme_id != 4)
            imgIncommingCall.setImageBitmap(getBitmapFromPath());
        else
            imgIncommingCall.setImageBitmap(NewCallActivity.getRoundedCornerBitmap(getBitmapFromPath()));

        // Gesture detection
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwarding every touch lets MyGestureDetector see the full down, move and up
                // sequence it needs to report a fling.
                return gestureDetector.onTouchEvent(event);
            }
        };

        // Swipes are only detected on the answer-button area.
        layAnswerButtons.setOnTouchListener(gestureListener);

        // Ringtone!!
        Uri notification= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (notification == null)
        {
            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
        ringtone.play();
    }

    /**
     * Follows the same fallback rules as the history list. An empty path, or a
     * NullPointerException while decoding or resizing, gives the bundled blank picture, and every
     * result is resized to 250 by 250.
     */
    private Bitmap getBitmapFromPath() {
        // Ako nema path do slika, se zema blank slikata
        Bitmap bitmap = null;
        if (!imagePath.equals(""))
        {
            try
            {
                bitmap = BitmapFactory.decodeFile(imagePath);
                // resize bitmap
                bitmap = NewCallActivity.getResizedBitmap(bitmap, 250, 250);
            } catch (NullPointerException e)
            {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.img_blank);
                // resize bitmap
                bitmap = NewCallActivity.getResizedBitmap(bitmap, 250, 250);
            }
        }
        else
        {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.img_blank);
            // resize bitmap
            bitmap = NewCallActivity.getResizedBitmap(bitmap, 250, 250);
        }

        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing, so the screen can only be left by answering or declining.
        return;
    }

    public void OnEndCallClick(View v) {
        rejectCall();
    }

    public void OnAnswerCallClick(View v) {
        answerCall();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, so instance() returns the activity now being shown.
        inst = this;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in onCreate.
        mSensorManager.unregisterListener(this);
    }

    // Dali se kliknuvalo na Answer
    private void answerCall()
    {
        Intent intent = new Intent(IncomingCallActivity.this, AnsweredCallActivity.class);
        // NEW_TASK with CLEAR_TASK starts the answered screen in a fresh task that replaces
        // whatever that task held, with no animation and no recents entry.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Dokolku e Lollipop ili pogolemo gi briseme aktivitit
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finishAndRemoveTask exists from Lollipop (API 21) on; older versions only finish.
            finishAndRemoveTask();
        } else {
            finish();
        }
        ringtone.stop();
        // Answering also cancels the alarm through CallAfterActivity.CancelAlarm, whereas
        // declining leaves it in place.
        CallAfterActivity.CancelAlarm(getApplicationContext());
    }

    // Koga e klknato na End Call
    private void rejectCall() {
        // Declining only closes this screen and silences the tone; no other screen is opened.
        finish();
        ringtone.stop();
    }

    public void CancelAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    public void OnAnswerLGClick(View v) {
        answerCall();
    }

    public void OnDeclineLGClick(View v) {
        rejectCall();
    }

    // PROXIMTY SENSOR

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only a reading exactly equal to the sensor's maximum range unlocks. Proximity sensors
        // commonly report their maximum range when nothing is close.
        if (event.values[0] == event.sensor.getMaximumRange())
        {
            UnlockMe();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void UnlockMe() {
        // Together these flags show this window above the lock screen, dismiss a non-secure
        // keyguard and turn the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {

    }

    // LG GESTURES
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is needed for GestureDetector to go on and report onFling
            // for the same touch.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Mostly vertical movement is not a swipe. Example: a move from x=300 to x=200
                // with 30 pixels of vertical drift at -800 px/s is a 100-pixel right-to-left swipe
                // and declines the call; the same move left to right answers it.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    rejectCall();
                }
                // left to right swipe
                else
                    if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    answerCall();
                }
            } catch (Exception e) {
            }
            // Any exception, such as a missing start event, is swallowed, and the method reports
            // every fling as unhandled.
            return false;
        }
    }
}
