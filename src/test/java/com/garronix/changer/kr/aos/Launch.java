/*
 * Builds MainActivity through Robolectric's full setup, drains the main looper, then prints what
 * start-up left behind: each toast's text, whether the activity is finishing, the no-title and
 * fullscreen window flags, and the class of the first view in the content frame. Nothing is
 * asserted; the output is for reading.
 */
package com.garronix.changer.kr.aos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity as Android would and prints what it shows: mvn -B test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Toasts and other work posted during start-up are only shown once the main looper is
        // drained.
        shadowOf(Looper.getMainLooper()).idle();
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            // The toast's text is read by reflection from the shadow's field named text.
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        System.out.println("finishing: " + activity.isFinishing());
        System.out.println("no title: " + activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        System.out.println("fullscreen: " + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // getChildAt(0) returns null on an empty content frame, so getClass() would then throw.
        System.out.println("content view: " + content.getChildAt(0).getClass().getName());
    }
}
