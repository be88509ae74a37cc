/*
 * Lists recorded voice clips from MySQLiteHelper and lets the user record a new one once audio and
 * storage permissions are granted. A clip can be deleted through a long-press context menu, or
 * picked and saved to Prefs before returning to NewCallActivity. The in-memory voiceItems list
 * backs VoiceListAdapter, and the adapter's selectedPosition is state shared by the pick, record
 * and delete paths. A banner ad is added to layAdMob but only loaded when
 * NewCallActivity.izminaaNSatiOdPustanjeNaUpdate() returns true.
 */
package com.calmezo.fakecallingapp;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calmezo.fakecallingapp.recorddialog.RecordDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AddVoiceActivity extends AppCompatActivity implements
        EasyPermissions.PermissionCallbacks
{
    /**
     * Opened once in onCreate and reused for every add, read and delete on this screen.
     */
    MySQLiteHelper db;

    Button btnAddSelectedVoice;
    ListView listView;
    VoiceListAdapter listAdapter;
    /**
     * The same list object is handed to the adapter, so changes to it followed by
     * notifyDataSetChanged show in the ListView.
     */
    List<VoiceItem> voiceItems;


    private static final int RC_AUDIO_READ_WRITE_PERM = 125;
    private static final String[] AUDIO_READ_WRITE = {Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    RecordDialog recordDialog;

     private AdView adView;
     private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_voice);

        db = new MySQLiteHelper(this);
        voiceItems = db.getAllVoiceItems();

        listView = (ListView) findViewById(R.id.listView);
        listAdapter = new VoiceListAdapter(this,voiceItems);
        listView.setAdapter(listAdapter);
        // Registering makes a long press on a row open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        btnAddSelectedVoice = (Button) findViewById(R.id.btnAddSelectedVoice);

        // With no saved voices there is nothing to pick, so the button is hidden; INVISIBLE keeps
        // its space in the layout.
        if (voiceItems.size() == 0){
            btnAddSelectedVoice.setVisibility(View.INVISIBLE);
        }else{
            btnAddSelectedVoice.setVisibility(View.VISIBLE);
        }

        adRequest = new AdRequest.Builder().build();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Constants.ADMOB_BANNER);


        LinearLayout layout = (LinearLayout) findViewById(R.id.layAdMob);
        layout.addView(adView);

        // The ad view is always added to the layout but only requests an ad when this check
        // passes.
        if (NewCallActivity.izminaaNSatiOdPustanjeNaUpdate()){
            adView.loadAd(adRequest);
        }
    }


    public void OnRecordVoiceClick(View view){
        audioReadWriteTask();
    }

    /**
     * EasyPermissions also calls this after a grant for RC_AUDIO_READ_WRITE_PERM, so a first tap
     * that only asks for permissions still opens the recorder afterwards.
     */
    @AfterPermissionGranted(RC_AUDIO_READ_WRITE_PERM)
    public void audioReadWriteTask(){
        if (hasAudioReadWritePermissions()){

            recordDialog = RecordDialog.newInstance("Record Audio");

            recordDialog.setMessage("Press for record");
            recordDialog.show(getFragmentManager(),"TAG");

            // The listener is attached after show(). Saving stores the clip in the database first,
            // then puts it at the top of the list.
            recordDialog.setPositiveButton("Save", new RecordDialog.ClickListener() {
                @Override
                public void OnClickListener(String audio_name, String audio_path) {

                    VoiceItem voiceItem = new VoiceItem(audio_name,audio_path);
                    db.addVoiceItem(voiceItem);

                    // Checked before the add: the list going from empty to one item is when the
                    // hidden button must reappear.
                    if (voiceItems.size() == 0){
                        btnAddSelectedVoice.setVisibility(View.VISIBLE);
                    }

                    // Inserting at index 0 and selecting 0 makes the new recording the current
                    // pick; for example, two existing items move to positions 1 and 2.
                    voiceItems.add(0,voiceItem);
                    listAdapter.selectedPosition = 0;
                    listAdapter.notifyDataSetChanged();


                }
            });
        }else {
            // Asks for all three permissions at once; when they are granted, the annotation reruns
            // audioReadWriteTask.
            EasyPermissions.requestPermissions(this,"You need to allow read/write permission to choose image from phone",RC_AUDIO_READ_WRITE_PERM,AUDIO_READ_WRITE);
        }
    }

    /**
     * Left empty: a grant is handled by the annotated method, and a denial leaves the screen as it
     * is.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Without forwarding, EasyPermissions never sees the result and the annotated method is never
     * rerun.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean hasAudioReadWritePermissions(){
        return EasyPermissions.hasPermissions(this,AUDIO_READ_WRITE);
    }

    /**
     * With a selection, the list is reloaded from the database and the item at selectedPosition
     * supplies the name and database id saved to Prefs. With selectedPosition -1, both keys are
     * reset to "" and -1, which AnsweredCallActivity reads as no voice. Either way NewCallActivity
     * is started and this screen finished.
     */
    public void OnAddSelectedVoiceClick(View view){
        if (listAdapter.selectedPosition != -1){

            voiceItems = db.getAllVoiceItems();

            VoiceItem voiceItem = voiceItems.get(listAdapter.selectedPosition);

            Prefs.putString(Constants.PREF_VOICE,voiceItem.getName());
            Prefs.putInt(Constants.PREF_VOICE_DB_ID,voiceItem.getId());

            Intent intent = new Intent(this, NewCallActivity.class);
            startActivity(intent);
            finish();
        }else {
            Prefs.putString(Constants.PREF_VOICE,"");
            Prefs.putInt(Constants.PREF_VOICE_DB_ID,-1);

            Intent intent = new Intent(this, NewCallActivity.class);
            startActivity(intent);
            finish();
        }


    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,
                NewCallActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_history, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The cast holds because the menu was registered on a ListView, whose rows supply
        // AdapterContextMenuInfo carrying the row position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int menuItemIndex = item.getItemId();
        int selectedModelId = -1;

        switch (menuItemIndex) {
            case R.id.delete:

                // The long-pressed row is deleted; deleteSelectedPosition gives its database id.
                listAdapter.selectedPosition = info.position;
                selectedModelId = listAdapter.deleteSelectedPosition();
                // -1 from the adapter means no row was removed, so no database delete is issued.
                if (selectedModelId != -1){
                    db.deleteVoiceItem(selectedModelId);
                }
                break;

            default:
                // Other items get the default handling; returning true below marks the delete as
                // consumed.
                return super.onContextItemSelected(item);
        }
        return true;
    }


}
