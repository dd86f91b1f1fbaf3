/*
 * Android view for the pre-sing screen. It binds the inc_pre_sing layout widgets, forwards
 * video-switch changes and start clicks to PreSingPresenter, and implements the PreSingView
 * setters that the presenter calls back. Teacher and warning texts go through a TextSwitcher with
 * slide animations; the quotation mark and the text are tinted per message kind. resetView,
 * setNeutralMessage, setInfoMessage and setStatusCode have empty bodies here.
 */
package com.valdara.karaoke.engine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valdara.karaoke.widget.RoundedCornerProgressBar;

public final class PreSingScreen extends LayoutScreen implements CompoundButton.OnCheckedChangeListener, PreSingView {
    private Button startButton;
    private Switch videoRecordSwitch;
    private RoundedCornerProgressBar progressBar;
    private TextView titleView;
    private TextView videoRecordLabel;
    private ImageView quotationMark;
    private ConstraintLayout rootContainer;
    private TextSwitcher teacherMessageSwitcher;
    private View cameraControls;

    public PreSingScreen(ViewGroup container, PlaybackControl control, EngineConfig settings, SensiEngine progressTrack, ControllerHub hub) {
        super(R.layout.inc_pre_sing, container, control, settings, progressTrack, hub);
    }

    @Override
    protected void bindViews() {
        rootContainer = (ConstraintLayout) findView(R.id.cl__inc_pre_sing__root_container);
        titleView = (TextView) findView(R.id.tv__inc_pre_sing__screen_title);
        progressBar = (RoundedCornerProgressBar) findViewWithVisibility(R.id.rcpb__inc_pre_sing__progress_bar, View.VISIBLE);
        quotationMark = (ImageView) findView(R.id.tv__inc_pre_sing__quotation_mark);
        teacherMessageSwitcher = (TextSwitcher) findView(R.id.tv__inc_pre_sing__teacher_message);
        // New text slides in from the right and the old text slides out to the left whenever
        // setText is called.
        teacherMessageSwitcher.setInAnimation(rootView.getContext(), R.anim.slide_in_right);
        teacherMessageSwitcher.setOutAnimation(rootView.getContext(), R.anim.slide_out_left);
        // The switcher asks the factory for the views it alternates between; they are inflated
        // without attaching, because the switcher adds them itself.
        teacherMessageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                return LayoutInflater.from(rootView.getContext()).inflate(
                        R.layout.inc_pre_sing__teacher_message, teacherMessageSwitcher, false);
            }
        });
        cameraControls = findViewWithVisibility(R.id.rl__inc_pre_sing__camera_controls_container, View.GONE);


        // The switch and label start from saved state. setChecked runs before the listener is
        // registered, so this initial value does not call back into the presenter.
        boolean isSwitchEnabled = settings.getState().isVideoRecordEnabled();
        videoRecordSwitch = (Switch) findViewWithVisibility(R.id.sw__inc_pre_sing__video_record, View.VISIBLE);
        videoRecordSwitch.setChecked(isSwitchEnabled);
        videoRecordSwitch.setOnCheckedChangeListener(this);

        videoRecordLabel = (TextView) findView(R.id.tv__inc_pre_sing__sw_video_record_label);

        // Matches the colour that setVideoLabelHighlighted uses, but without the bold and shadow.
        videoRecordLabel.setTextColor(isSwitchEnabled ? Color.WHITE : rootView.getResources().getColor(R.color.dark_text));
        startButton = (Button) findClickableWithVisibility(R.id.btn__inc_pre_sing__start, View.VISIBLE, this);
        // Stays disabled until the presenter's enableStartIfReady turns it on.
        startButton.setEnabled(false);
    }

    @Override
    protected PreSingPresenter createPresenterBase() {
        return new PreSingPresenter(this, control, settings, engine, session);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the video-record switch is routed; other buttons are ignored.
        int id = buttonView.getId();
        if (R.id.sw__inc_pre_sing__video_record == id) {
            ((PreSingPresenter) presenter).setVideoRecord(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn__inc_pre_sing__start) {
            // Removing the listener means further taps send no more start requests.
            startButton.setOnClickListener(null);
            ((PreSingPresenter) presenter).start();
        }
    }

    @Override
    public void setProgress(float progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Empty body, so presenter calls to it change nothing on this screen.
     */
    public void resetView() {
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setStartEnabled(boolean enabled) {
        startButton.setEnabled(enabled);
    }

    @Override
    public void setNeutralMessage(String screenMessage) {
    }

    public void setInfoMessage(String neutralMessage) {

    }

    /**
     * Empty body; status codes set by the presenter are not shown here.
     */
    public void setStatusCode(int scoringStatus) {
    }

    @Override
    public void setCameraControlsVisible(boolean visible) {
        cameraControls.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWarningMessage(String warningMessage) {
        // TextSwitcher.setText puts the text on the next view and shows it, so getCurrentView
        // below returns the view that holds the new text.
        teacherMessageSwitcher.setText(warningMessage);
        int msgColor = rootView.getResources().getColor(
                R.color.teacher_message_warning);
        quotationMark.setColorFilter(msgColor);
        ((TextView) teacherMessageSwitcher.getCurrentView()).setTextColor(msgColor);
        // Animates the layout change caused by the new text inside the root container.
        TransitionManager.beginDelayedTransition(rootContainer);
    }

    @Override
    public void setPositiveMessage(String message) {
        teacherMessageSwitcher.setText(message);
        int msgColor = rootView.getResources().getColor(R.color.teacher_message_positive);
        quotationMark.setColorFilter(msgColor);
        ((TextView) teacherMessageSwitcher.getCurrentView()).setTextColor(msgColor);
        TransitionManager.beginDelayedTransition(rootContainer);
    }

    @Override
    public void setVideoRecordVisible(boolean chooseVideoRecord) {
        // The switch and its label are always shown or hidden together.
        videoRecordSwitch.setVisibility(chooseVideoRecord ? View.VISIBLE : View.GONE);
        videoRecordLabel.setVisibility(chooseVideoRecord ? View.VISIBLE : View.GONE);
    }

    /**
     * True gives bold white text with a 2.0 black shadow; false gives normal weight, the dark_text
     * colour and no shadow.
     */
    public void setVideoLabelHighlighted(boolean creditsPending) {
        videoRecordLabel.setTypeface(videoRecordLabel.getTypeface(),
                creditsPending ? Typeface.BOLD : Typeface.NORMAL);
        videoRecordLabel.setTextColor(creditsPending ? Color.WHITE :
                rootView.getResources().getColor(R.color.dark_text));
        videoRecordLabel.setShadowLayer(creditsPending ? 2.0f : 0.0f, 0.0f, 0.0f,
                creditsPending ? Color.BLACK : 0);
    }
}
