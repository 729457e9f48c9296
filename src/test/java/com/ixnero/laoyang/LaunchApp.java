/*
 * Boots an app activity under Robolectric from a command line and reports what it shows. launch
 * starts a local ApiServer and points the app at it through system properties. It then builds the
 * chosen activity, or the LAUNCHER one, and alternates idle with optional clicks and follow, which
 * builds each same-package screen the current one started. The final decor view is printed
 * recursively by dump and rasterised by screenshot. main runs the same test through JUnitCore and
 * turns its result into the exit code.
 */
package com.ixnero.laoyang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Start the app" from a command line, under Robolectric (there is no emulator and no screen):
 *
 *   mvn test -Dtest=LaunchApp                                   # the manifest's LAUNCHER activity
 *   mvn test -Dtest=LaunchApp -Dlaunch.clicks=tv_user_agreement_sure   # agree, then the main shell
 *   mvn test -Dtest=LaunchApp -Dlaunch.activity=com.ixnero.laoyang.MainActivity -Dlaunch.idleMs=3000
 *
 * It builds the activity (create/start/resume/visible), runs the main looper for launch.idleMs,
 * follows the screens the app opens, prints the view tree and writes &lt;build dir&gt;/screenshots/&lt;Activity&gt;.png (native graphics).
 * Excluded from the normal `mvn test` run (surefire excludes); -Dtest=... overrides that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // the app talks to the replacement API server (stubs/apiserver) on this machine
        ApiServer server = ApiServer.start();
        // Set before any activity is built, so the values are already in place when the app
        // starts.
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("wx.api.host", server.wxHost());
        System.out.println("replacement API server: " + server.baseUrl());
        Context ctx = RuntimeEnvironment.getApplication();
        // The empty default selects the package's launch intent; any other value is taken as a
        // class name in this package.
        String name = System.getProperty("launch.activity", "");
        Intent intent = name.isEmpty()
                ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : new Intent().setClassName(ctx, name);
        // getLaunchIntentForPackage returns null when no activity declares the launcher category,
        // so the run stops with a message naming the override.
        if (intent == null) throw new IllegalStateException("no LAUNCHER activity in the manifest; pass -Dlaunch.activity=");
        // launch.extras is a comma list of key=value string extras. Only the first '=' splits, so
        // a=b=c gives key a and value b=c. An entry with no '=' or a leading '=' is skipped, and
        // so is the single empty entry of the default.
        for (String kv : System.getProperty("launch.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        long idleMs = Long.getLong("launch.idleMs", 2000);

        // setup drives create, start, resume and visible, so the decor view is attached and laid
        // out before idling.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(idleMs);
        // -Dlaunch.clicks=tv_user_agreement_sure,nav_msg : click views by id name, in order, idling after
        // each; when a click starts another screen of the app, that screen is started and becomes the
        // current one, as on a device
        for (String idName : System.getProperty("launch.clicks", "").split(",")) {
            if (idName.isEmpty()) continue;
            // getIdentifier returns 0 for an unknown name. That is mapped to null, so an unknown
            // id and an id missing from the current layout fail the same way.
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            View target = id == 0 ? null : activity.findViewById(id);
            if (target == null) throw new IllegalArgumentException("no view with id " + idName);
            System.out.println("click #" + idName + " -> " + target.performClick());
            idle(idleMs);
            // A click may open another screen, so later ids are looked up in that screen.
            activity = follow(activity, idleMs);
        }
        // This covers screens started without any click, such as a splash opening the shell while
        // launch.clicks is empty.
        activity = follow(activity, idleMs);
        View root = activity.getWindow().getDecorView();
        // Sizes are in pixels at the xhdpi qualifier, so the 360dp width prints as 720.
        System.out.println("== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + " px)");
        dump(root, "");
        // The file is named after the final activity's simple class name, so a rerun overwrites
        // it.
        File png = new File(System.getProperty("screenshots.dir", "target/screenshots"), activity.getClass().getSimpleName() + ".png");
        screenshot(root, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /** The screen the app started last, if the current one started one (the splash opens the main shell). */
    static Activity follow(Activity activity, long idleMs) throws Exception {
        // getNextStartedActivity consumes the queued intent, so each started intent is followed at
        // most once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only explicit intents into this package are followed. An implicit intent, or one aimed
        // at another app, ends the chain.
        while (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(activity.getPackageName())) {
            System.out.println("-> " + next.getComponent().getClassName());
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            idle(idleMs);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    static void idle(long ms) throws InterruptedException {
        // The deadline is wall-clock time. The looper is drained at least once even when ms is 0,
        // then about every 20 ms until the time runs out.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives work on other threads time to post results before the next drain.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    static void screenshot(View root, File png) throws Exception {
        // createBitmap throws when the root has zero width or height, that is, when it was never
        // laid out.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The result of mkdirs is not checked; a failure surfaces as FileOutputStream's
        // FileNotFoundException.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void dump(View v, String indent) {
        String id = "";
        // Ids with a zero top byte are printed without a name. getResourceEntryName can still
        // throw, and then the id is left blank.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) { // generated ids have no name
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]" + vis);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /** Same launcher without surefire: java -cp "target/test-classes:target/classes:$(cat target/test.classpath)" ... */
    public static void main(String[] args) {
        // An explicit robolectric.usePreinstrumentedJars property is kept; otherwise
        // preinstrumented jars are turned off.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length > 0) System.setProperty("launch.activity", args[0]);
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Each failure's trace goes to stderr, then the exit code is 0 on success and 1 on any
        // failure.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
