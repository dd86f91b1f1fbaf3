/*
 * Looks up the banner layout's views, stores them in BannerActivity's fields, and routes OK and
 * close clicks to the activity's onOkClick and onCloseClick through debouncing listeners. The two
 * clickable views are kept so that unbind can detach their listeners. unbind clears every
 * reference and can run only once.
 */
package com.valdara.tsm.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class BannerActivity_ViewBinding implements Unbinder {
    private BannerActivity target;

    private View view2131362819;
    private View view2131362218;

    public BannerActivity_ViewBinding(BannerActivity target) {
        // This form binds against the whole window, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public BannerActivity_ViewBinding(final BannerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv__act_notification__ok, "field 'tvOk' and method 'onOkClick'");
        target.tvOk = Utils.castView(view, R.id.tv__act_notification__ok, "field 'tvOk'", TextView.class);
        view2131362819 = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so one tap triggers onOkClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick();
            }
        });
        target.ivCoverArt = Utils.findRequiredViewAsType(source, R.id.iv__act_notification__cover_art, "field 'ivCoverArt'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv__act_notification__close, "field 'ivClose' and method 'onCloseClick'");
        target.ivClose = Utils.castView(view, R.id.iv__act_notification__close, "field 'ivClose'", ImageView.class);
        view2131362218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        BannerActivity target = this.target;
        // target is nulled at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvOk = null;
        target.ivCoverArt = null;
        target.ivClose = null;

        // Detaching the listeners removes their references to target, which let the views keep the
        // activity reachable.
        view2131362819.setOnClickListener(null);
        view2131362819 = null;
        view2131362218.setOnClickListener(null);
        view2131362218 = null;

        this.target = null;
    }
}
