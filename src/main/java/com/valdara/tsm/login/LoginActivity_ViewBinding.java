/*
 * Binds LoginActivity's views by id: the main container, the guest text, the terms text, and the
 * Google and Facebook images. Debounced click listeners call startGuestLogin, startGoogleLogin and
 * startFbLogin. The one-argument constructor searches the window's decor view, so it must run
 * after setContentView, as setUpUI does. unbind clears the three fields and the three listeners
 * once and throws if called again.
 */
package com.valdara.tsm.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * These fields keep the clickable views so that unbind can detach their listeners.
     */
    private View view2131362817;
    private View view2131362217;
    private View view2131362216;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binds against the whole window content instead of a given root view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.cslMainContainer = Utils.findRequiredViewAsType(source, R.id.csl__act_login_main_container, "field 'cslMainContainer'", ViewGroup.class);
        // The guest view is both a field and a click target, so it is looked up once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.tv__act_login__guest_login, "field 'tvGuest' and method 'startGuestLogin'");
        target.tvGuest = Utils.castView(view, R.id.tv__act_login__guest_login, "field 'tvGuest'", TextView.class);
        view2131362817 = view;
        // The debouncing listener ignores taps that arrive before the previous one is handled, so
        // a quick double tap starts only one login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startGuestLogin();
            }
        });
        // tvLoginTC is filled here, before setUpUI formats its text.
        target.tvLoginTC = Utils.findRequiredViewAsType(source, R.id.tv__act_login_tc, "field 'tvLoginTC'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv__act_login__google_login, "method 'startGoogleLogin'");
        view2131362217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startGoogleLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv__act_login__fb_login, "method 'startFbLogin'");
        view2131362216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startFbLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.cslMainContainer = null;
        target.tvGuest = null;
        target.tvLoginTC = null;

        view2131362817.setOnClickListener(null);
        view2131362817 = null;
        view2131362217.setOnClickListener(null);
        view2131362217 = null;
        view2131362216.setOnClickListener(null);
        view2131362216 = null;
    }
}
