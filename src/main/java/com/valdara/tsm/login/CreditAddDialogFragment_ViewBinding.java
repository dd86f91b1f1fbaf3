/*
 * Binds the credit dialog's views by resource id. It fills clRootContainer and tvUserCreditScore,
 * and attaches a debounced click listener to the done image that calls onClickDone. unbind undoes
 * this once: it clears the fields and the listener.
 */
package com.valdara.tsm.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class CreditAddDialogFragment_ViewBinding implements Unbinder {
    private CreditAddDialogFragment target;

    /**
     * Keeps the done view so that unbind can detach its click listener.
     */
    private View view2131362381;

    @UiThread
    public CreditAddDialogFragment_ViewBinding(final CreditAddDialogFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws if a required view is missing or has the wrong type, so a layout
        // without these ids fails when binding.
        target.clRootContainer = Utils.findRequiredViewAsType(source, R.id.cl_root_container, "field 'clRootContainer'", ConstraintLayout.class);
        target.tvUserCreditScore = Utils.findRequiredViewAsType(source, R.id.tv_user_credit_score, "field 'tvUserCreditScore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_btn_done, "method 'onClickDone'");
        view2131362381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final CreditAddDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of touching views that were
        // already released.
        this.target = null;

        target.clRootContainer = null;
        target.tvUserCreditScore = null;

        view2131362381.setOnClickListener(null);
        view2131362381 = null;
    }
}
