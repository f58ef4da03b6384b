/*
 * Shared launch helpers for the Robolectric tests: a profile server on loopback whose URL goes
 * into a system property, and a launcher launch that runs real threads and main-looper time until
 * the splash closes. They also push the network callbacks and walk all windows for their shown
 * texts. The start test draws every window into one bitmap and writes it out as a PNG.
 */
package com.ixdanor.ciao.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.profileserver.ProfileServer;

/**
 * The start command (README): Robolectric creates MainApplication from the manifest, then the
 * launcher MainActivity starts as Android would start it; the splash is waited out, the visible
 * texts are printed and the screen is saved to target/screen.png. Not part of the normal test run
 * (the name does not match Surefire's test patterns); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** The stand-in profile server on loopback, before the app reads its URL. */
    @BeforeClass
    public static void startProfileServer() throws Exception {
        // Set only once per JVM, so the test classes that each call this share one server.
        if (System.getProperty("ciao.profile.url") == null) {
            // Port 0 lets the system choose a free port; the server answers from the given JSON
            // file.
            int port = ProfileServer.start(0, new File("stubs/data/ad_config.json")).getAddress().getPort();
            System.setProperty("ciao.profile.url", "http://127.0.0.1:" + port);
        }
    }

    /** Launches MainActivity from the launcher and lets the app run until the splash has closed. */
    static MainActivity launch() throws InterruptedException {
        // Android starts this library provider from the merged manifest; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume with the launcher intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Background work (server list, ad config over loopback) runs on real threads; main-looper
        // time runs ahead one second at a time, past the splash's 12 s limit if need be.
        for (int i = 0; i < 30 && activity.getSupportFragmentManager().findFragmentByTag("splash") != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Runs whatever the last step posted before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The system reports the default network to the app's callbacks (Android does on registration; Robolectric does not). */
    static void reportNetwork() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Every registered callback receives the active network; the tests rely on this to start
        // the server fetch.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
    }

    /** Texts of the TextViews shown on screen, in every window (view-tree order). */
    static List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are left out.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Visiting children in index order gives a depth-first, pre-order list.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        View screen = activity.getWindow().getDecorView();
        for (String text : visibleTexts()) System.out.println("[screen] " + text);

        // The qualifiers give 360 by 640 dp at xhdpi (density 2), so the decor view is 720 by 1280
        // px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] at = new int[2];
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Each shown window root is drawn at its place on screen, with dialogs in their own
            // windows and later windows over earlier ones. Save and restore keep one window's
            // offset from carrying over to the next.
            if (!root.isShown()) continue;
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] saved " + png.getAbsolutePath());
    }
}
