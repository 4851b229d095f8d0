/*
 * Builds the launcher activity under Robolectric, then repeatedly drains the main looper and
 * follows each activity the front one started. At the end it prints the texts of the front
 * activity's views, and of the latest dialog if it still shows. loadActivity turns an intent's
 * component into an activity class, and printTexts walks a view tree depth-first.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.GameServers;

/**
 * The app's start on the Robolectric host: starts the stand-in game servers, launches the launcher
 * activity as Android would, lets the app go on from activity to activity, and prints what is on
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        GameServers.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives create, start, postCreate, resume and visible, so each activity is fully
        // on screen before the loop checks what it started.
        Activity front = Robolectric.buildActivity(loadActivity(launch), launch).setup().get();
        // At most 10 hops, so activities that keep starting each other cannot loop forever.
        for (int i = 0; i < 10; i++) {
            // Idling runs work posted to the main thread, so an activity started from a handler or
            // callback is recorded before getNextStartedActivity reads it.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(front).getNextStartedActivity();
            // Stops when nothing else was started, or when the intent names no component and so no
            // class can be loaded.
            if (next == null || next.getComponent() == null) {
                break;
            }
            front = Robolectric.buildActivity(loadActivity(next), next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity in front: " + front.getClass().getName());
        printTexts("  ", front.getWindow().getDecorView());
        // The latest dialog may already be dismissed, so isShowing keeps it out of the output.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Open dialog: " + dialog.getClass().getName());
            printTexts("  ", dialog.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(Intent intent) {
        try {
            // Throws IllegalStateException, failing the test, when the component's class is not on
            // the classpath.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(String indent, View view) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup) || view.getClass().getName().startsWith("com.solsatra")) {
            System.out.println(indent + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            // Children get the parent's indent unchanged, so the output is flat rather than
            // nested.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(indent, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
