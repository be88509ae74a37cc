/*
 * Shows the current caller as Prefs holds it: name, number, picture, voice and theme. The typed
 * name and number are written back through saveCaller on every exit. A picked image is copied into
 * app-private storage, and that copy's path becomes PREF_IMAGE. The call button compares the full
 * Prefs caller with every saved call and passes the answer to CallAfterActivity as
 * "duplicate_item". Static helpers scale a bitmap to a fixed size and cut rounded corners into it
 * for the caller picture.
 */
package com.calmezo.fakecallingapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The start screen: the caller as Prefs holds it, and the way to every other screen. Those screens
 * come back by starting this one anew, so it saves the typed name and number and finishes before
 * it leaves.
 */
public class NewCallActivity extends AppCompatActivity {

    /**
     * onActivityResult checks this code to tell the picker's result from any other.
     */
    private static final int RC_PICK_IMAGE = 100;

    /**
     * Release time of this version (epoch milliseconds) and the hours after it before banners load.
     */
    private static final long RELEASE_TIME_MILLIS = 1765843200000L;
    private static final int N_HOURS = 48;

    ImageView imgCaller;
    EditText edtName;
    EditText edtNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_call);

        imgCaller = (ImageView) findViewById(R.id.imgCaller);
        edtName = (EditText) findViewById(R.id.edtName);
        edtNumber = (EditText) findViewById(R.id.edtNumber);

        edtName.setText(Prefs.getString(Constants.PREF_NAME, ""));
        edtNumber.setText(Prefs.getString(Constants.PREF_PHONE, ""));
        ((TextView) findViewById(R.id.txtVoice)).setText(Prefs.getString(Constants.PREF_VOICE, ""));
        ((TextView) findViewById(R.id.txtTheme)).setText(Prefs.getString(Constants.PREF_THEME, "Samsung S9"));
        showCallerImage();
    }

    private void showCallerImage() {
        Bitmap bitmap;
        try {
            // decodeFile returns null when the path can't be decoded, and getResizedBitmap then
            // throws NullPointerException, which lands in the placeholder branch. Both branches
            // scale to 250 by 250, so the rounding is always the same.
            bitmap = getResizedBitmap(BitmapFactory.decodeFile(Prefs.getString(Constants.PREF_IMAGE, "")), 250, 250);
        } catch (NullPointerException e) {
            bitmap = getResizedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_blank), 250, 250);
        }
        imgCaller.setImageBitmap(getRoundedCornerBitmap(bitmap));
    }

    public void OnImageClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RC_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a content URI, leaves the picture and PREF_IMAGE
        // as they were.
        if (requestCode != RC_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A new file each time, so that a call in the history keeps its own picture.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            File file = File.createTempFile("caller_", ".img", getFilesDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 only at end of stream. Writing just the bytes read keeps a short
                // last chunk from copying stale buffer contents.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // The path is stored only after the copy has finished without IOException; on failure
            // the earlier path stays.
            Prefs.putString(Constants.PREF_IMAGE, file.getAbsolutePath());
            showCallerImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only name and number live in the EditTexts. Picture, voice and theme are already in Prefs,
     * written when they were chosen.
     */
    private void saveCaller() {
        Prefs.putString(Constants.PREF_NAME, edtName.getText().toString());
        Prefs.putString(Constants.PREF_PHONE, edtNumber.getText().toString());
    }

    private void openAndFinish(Intent intent) {
        saveCaller();
        startActivity(intent);
        finish();
    }

    public void OnVoiceClick(View view) {
        openAndFinish(new Intent(this, AddVoiceActivity.class));
    }

    public void OnThemeClick(View view) {
        openAndFinish(new Intent(this, AddThemeActivity.class));
    }

    public void OnHistoryClick(View view) {
        openAndFinish(new Intent(this, HistoryActivity.class));
    }

    public void OnCallClick(View view) {
        saveCaller();
        Intent intent = new Intent(this, CallAfterActivity.class);
        // This runs after saveCaller, so the comparison sees the name and number just typed.
        intent.putExtra("duplicate_item", isInHistory());
        startActivity(intent);
        finish();
    }

    /** Whether the history already holds a call like the one in Prefs. */
    private boolean isInHistory() {
        for (CallItem callItem : new MySQLiteHelper(this).getAllCallItems()) {
            // A match needs all five fields to agree. The Prefs defaults are 0 for theme and -1
            // for voice, and -1 is the no-voice value.
            if (callItem.getName().equals(Prefs.getString(Constants.PREF_NAME, ""))
                    && callItem.getNumber().equals(Prefs.getString(Constants.PREF_PHONE, ""))
                    && callItem.getImagePath().equals(Prefs.getString(Constants.PREF_IMAGE, ""))
                    && callItem.getTheme_id() == Prefs.getInt(Constants.PREF_THEME_ID, 0)
                    && callItem.getVoice_id() == Prefs.getInt(Constants.PREF_VOICE_DB_ID, -1)) {
                return true;
            }
        }
        return false;
    }

    /** Throws NullPointerException on a null bitmap; callers fall back to img_blank on it. */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // A rounded rectangle is drawn as a mask into a fresh ARGB_8888 bitmap. The source is then
        // drawn with SRC_IN, so only pixels inside the mask stay and the corners are left
        // transparent through the alpha channel.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The radius is a quarter of the width: for the 250 px images above that is 62.5 px. That
        // is short of half the side, so the result is a rounded square, not a circle.
        float radius = bitmap.getWidth() / 4f;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /** True once N_HOURS have passed since RELEASE_TIME_MILLIS. */
    public static boolean izminaaNSatiOdPustanjeNaUpdate() {
        // The 1000L literal makes the product long: 48 * 60 * 60 * 1000 = 172,800,000 ms. Before
        // the release time the difference is negative, so the result is false.
        return System.currentTimeMillis() - RELEASE_TIME_MILLIS >= N_HOURS * 60 * 60 * 1000L;
    }
}
