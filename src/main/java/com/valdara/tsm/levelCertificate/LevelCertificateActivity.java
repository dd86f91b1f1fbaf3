/*
 * Shows a level's certificate and passes every user action to LevelCertificatePresenter. The
 * curriculum id comes in as an intent extra. onParseArgs reads it, and createPresenter hands it to
 * loadCurriculum, so createPresenter relies on onParseArgs having run first. The presenter then
 * fills the text views through the setters, switches between the share button and the login row,
 * and calls back here for dialogs, the sync helper, uploads and a restart. The progress dialog and
 * sync helper are made on first use and reused after that.
 */
package com.valdara.tsm.levelCertificate;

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
 * Certificate for a completed level. Logged-in users can share it as an image; a guest is offered
 * Google or Facebook login instead.
 */
public class LevelCertificateActivity extends BaseMvpActivity<LevelCertificateContract.Presenter>
        implements LevelCertificateContract.View {

    /**
     * The same key is written by getActivityStartIntent and read by onParseArgs, so the two must
     * stay in step.
     */
    private static final String ARG_CURRICULUM_ID = "arg_curriculum_id";

    @BindView(R.id.csl__act_level_certificate__main_container)
    ViewGroup cslMainContainer;
    @BindView(R.id.ll__act_level_certificate__certificate)
    View llCertificate;
    @BindView(R.id.tv__act_level_certificate__app_title)
    TextView tvAppTitle;
    @BindView(R.id.tv__act_level_certificate__school_name)
    TextView tvSchoolName;
    @BindView(R.id.tv__act_level_certificate__username)
    TextView tvUsername;
    @BindView(R.id.tv__act_level_certificate__stage)
    TextView tvStage;
    @BindView(R.id.tv__act_level_certificate__grade_number)
    TextView tvGradeNumber;
    @BindView(R.id.tv__act_level_certificate__level)
    TextView tvLevel;
    @BindView(R.id.tv__act_level_certificate__grade)
    TextView tvGrade;
    @BindView(R.id.tv__act_level_certificate__result_description)
    TextView tvResultDescription;
    @BindView(R.id.tv__act_level_certificate__share)
    View tvShare;
    @BindView(R.id.ll__act_level_certificate__login)
    View llLogin;

    private Long curriculumId;
    private MvpProgressDialog mvpProgressDialog;
    private UserDbSyncHelper userDbSyncHelper;

    /**
     * A Long object is passed, so Java picks putExtra(String, Serializable) and not the primitive
     * long overload, which is what lets onParseArgs read it with getSerializableExtra. Null is
     * stored as is.
     */
    public static Intent getActivityStartIntent(Context context, Long curriculumId) {
        Intent intent = new Intent(context, LevelCertificateActivity.class);
        intent.putExtra(ARG_CURRICULUM_ID, curriculumId);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        // Returns null if the extra is missing, and loadCurriculum receives that null unchanged.
        curriculumId = (Long) getIntent().getSerializableExtra(ARG_CURRICULUM_ID);
    }

    @Override
    protected void setUpUI() {
        // The layout must be set before bind, because binding looks the views up in the window's
        // decor view and would find none.
        setContentView(R.layout.act_level_certificate);
        ButterKnife.bind(this);
    }

    @Override
    public LevelCertificateContract.Presenter createPresenter() {
        BaseComponent component = getBaseComponent();
        // Both collaborators come from the base component, so the presenter shares its interactor
        // and scheduler wiring with the rest of the app.
        LevelCertificatePresenter<LevelCertificateContract.View, LevelCertificateContract.Interactor> presenter =
                new LevelCertificatePresenter<>(this, component.provideLevelCertificateInteractor(), component.provideBaseScheduler());
        // Starts loading as soon as the presenter exists, using the curriculumId already read in
        // onParseArgs.
        presenter.loadCurriculum(curriculumId);
        return presenter;
    }

    @OnClick(R.id.iv__act_level_certificate__close)
    void onCloseClick() {
        getPresenter().onClickClose();
    }

    @OnClick(R.id.tv__act_level_certificate__share)
    void onShareClick() {
        getPresenter().onClickShare();
    }

    @OnClick(R.id.iv__act_level_certificate__google_login)
    void onGoogleLoginClick() {
        getPresenter().onLogin(LoginHelperContract.LoginType.Google);
    }

    @OnClick(R.id.iv__act_level_certificate__fb_login)
    void onFbLoginClick() {
        getPresenter().onLogin(LoginHelperContract.LoginType.Facebook);
    }

    @Override
    public void toggleShareUI(boolean showShare) {
        // The two views always take opposite states: true shows only the share button, false shows
        // only the login row.
        tvShare.setVisibility(showShare ? View.VISIBLE : View.GONE);
        llLogin.setVisibility(showShare ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setAppTitle(String title) {
        tvAppTitle.setText(title);
    }

    @Override
    public void setSchoolName(String schoolName) {
        tvSchoolName.setText(schoolName);
    }

    @Override
    public void setStage(String stage) {
        tvStage.setText(stage);
    }

    @Override
    public void setGradeNumber(String grade) {
        tvGradeNumber.setText(grade);
    }

    @Override
    public void setLevel(String level) {
        tvLevel.setText(level);
    }

    @Override
    public void setGrade(float score, String gradeLetter) {
        // The cast truncates the score, so 87.9 with "B" shows "B (87)".
        tvGrade.setText(String.format("%s (%d)", gradeLetter, (int) score));
    }

    @Override
    public void setUsername(String username) {
        tvUsername.setText(username);
    }

    @Override
    public void setResultDescription(String school, String stage, String grade, String level) {
        // The format uses the arguments in reverse order. With school "S", stage "Stage 1", grade
        // "Grade 2" and level "Level 3", the text reads "has completed Level 3 of Grade 2, Stage 1
        // at S."
        tvResultDescription.setText(String.format("has completed %s of %s, %s at %s.", level, grade, stage, school));
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /** Shares the certificate area as an image. */
    @Override
    public void shareCertificate(File imageFile) {
        // A null file skips the share call entirely. Both that and a false return from
        // shareViewAsImage show the same failure message.
        if (imageFile == null || !AndroidFrameworkUtils.shareViewAsImage(this, llCertificate, imageFile)) {
            showSystemMessage("Oops\u2026 Unable to share!");
        }
    }

    @Override
    public LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener) {
        // Builds a new helper on each call, attached to the main container, and returns the
        // presenter that the helper creates.
        return new LoginHelperView(this, cslMainContainer, loginType, loginHelperListener).createPresenter();
    }

    @Override
    public MvpProgressDialog getMvpProgressDialog() {
        // Created once and kept, so the presenter shows and hides the same dialog.
        if (mvpProgressDialog == null) {
            mvpProgressDialog = AndroidFrameworkUtils.progressDialog(this);
        }
        return mvpProgressDialog;
    }

    @Override
    public MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
        return AndroidFrameworkUtils.alertDialogBuilder(this);
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        // Lazily created and kept for the life of this activity instance.
        if (userDbSyncHelper == null) {
            userDbSyncHelper = new UserDbSyncHelper(this);
        }
        return userDbSyncHelper;
    }

    @Override
    public String getSubscriptionUserId() {
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    /**
     * The cast requires the application context to be a TSMApp. The upload runs as a foreground
     * service and does not depend on this screen staying open.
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
        // Finishing first and restarting with the same intent brings back the same curriculum id
        // extra, so the new instance loads the same certificate.
        finish();
        startActivity(getIntent());
    }
}
