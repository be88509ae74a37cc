/*
 * start saves a caller in Prefs, resolves and builds the launcher activity, then hands its decor
 * view to printTexts. It then draws that view onto a Canvas backed by a bitmap of the same size.
 * printTexts walks the view tree depth first, in child order.
 */
package com.calmezo.fakecallingapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as the launcher would: resolves the MAIN/LAUNCHER
 * activity from the manifest, starts it with a caller saved in Prefs, prints the texts it shows and
 * writes its window to target/start.png. Not one of the tests: run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Prefs.putString(Constants.PREF_NAME, "Mom");
        Prefs.putString(Constants.PREF_PHONE, "+1 555 0100");

        // If the manifest declared no launcher activity, info would be null and the lookup below
        // would throw.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        Class<? extends Activity> activityClass =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Passing the launcher intent gives the activity the same getIntent() it would get from
        // the home screen.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();

        View window = activity.getWindow().getDecorView();
        System.out.println("Started " + activityClass.getSimpleName() + ", it shows:");
        printTexts(window);

        // After setup the decor view is laid out for the w360dp-h640dp qualifiers; NATIVE graphics
        // mode is what makes draw() put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/start.png");
    }

    private static void printTexts(View view) {
        // isShown() is false when the view or any ancestor is not visible, so hidden text is
        // skipped; buttons and edit fields are TextViews and print too.
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // An empty field prints its hint instead; when it has neither text nor hint, nothing
            // is printed.
            CharSequence text = textView.length() > 0 ? textView.getText() : textView.getHint();
            if (text != null) {
                System.out.println("  " + text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
