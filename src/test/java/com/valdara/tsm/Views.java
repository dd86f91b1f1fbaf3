package com.valdara.tsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helper: finds views by resource name and reads the texts a screen shows. */
public final class Views {

    private Views() {
    }

    /**
     * Settles the screen (see {@link Screens#settle}) again and again, while background work goes on,
     * until the screen of the given class is reached, at most 30 s; returns the screen it ends on.
     */
    public static Activity settleUntil(Activity activity, Class<? extends Activity> screen) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!screen.isInstance(activity) && System.currentTimeMillis() < deadline) activity = Screens.settle(activity);
        return activity;
    }

    /**
     * Clicks the view, then runs the main looper once without following started screens (their intents
     * stay to be read). The looper run also lets ButterKnife's click debouncing, which is static, take
     * the next click, in this test or the next one.
     */
    public static void click(Activity activity, String idName) {
        find(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles the screen, again while the app shows a progress dialog (background work), at most 30 s. */
    public static Activity settleWhileBusy(Activity activity) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        activity = Screens.settle(activity);
        while (ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()
                && System.currentTimeMillis() < deadline)
            activity = Screens.settle(activity);
        return activity;
    }

    public static View find(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Texts of the visible TextViews of the screen, in tree order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
