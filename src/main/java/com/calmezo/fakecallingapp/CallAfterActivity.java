/*
 * Schedules the fake call. The user either picks a preset delay on a segmented switch or types a
 * custom number of seconds or minutes. OnStartClick then sets an exact wake-up alarm that fires
 * AlarmReceiver and closes the task. It also saves the current caller settings from Prefs as a
 * CallItem, unless the screen was opened for a duplicate item. callDelayTimeInSec is the shared
 * state: the switch listener sets it, and a non-empty text field overrides it at start.
 */
package com.calmezo.fakecallingapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pixplicity.easyprefs.library.Prefs;

import lib.kingja.switchbutton.SwitchMultiButton;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

public class CallAfterActivity extends AppCompatActivity {


    SwitchMultiButton swiCallAfter;
    /**
     * Labels in switch order; onSwitchListener maps positions 0..5 to 5, 10, 15, 60, 120 and 300
     * seconds.
     */
    private String[] callAfterArray = new String[]{"5 sec","10 sec"," 15 sec","1 min","2 min","5 min"};

    ExtendedEditText callAfterEditText;
    RadioGroup grpTimeInterval;

    /**
     * 5 matches the first tab and is used when nothing else is chosen.
     */
    int callDelayTimeInSec = 5;

    private AdView adView;
    private AdRequest adRequest;

    /**
     * Read from the "duplicate_item" extra; when the extra is absent it stays false, and the call
     * is saved.
     */
    boolean isDuplicateCallItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_after);

        grpTimeInterval = (RadioGroup) findViewById(R.id.grpTimeInterval);

        callAfterEditText = (ExtendedEditText) findViewById(R.id.edtDelayTime);
        callAfterEditText.addTextChangedListener(EditTextChangeListener);
        callAfterEditText.clearFocus();

        swiCallAfter = (SwitchMultiButton) findViewById(R.id.swiCallAfter);

        swiCallAfter.setText(callAfterArray);
        swiCallAfter.setOnSwitchListener(onSwitchListener);

        CancelAlarm(getApplicationContext());

        // Extras are null when the screen is launched without any, which leaves
        // isDuplicateCallItem false.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            isDuplicateCallItem = extras.getBoolean("duplicate_item",false);

        }


        adRequest = new AdRequest.Builder().build();
        adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(Constants.ADMOB_BANNER);

        LinearLayout layout = (LinearLayout) findViewById(R.id.layAdMob);
        layout.addView(adView);

        if (NewCallActivity.izminaaNSatiOdPustanjeNaUpdate()){
            adView.loadAd(adRequest);
        }

    }

    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {

            // A position without a case leaves the previous delay unchanged.
            switch (position){
                case 0:
                    callDelayTimeInSec = 5;
                    break;
                case 1:
                    callDelayTimeInSec = 10;
                    break;
                case 2:
                    callDelayTimeInSec = 15;
                    break;
                case 3:
                    callDelayTimeInSec = 60;
                    break;
                case 4:
                    callDelayTimeInSec = 120;
                    break;
                case 5:
                    callDelayTimeInSec = 300;
                    break;
            }
        }


    };

    private TextWatcher EditTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            // Typing a value clears the preset tab, and emptying the field selects the first tab
            // again.
            if (callAfterEditText.getText().length() > 0){
                swiCallAfter.clearSelection();
            }else {
                swiCallAfter.setSelectedTab(0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void OnStartClick(View view){

        // A typed value wins over the preset: with radSeconds checked, "30" gives 30 s; otherwise
        // "2" is read as minutes and gives 120 s.
        if (callAfterEditText.getText().length() > 0){
            if (grpTimeInterval.getCheckedRadioButtonId() == R.id.radSeconds){ //Seconds
                callDelayTimeInSec = Integer.parseInt(callAfterEditText.getText().toString());
            }else {
                callDelayTimeInSec = Integer.parseInt(callAfterEditText.getText().toString()) * 60;
            }

        }

        // Seconds converted to milliseconds, e.g. 300 s becomes 300000 ms.
        setAlarm(this,callDelayTimeInSec*1000);

        if (!isDuplicateCallItem){
            saveCurrentCallToDB();
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }else {
            finish();
        }
    }

    /**
     * Copies the caller settings from the same Prefs keys the other screens write; the theme
     * defaults to 0 here and the voice to -1.
     */
    private void saveCurrentCallToDB(){

        CallItem callItem = new CallItem();

        callItem.setName(Prefs.getString(Constants.PREF_NAME,""));
        callItem.setNumber(Prefs.getString(Constants.PREF_PHONE,""));
        callItem.setImagePath(Prefs.getString(Constants.PREF_IMAGE,""));

        callItem.setTheme_id(Prefs.getInt(Constants.PREF_THEME_ID,0));
        callItem.setVoice_id(Prefs.getInt(Constants.PREF_VOICE_DB_ID,-1));

        MySQLiteHelper db = new MySQLiteHelper(this);
        db.addCallItem(callItem);
    }



    /**
     * Builds a broadcast PendingIntent for AlarmReceiver with request code 123451 and
     * FLAG_CANCEL_CURRENT, and cancels any alarm on it. It then schedules now + timeInMilis on
     * RTC_WAKEUP: setExactAndAllowWhileIdle on API 23+ so the alarm also fires in idle mode,
     * setExact on API 19–22, and set below 19.
     */
    public void setAlarm(Context context,int timeInMilis) {

        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 123451,intent,PendingIntent.FLAG_CANCEL_CURRENT );

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarmManager.cancel(sender);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeInMilis, sender);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeInMilis, sender);

        } else {

            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeInMilis, sender);

        }


    }

    /**
     * Cancels an alarm matched by a broadcast PendingIntent to AlarmReceiver built with request
     * code 0 and no flags.
     */
    public static void CancelAlarm(Context context)
    {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * Back starts a new NewCallActivity and finishes this screen without scheduling anything.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,
                NewCallActivity.class);
        startActivity(intent);
        finish();
    }
}
