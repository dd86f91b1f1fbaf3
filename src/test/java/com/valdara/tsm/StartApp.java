package com.valdara.tsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Not a unit test: starts the app the way a phone does (see README). Starts the stand-in server, sets the
 * host's device state (network on, wired headset, permissions granted, a camera, surfaces for GL views),
 * launches the MAIN/LAUNCHER activity (or -Dlaunch.activity=...), makes the clicks named in
 * -Dlaunch.clicks=id,id,... (view resource names; a click that starts another screen follows it, and when a screen
 * closes the one below it is on top again and gets its result; google:id and
 * facebook:id click that sign-in button and log in a new account, see SignIn; list#n clicks row n of that list),
 * then prints the view tree of the screen it ends on and saves a screenshot to target/screenshots/app.png
 * (or -Dlaunch.out=...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = LevelHome.device();
        String name = System.getProperty("launch.activity");
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            name = found.get(0).activityInfo.name;
        }
        Activity activity = Screens.launch(new Intent(Intent.ACTION_MAIN).setClassName(app, name));
        String clicks = System.getProperty("launch.clicks", "");
        // The screens shown, the newest last: when one finishes, the one below it is on top again, as on a phone.
        List<Activity> shown = new ArrayList<>(Collections.singletonList(activity));
        for (String click : clicks.split(",")) {
            if (click.isEmpty()) continue;
            System.out.println("[start] click " + click);
            activity = click.startsWith("google:") ? SignIn.google(activity, click.substring(7), "Ann Example")
                    : click.startsWith("facebook:") ? SignIn.facebook(activity, click.substring(9), "Fay Book")
                    : click.contains("#") ? EventSteps.clickRow(activity, click.split("#")[0], Integer.parseInt(click.split("#")[1]))
                    : Screens.click(activity, click);
            // A GL view that shows gets its surface (the sing screen's camera preview and sing view).
            if (LevelHome.surfaces(activity.getWindow().getDecorView())) activity = Screens.settle(activity);
            if (activity != shown.get(shown.size() - 1)) shown.add(activity);
            while (activity.isFinishing() && shown.size() > 1) {
                Activity done = shown.remove(shown.size() - 1);
                activity = shown.get(shown.size() - 1);
                // A screen started for a result (a request code of 0 or more) hands it to the one below.
                if (requestCode(done) >= 0)
                    shadowOf(activity).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                activity = Screens.settle(activity);
                if (activity != shown.get(shown.size() - 1)) shown.add(activity);
            }
        }
        System.out.println("[start] screen " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("launch.out", "target/screenshots/app.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[start] screenshot: " + out.getAbsolutePath());
    }

    /** The request code that the screen was started with, as Robolectric's instrumentation noted it (-1: no result). */
    private static int requestCode(Activity started) throws Exception {
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        Method find = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
        find.setAccessible(true);
        Object noted = find.invoke(instrumentation, started.getIntent());
        Field code = noted.getClass().getDeclaredField("requestCode");
        code.setAccessible(true);
        return code.getInt(noted);
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String vis = v.getVisibility() == View.VISIBLE ? "" : (v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        System.out.println("[start] " + indent + v.getClass().getSimpleName() + id + text + vis);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
