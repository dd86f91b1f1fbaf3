package com.valdara.tsm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valdara.tsm.splash.SplashActivity;

/** Test steps shared by the school, stage, grade, level and certificate tests. */
final class LevelsFlow {

    private LevelsFlow() {
    }

    /** Starts the app as a phone does, closes the banner and continues as guest; ends on school selection. */
    static Activity guestAtSchoolSelection() throws Exception {
        TestServer.start();
        Activity a = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        if (a.getClass().getSimpleName().equals("BannerActivity")) a = Screens.click(a, "iv__act_notification__close");
        a = Screens.click(a, "tv__act_login__guest_login");
        return until(a, "SchoolSelectionActivity");
    }

    /** Starts the app, signs in with a new Google account and starts the western school; ends on the grade screen. */
    static Activity signedInAtGrades(String name) throws Exception {
        TestServer.start();
        Activity a = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        if (a.getClass().getSimpleName().equals("BannerActivity")) a = Screens.click(a, "iv__act_notification__close");
        a = Screens.click(until(SignIn.google(a, "iv__act_login__google_login", name), "SchoolSelectionActivity"), "iv__act_school_selection__english");
        return until(Screens.click(a, "tv__act_school_selection__continue_start"), "GradeSelectionActivity");
    }

    /** Settles again while the screen is not yet the named one (a first sync can outlast one settle). */
    static Activity until(Activity a, String simpleName) throws Exception {
        for (int i = 0; i < 20 && !a.getClass().getSimpleName().equals(simpleName); i++) a = Screens.settle(a);
        return a;
    }

    static View view(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    /** Clicks the shown text's nearest view that takes clicks (a list row, a card header), then settles. */
    static Activity clickText(Activity a, String text) throws Exception {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new IllegalArgumentException("no text \"" + text + "\" on " + a.getClass().getSimpleName());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return Screens.settle(a);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All text shown under the view, joined by " | ". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
