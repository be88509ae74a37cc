/*
 * Shows the in-call screen after a fake call is answered. The caller's name, phone and picture
 * come from Prefs, the layout is picked by the stored theme id, and a background thread drives an
 * mm:ss timer. Two seconds after answering, a chosen voice clip plays on the voice-call stream.
 * onDestroy stops both the timer thread and the pending countdown, while OnEndCallClick stops
 * playback, goes to the home screen and closes the task.
 */
package com.calmezo.fakecallingapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;

public class AnsweredCallActivity extends Activity {

    TextView txtCallTimer;
    ImageView imgIncomingCall;

    String imagePath = "";
    String name;
    String phone;
    String voice;
    int voice_db_id;
    String theme_name;

    int theme_id = 0;

    MediaPlayer mediaPlayer = null;
    Thread callTimerThread;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first as a fallback: theme id 5, and any id the switch does not match, keeps this S6
        // layout.
        setContentView(R.layout.activity_answered_call_s6);

        imagePath = Prefs.getString(Constants.PREF_IMAGE,"");
        name = Prefs.getString(Constants.PREF_NAME,"");
        phone = Prefs.getString(Constants.PREF_PHONE,"");

        voice = Prefs.getString(Constants.PREF_VOICE,"");
        voice_db_id = Prefs.getInt(Constants.PREF_VOICE_DB_ID,-1);

        // With nothing saved, the defaults are theme "Samsung S9" and id 4, which selects the S7
        // layout below.
        theme_name = Prefs.getString(Constants.PREF_THEME,"Samsung S9");
        theme_id = Prefs.getInt(Constants.PREF_THEME_ID,4);

        switch (theme_id){

            case 0:
                setContentView(R.layout.activity_answered_call_s6);
                break;
            case 1:
                setContentView(R.layout.activity_answered_call);
                break;
            case 2:
                setContentView(R.layout.activity_answered_call_lollipop);
                break;
            case 3:
                setContentView(R.layout.activity_answered_call_lg);
                break;
            case 4:
                setContentView(R.layout.activity_answered_call_s7);
                break;
            case 5:
                break;

        }

        txtCallTimer = (TextView) findViewById(R.id.txtCallTimer);

        imgIncomingCall = (ImageView) findViewById(R.id.imgIncommingCall);

        TextView txtCallerName = (TextView) findViewById(R.id.txtCallerName);
        TextView txtCallerPhone = (TextView) findViewById(R.id.txtCallerPhone);

        // Themes 0 and 4 show the picture with rounded corners via
        // NewCallActivity.getRoundedCornerBitmap; the others show the square 250x250 bitmap.
        if (theme_id == 0 || theme_id == 4){
            imgIncomingCall.setImageBitmap(NewCallActivity.getRoundedCornerBitmap(getBitmapFromPath()));
        }else {
            imgIncomingCall.setImageBitmap(getBitmapFromPath());
        }


        txtCallerName.setText(name);

        // Only the LG layout prefixes the number, e.g. phone "12345" shows as "Mobile 12345".
        if (theme_id == 3){ //lg
            txtCallerPhone.setText("Mobile " + phone);
        }else {
            txtCallerPhone.setText(phone);
        }



        // Sleeps off the UI thread and updates the counter on it, so sec and min are only changed
        // there. Interrupting ends the loop. Shown as mm:ss, zero-padded below 10, e.g. min 3 sec
        // 7 gives "03:07" and min 12 sec 5 gives "12:05". onDestroy interrupts it.
        callTimerThread=new Thread()
        {
            // The counters live in the thread subclass, but only the Runnable posted to the UI
            // thread changes them.
            int sec=0, min=0;
            @Override
            public void run()
            {
                try
                {
                    while(!isInterrupted())
                    {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                sec++;
                                // The minute rolls over at 60 seconds; for example, after 61 ticks
                                // min is 1 and sec is 1, shown as "01:01".
                                if (sec == 60){
                                    min++;
                                    sec = 0;
                                }

                                if (sec < 10 && min < 10){
                                    txtCallTimer.setText("0" + Integer.toString(min) + ":0" + Integer.toString(sec));
                                }else if (sec < 10 && min >= 10){
                                    txtCallTimer.setText(Integer.toString(min) + ":0" + Integer.toString(sec));
                                }else if (sec >= 10 && min < 10){
                                    txtCallTimer.setText("0" + Integer.toString(min) + ":" +Integer.toString(sec));
                                }else {
                                    txtCallTimer.setText(Integer.toString(min) + ":" + Integer.toString(sec));
                                }

                            }
                        });
                    }
                }
                catch (InterruptedException e)
                {

                }
            }
        };

        callTimerThread.start();

        // The voice starts two seconds after answering, and only when one was chosen and the
        // screen is still there.
        if (voice_db_id != -1){
            // 2000 ms in total with 100 ms ticks; the ticks do nothing and only onFinish matters.
            countDownTimer = new CountDownTimer(2000,100) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {

                    playVoice();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Decodes imagePath and scales it to 250x250 with NewCallActivity.getResizedBitmap. An empty
     * path, or a NullPointerException thrown while decoding or resizing, falls back to
     * R.drawable.img_blank at the same size.
     */
    private Bitmap getBitmapFromPath(){

        Bitmap bitmap;
        if (!imagePath.equals("")){


            try {
                Bitmap d = BitmapFactory.decodeFile(imagePath);
                int nh = 250;
                int nw = 250;

                bitmap = NewCallActivity.getResizedBitmap(d,nw,nh);
            } catch (NullPointerException exp) {

                Bitmap d = BitmapFactory.decodeResource(getResources(), R.drawable.img_blank);
                int nh = 250;
                int nw = 250;

                bitmap = NewCallActivity.getResizedBitmap(d,nw,nh);
            }

        }else{

            Bitmap d = BitmapFactory.decodeResource(getResources(), R.drawable.img_blank);
            int nh = 250;
            int nw = 250;

            bitmap = NewCallActivity.getResizedBitmap(d,nw,nh);
        }

        return bitmap;
    }


    private void playVoice(){

        // A new helper is created here because this activity keeps no database reference.
        MySQLiteHelper db = new MySQLiteHelper(AnsweredCallActivity.this);
        VoiceItem voiceItem = db.getVoiceItem(voice_db_id);
        // A voice deleted since it was chosen plays nothing.
        if (voiceItem == null)
            return;

        mediaPlayer = new MediaPlayer();
        // MediaPlayer needs the stream type before it is prepared, so this is set ahead of
        // setDataSource and prepare.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);



        try {
            // The stored file path is parsed as a Uri; a failure to load or prepare is only
            // logged, and nothing plays.
            mediaPlayer.setDataSource(this, Uri.parse(voiceItem.getFilePath()));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    public void OnEndCallClick(View view){

        // Null when no voice was chosen, when the voice was deleted, or when the two-second
        // countdown has not finished.
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        // Goes to the home screen; on API 21+ finishAndRemoveTask also takes the task out of
        // recents, while older versions only finish.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting ends the timer loop. Cancelling stops a countdown that has not fired yet,
        // so playVoice does not run after the screen is gone. countDownTimer is null when no voice
        // was chosen.
        callTimerThread.interrupt();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
