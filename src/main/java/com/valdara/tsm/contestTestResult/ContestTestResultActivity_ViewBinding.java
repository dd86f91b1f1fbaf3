/*
 * Connects ContestTestResultActivity to its layout: the constructor looks up each annotated view
 * by id, stores it in the activity's field, and attaches click listeners that call onRetry,
 * onSubmit, onContinue and onPlayPause. The clickable views are also kept in this class's four
 * view fields so unbind can detach their listeners. unbind clears these references and the
 * activity's fields before handing over to the base binding, and it may run only once.
 */
package com.valdara.tsm.contestTestResult;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class ContestTestResultActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private ContestTestResultActivity target;

    /**
     * Hold the four clickable views so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View view2131362802;

    private View view2131362803;

    private View view2131362800;

    private View view2131362150;

    @UiThread
    public ContestTestResultActivity_ViewBinding(ContestTestResultActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContestTestResultActivity_ViewBinding(final ContestTestResultActivity target, View source) {
        // The base binding binds the parent class's views before this class binds its own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws with this description, naming both field and method, if the id
        // is absent; castView then checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv__act_contest_test_result__retry, "field 'tvRetry' and method 'onRetry'");
        target.tvRetry = Utils.castView(view, R.id.tv__act_contest_test_result__retry, "field 'tvRetry'", TextView.class);
        view2131362802 = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap calls onRetry once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv__act_contest_test_result__submit, "field 'tvSubmit' and method 'onSubmit'");
        target.tvSubmit = Utils.castView(view, R.id.tv__act_contest_test_result__submit, "field 'tvSubmit'", TextView.class);
        view2131362803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv__act_contest_test_result__continue, "field 'tvContinue' and method 'onContinue'");
        target.tvContinue = Utils.castView(view, R.id.tv__act_contest_test_result__continue, "field 'tvContinue'", TextView.class);
        view2131362800 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinue();
            }
        });
        // Views without a click handler are looked up and type-checked in a single step.
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_test_result__error_msg, "field 'tvErrorMsg'", TextView.class);
        target.rlVideoContainer = Utils.findRequiredViewAsType(source, R.id.rl__act_contest_test_result__video_container, "field 'rlVideoContainer'", RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.rl__act_contest_test_result_screen__video, "field 'videoView'", VideoView.class);
        target.cslMediaContainer = Utils.findRequiredViewAsType(source, R.id.cl_media_player_container, "field 'cslMediaContainer'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.ib__act_contest_test_result_play_pause, "field 'ibPlayPause' and method 'onPlayPause'");
        target.ibPlayPause = Utils.castView(view, R.id.ib__act_contest_test_result_play_pause, "field 'ibPlayPause'", ImageButton.class);
        view2131362150 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPause();
            }
        });
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_test_result_audio_progress, "field 'tvCurrentTime'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv__act_contest_test_result_audio_total_duration, "field 'tvTotalTime'", TextView.class);
        target.tlTeacherMessage = Utils.findRequiredViewAsType(source, R.id.tl__act_contest_test_result, "field 'tlTeacherMessage'", TeacherLayout.class);
        target.sbAudioProgressBar = Utils.findRequiredViewAsType(source, R.id.sb__act_contest_test__result_audio_progress, "field 'sbAudioProgressBar'", SeekBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ContestTestResultActivity target = this.target;
        // A second unbind fails fast instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRetry = null;
        target.tvSubmit = null;
        target.tvContinue = null;
        target.tvErrorMsg = null;
        target.rlVideoContainer = null;
        target.videoView = null;
        target.cslMediaContainer = null;
        target.ibPlayPause = null;
        target.tvCurrentTime = null;
        target.tvTotalTime = null;
        target.tlTeacherMessage = null;
        target.sbAudioProgressBar = null;
        target.tvTitle = null;

        // Removing the listeners stops the views from holding the activity through their click
        // callbacks.
        view2131362802.setOnClickListener(null);
        view2131362802 = null;
        view2131362803.setOnClickListener(null);
        view2131362803 = null;
        view2131362800.setOnClickListener(null);
        view2131362800 = null;
        view2131362150.setOnClickListener(null);
        view2131362150 = null;

        // The base class's bindings are cleared last, after this class's own.
        super.unbind();
    }
}
