/*
 * Starts the activity that the app's manifest marks as its launcher under Robolectric, then prints
 * the window title followed by the text of each visible text view, walking the view tree in order.
 */
package com.mivolia.smart_lock1;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, as an example: Robolectric launches the app's launcher activity and this prints
 * what its screen shows. Run it with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names its target only by class name, so the class is loaded by
        // reflection and checked to be an Activity before Robolectric can build it.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println("[" + activity.getTitle() + "]");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : "(" + text.getHint() + ")";
            // Buttons and edit fields are TextView subclasses and print here too; an empty field
            // shows its hint in parentheses, or nothing when it has no hint.
            System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : hint));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
