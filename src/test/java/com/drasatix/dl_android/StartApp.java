package com.drasatix.dl_android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/**
 * The start (README): boots DLApp and SplashActivity in Robolectric against the stand-in server,
 * lets the app run to the screen it opens, and prints that screen's name and visible texts, for a
 * first install and for the start after it. Run with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServerTestBase {

    @Test
    public void start() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        print("first install", StartTest.launch());
        app.getSharedPreferences("dl_user", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST_INSTALL", false).apply();
        Activity main = StartTest.launch();
        run(3000);
        print("next start", main);
    }

    private static void print(String when, Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + when + ": " + screen.getClass().getSimpleName() + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
