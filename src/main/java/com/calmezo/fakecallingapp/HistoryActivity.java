/*
 * Shows saved fake calls from the database in a single-choice list, and lets the user either load
 * one back as the current call setup or delete one through a long-press menu. Loading writes the
 * chosen call's fields into Prefs under the keys IncomingCallActivity reads at startup, then
 * returns to NewCallActivity. Deleting removes the row from the adapter's list first, then removes
 * it from the database using the id the adapter returns. The adapter is given the same list object
 * loaded here, so both see the same contents.
 */
package com.calmezo.fakecallingapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate and handed to the adapter as the same object, so removals made by
     * the adapter show here too.
     */
    List<CallItem> callItems;
    MySQLiteHelper db;
    ListView listView;
    HistoryListAdapter historyListAdapter;
    private AdView adView;
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // init db
        db = new MySQLiteHelper(this);

        callItems = db.getAllCallItems();

        listView = (ListView)findViewById(R.id.listView);

        // Register the ListView  for Context menu
        registerForContextMenu(listView);

        historyListAdapter = new HistoryListAdapter(HistoryActivity.this, callItems);
        listView.setAdapter(historyListAdapter);

        // banner admob
        adRequest = new AdRequest.Builder().build();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        LinearLayout layAdMoBlayout = (LinearLayout) findViewById(R.id.layAdMob);
        layAdMoBlayout.addView(adView);

        // ne prikazuvaj ad se dodeka ne pominat N casa od update
        if (NewCallActivity.izminaaNSatiOdPustanjeNaUpdate()) {
            // The banner view is added to the layout either way; it is only asked to load an ad
            // when the check above returns true.
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens a fresh NewCallActivity and finishes this one, so both the load and
        // delete paths end on the setup screen.
        Intent intent = new Intent(HistoryActivity.this, NewCallActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Button handler. With nothing selected it just goes back; this happens after a delete sets
     * the selection to -1, or when the list is empty. Otherwise a voice_id of -1 means the call
     * had no voice, and any other id is looked up again so the stored voice name matches the
     * database.
     */
    public void OnLoadSelectedClick(View v) {

        // nema nisto selektirano
        if (historyListAdapter.getSelectedItem() == null) {
            onBackPressed();
            return;
        } else {

            int voice_id = historyListAdapter.getSelectedItem().getVoice_id();
            String voice = "";
            if (voice_id != -1) {
                VoiceItem voiceItem = new MySQLiteHelper(HistoryActivity.this).getVoiceItem(historyListAdapter.getSelectedItem().getVoice_id());
                // A voice deleted since the call was saved loads as no voice.
                voice = voiceItem != null ? voiceItem.getName() : "";
                voice_id = voiceItem != null ? voiceItem.getId() : -1;
            }
            CallItem callItem = historyListAdapter.getSelectedItem();
            // These keys and their types must match the reads in IncomingCallActivity.onCreate,
            // which builds the call screen from them.
            Prefs.putString("image", callItem.getImagePath());
            Prefs.putString("name", callItem.getName());
            Prefs.putString("phone", callItem.getNumber());
            Prefs.putString("voice", voice);
            Prefs.putInt("voice_id", voice_id);
            // The theme name is derived from the id rather than read from the saved call, so the
            // two theme prefs stay consistent.
            Prefs.putString("theme", AddThemeActivity.getThemeNameById(callItem.getTheme_id()));
            Prefs.putInt("theme_id", callItem.getTheme_id());
            onBackPressed();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_history, menu);
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // For a ListView context menu, the info carries the position of the long-pressed row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.delete:
                // The long-pressed row is deleted. The adapter returns its database id.
                historyListAdapter.selectedPosition = info.position;
                // Example: long-pressing row 2, whose item has id 17, removes that row from the
                // list, sets the selection to -1 and returns 17 for the database delete. A -1
                // return means the list was empty, so the database is left alone.
                int pos = historyListAdapter.deleteSelectedPosition();
                // ako postoi item ja izbrisi od baza
                if (pos != -1)
                    db.deleteCallItem(pos);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
}
