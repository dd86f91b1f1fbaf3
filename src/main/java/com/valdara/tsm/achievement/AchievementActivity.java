/*
 * Shows a song or lesson certificate chosen by the id and type in the launch intent. onParseArgs
 * reads those extras, setUpUI inflates and binds the views, and createPresenter builds the
 * presenter and has it load the item at once. The presenter then fills the view through the
 * contract's setters and chooses between the share button and the login row. This activity also
 * supplies the helpers the presenter asks for: the progress dialog, dialog builders, the database
 * sync helper, the login presenter and the upload service start.
 */
package com.valdara.tsm.achievement;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.onesignal.OneSignal;
import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.loginHelper.LoginHelperView;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpAlertDialogBuilder;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpProgressDialog;

import java.io.File;

/**
 * Certificate for a completed song (type 1) or lesson (type 2). Logged-in users can share it as an
 * image; a guest is offered Google or Facebook login instead.
 */
public class AchievementActivity extends BaseMvpActivity<AchievementContract.Presenter>
        implements AchievementContract.View {

    /**
     * Extra keys written by getActivityStartIntent and read back in onParseArgs.
     */
    private static final String ARG_ITEM_ID = "arg_item_id";
    private static final String ARG_ITEM_TYPE = "arg_item_type";

    @BindView(R.id.csl__act_achievement__main_container)
    ViewGroup cslMainContainer;
    @BindView(R.id.ll__act_achievement__certificate)
    View llCertificate;
    @BindView(R.id.tv__act_achievement__app_title)
    TextView tvAppTitle;
    @BindView(R.id.tv__act_achievement__username)
    TextView tvUsername;
    @BindView(R.id.ll__act_achievement__song_details)
    View llSongDetails;
    @BindView(R.id.tv__act_achievement__song_name)
    TextView tvSongName;
    @BindView(R.id.tv__act_achievement__artist_name)
    TextView tvArtistName;
    @BindView(R.id.ll__act_achievement__lesson_details)
    View llLessonDetails;
    @BindView(R.id.tv__act_achievement__lesson_title)
    TextView tvLessonTitle;
    @BindView(R.id.tv__act_achievement__lesson_names)
    TextView tvLessonNames;
    @BindView(R.id.tv__act_achievement__score)
    TextView tvScore;
    @BindView(R.id.tv__act_achievement__share)
    View tvShare;
    @BindView(R.id.ll__act_achievement__login)
    View llLogin;

    private Long itemId;
    private int itemType;
    private MvpProgressDialog mvpProgressDialog;
    private UserDbSyncHelper userDbSyncHelper;

    public static Intent getActivityStartIntent(Context context, Long itemId, int itemType) {
        Intent intent = new Intent(context, AchievementActivity.class);
        // The id is stored as a serializable Long, so a null id survives the trip and comes back
        // as null.
        intent.putExtra(ARG_ITEM_ID, itemId);
        intent.putExtra(ARG_ITEM_TYPE, itemType);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        itemId = (Long) intent.getSerializableExtra(ARG_ITEM_ID);
        // Defaults to 0 when the extra is absent, which is neither the song type 1 nor the lesson
        // type 2.
        itemType = intent.getIntExtra(ARG_ITEM_TYPE, 0);
    }

    @Override
    protected void setUpUI() {
        setContentView(R.layout.act_achievement);
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // content.
        ButterKnife.bind(this);
    }

    @Override
    public AchievementContract.Presenter createPresenter() {
        BaseComponent component = getBaseComponent();
        AchievementPresenter presenter = new AchievementPresenter(this,
                component.provideAchievementInteractor(), component.provideBaseScheduler());
        // Loading starts before the presenter is returned and uses itemType and itemId, so
        // onParseArgs must already have run.
        presenter.loadAchievement(itemType, itemId);
        return presenter;
    }

    @OnClick(R.id.iv__act_achievement__close)
    void onCloseClick() {
        getPresenter().onClickCloseActivity();
    }

    @OnClick(R.id.tv__act_achievement__share)
    void onShareClick() {
        getPresenter().onClickShare();
    }

    @OnClick(R.id.iv__act_achievement__google_login)
    void onGoogleLoginClick() {
        getPresenter().onLogin(LoginHelperContract.LoginType.Google);
    }

    @OnClick(R.id.iv__act_achievement__fb_login)
    void onFbLoginClick() {
        getPresenter().onLogin(LoginHelperContract.LoginType.Facebook);
    }

    @Override
    public void toggleShareUI(boolean showShare) {
        // Share and login are exclusive: true shows share and hides the login row, false does the
        // reverse.
        tvShare.setVisibility(showShare ? View.VISIBLE : View.GONE);
        llLogin.setVisibility(showShare ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideLessonViewDetails() {
        llLessonDetails.setVisibility(View.GONE);
    }

    @Override
    public void hideSongViewDetails() {
        llSongDetails.setVisibility(View.GONE);
    }

    @Override
    public void setAppTitle(String title) {
        tvAppTitle.setText(title);
    }

    @Override
    public void setUsername(String username) {
        tvUsername.setText(username);
    }

    @Override
    public void setSongName(String songName) {
        tvSongName.setText(songName);
    }

    @Override
    public void setArtistName(String artistName) {
        tvArtistName.setText(artistName);
    }

    @Override
    public void setLessonTitle(String lessonTitle) {
        tvLessonTitle.setText(lessonTitle);
    }

    @Override
    public void setAccomplishedLessonDetails(String lessonNames) {
        tvLessonNames.setText(lessonNames);
    }

    @Override
    public void setScore(int score, boolean animate) {
        if (!animate) {
            tvScore.setText(String.valueOf(score));
            return;
        }
        // Counts up from 0 to the score.
        ValueAnimator animator = ValueAnimator.ofInt(0, score);
        // Counts up over one second. For a score of 80, the text runs through the animated
        // integers from 0 to 80.
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> tvScore.setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /** Shares the certificate area as an image. */
    @Override
    public void shareCertificate(File imageFile) {
        // A null file and a failed share both end in the same message.
        if (imageFile == null || !AndroidFrameworkUtils.shareViewAsImage(this, llCertificate, imageFile)) {
            showSystemMessage("Oops\u2026 Unable to share!");
        }
    }

    @Override
    public LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener) {
        // Each call builds a new login helper view attached to the main container and returns its
        // presenter.
        return new LoginHelperView(this, cslMainContainer, loginType, loginHelperListener).createPresenter();
    }

    @Override
    public MvpProgressDialog getMvpProgressDialog() {
        // Created on first request and then reused, so every caller shares one dialog.
        if (mvpProgressDialog == null) {
            mvpProgressDialog = AndroidFrameworkUtils.progressDialog(this);
        }
        return mvpProgressDialog;
    }

    @Override
    public MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
        // Unlike the progress dialog, a new builder is made on each call.
        return AndroidFrameworkUtils.alertDialogBuilder(this);
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        if (userDbSyncHelper == null) {
            userDbSyncHelper = new UserDbSyncHelper(this);
        }
        return userDbSyncHelper;
    }

    @Override
    public String getSubscriptionUserId() {
        // Reads the push subscription user id from the OneSignal SDK state.
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    /**
     * Casts the application context to TSMApp, which starts the upload service in the foreground.
     */
    @Override
    public void startUpload(boolean uploadImmediate) {
        ((TSMApp) getApplicationContext()).startServiceInForeground(SubmitToTSMView.start(this, uploadImmediate));
    }

    /**
     * The user database was replaced by a login, so the screen starts over from its intent.
     */
    @Override
    public void restartView() {
        // finish comes before startActivity with the same intent, so the new instance loads the
        // same item id and type.
        finish();
        startActivity(getIntent());
    }
}
