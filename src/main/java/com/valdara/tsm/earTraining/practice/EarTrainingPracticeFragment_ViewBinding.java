/*
 * Wires the practice fragment's views and click handlers. The constructor finds both lists and two
 * buttons in the inflated view and attaches the click handlers. unbind undoes all of it, so the
 * fragment and those views stop referring to each other.
 */
package com.valdara.tsm.earTraining.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class EarTrainingPracticeFragment_ViewBinding implements Unbinder {
    private EarTrainingPracticeFragment target;

    /**
     * The button views are kept only so unbind can remove their listeners.
     */
    private View bgContinueBtnView;
    private View cancelView;

    @UiThread
    public EarTrainingPracticeFragment_ViewBinding(final EarTrainingPracticeFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, naming
        // the field in the message.
        target.rvIntervalList = Utils.findRequiredViewAsType(source, R.id.intervalList, "field 'rvIntervalList'", RecyclerView.class);
        target.rvQuestionList = Utils.findRequiredViewAsType(source, R.id.questionList, "field 'rvQuestionList'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bgContinueBtn, "method 'onClickStartQuiz'");
        bgContinueBtnView = view;
        // The debouncing listener drops clicks that arrive in quick succession. A double tap
        // therefore starts the quiz only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartQuiz();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_act_ear_training_practice_cancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EarTrainingPracticeFragment target = this.target;
        // A second call to unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvIntervalList = null;
        target.rvQuestionList = null;

        // Removing the listener stops the button's click handler from referring to the fragment.
        bgContinueBtnView.setOnClickListener(null);
        bgContinueBtnView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
