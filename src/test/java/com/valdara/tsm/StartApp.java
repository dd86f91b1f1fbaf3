package com.valdara.tsm;

import android.app.Activity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Not a unit test: starts the app the way a phone does (see README). Starts the stand-in server, sets the
 * host's device state (network on, wired headset, permissions granted, a camera, surfaces for GL views),
 * launches the MAIN/LAUNCHER activity (or -Dlaunch.activity=...), makes the clicks named in
 * -Dlaunch.clicks=id,id,... (view resource names; a click that starts another screen follows it; google:id and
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
        for (String click : clicks.split(",")) {
            if (click.isEmpty()) continue;
            System.out.println("[start] click " + click);
            activity = click.startsWith("google:") ? SignIn.google(activity, click.substring(7), "Ann Example")
                    : click.startsWith("facebook:") ? SignIn.facebook(activity, click.substring(9), "Fay Book")
                    : click.contains("#") ? EventSteps.clickRow(activity, click.split("#")[0], Integer.parseInt(click.split("#")[1]))
                    : Screens.click(activity, click);
            // A GL view that shows gets its surface (the sing screen's camera preview and sing view).
            if (LevelHome.surfaces(activity.getWindow().getDecorView())) activity = Screens.settle(activity);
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
