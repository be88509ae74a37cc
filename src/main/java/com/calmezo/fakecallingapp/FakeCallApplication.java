/*
 * Prefs.initPrefs runs with the application context in onCreate, which Android calls before any
 * activity, service or receiver of the process is created.
 */
package com.calmezo.fakecallingapp;

import android.app.Application;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Sets up Prefs once per process, before any screen reads it: the alarm may start the process
 * straight into IncomingCallActivity.
 */
public class FakeCallApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.initPrefs(this);
    }
}
