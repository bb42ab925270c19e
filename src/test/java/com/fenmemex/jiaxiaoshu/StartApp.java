/*
 * Walks the app from LauncherActivity as a single test. It starts a Backend, sets the property the
 * app reads the server root from, then builds each started activity in turn. For every screen it
 * prints the visible texts, saves a PNG of the decor view under target/screens, and follows the
 * next activity that screen started. The walk stops after 10 screens, or earlier when a screen
 * starts none and offers no guide button that starts one.
 */
package com.fenmemex.jiaxiaoshu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.app.launcher.LauncherActivity;
import com.fenmemex.jiaxiaoshu.common.ApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command (see README): starts the backend stand-in (stubs/backend) on 127.0.0.1 and
 * points the app at it, launches the app in Robolectric, its host here, from LauncherActivity and
 * follows the screens it opens; each screen's texts go to the console and a picture of it to
 * target/screens/. On the guide it presses the button a new user presses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend(0, ApiManager.appkey);
        // Set before the first activity is built, so the app's first request already goes to this
        // backend.
        System.setProperty("jiaxiaoshu.backend", backend.root());
        System.out.println("== backend stand-in at " + backend.root());
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LauncherActivity.class);
        // The cap of 10 ends the walk even if two screens keep opening each other.
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs what the screen posted to the main looper, so texts it sets and activities it
            // starts are in place before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            // The two-digit prefix keeps the files in visit order, e.g. 01-LauncherActivity.png
            // and then 02-...
            String name = String.format("%02d-%s", n, type.getSimpleName());
            System.out.println("== screen " + name);
            print(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            // Needs a laid-out decor view: createBitmap throws when the width or height is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
            // The guide button is pressed only when the screen started nothing by itself. If the
            // press starts nothing either, intent stays null and the walk ends.
            intent = shadowOf(activity).getNextStartedActivity();
            View guideButton = activity.findViewById(R.id.btn_guide_start);
            if (intent == null && guideButton != null) {
                guideButton.performClick();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        backend.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            // EditText is a TextView, so inputs print as well. An empty input shows its hint in
            // brackets, e.g. [hint], and a view that still shows nothing is skipped.
            if (shown.isEmpty() && text instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                System.out.println("   " + shown);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
