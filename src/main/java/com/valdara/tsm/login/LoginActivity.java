/*
 * Login screen that acts as the MVP view for LoginContract. It reads two intent flags, inflates
 * the layout, and creates a LoginPresenter for Google, Facebook and guest login. It answers the
 * presenter's requests with Android pieces: progress and alert dialog adapters, activity launches,
 * the credit dialog and the upload service. Clicks arrive through the ButterKnife binding and go
 * to the presenter. The credit dialog's close comes back through CreditDialogListener.
 * createPresenter passes showLoginForGuest to loadInitialUi, so the flags must be parsed before it
 * runs.
 */
package com.valdara.tsm.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog.Builder;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.onesignal.OneSignal;
import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.login.LoginContract.CreditDialogListener;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.loginHelper.LoginHelperView;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils.DialogCancelListener;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpAlertDialogBuilder;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpAlertDialogClickListener;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpProgressDialog;
import com.valdara.tsm.webView.WebViewActivity;

public class LoginActivity<P extends LoginContract.Presenter> extends BaseMvpActivity<LoginContract.Presenter> implements
        LoginContract.View, CreditDialogListener {

    private static final String TAG_LOG = LoginActivity.class.getSimpleName();
    private static final String ARG_LOGIN_FOR_GUEST = "arg_login_for_guest";
    private static final String ARG_MAINTAIN_BACK_STACK = "arg_maintain_back_stack";
    ViewGroup cslMainContainer;
    TextView tvGuest;
    private MvpProgressDialog mvpProgressDialog;
    private boolean showLoginForGuest;
    private boolean maintainBackStack;
    private UserDbSyncHelper userDbSyncHelper;

    /**
     * Returns the intent without starting it, so a caller may use startActivityForResult.
     * hasToSendResult detects that case.
     */
    public static Intent start(Context context, boolean showLoginForGuest, boolean maintainBackStack) {
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(ARG_LOGIN_FOR_GUEST, showLoginForGuest);
        intent.putExtra(ARG_MAINTAIN_BACK_STACK, maintainBackStack);
        return intent;
    }

    @Override
    protected void onCreateMembers(Bundle savedInstanceState) {

    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        final Intent intent = getIntent();
        // Both flags default to true when the intent lacks the extra.
        showLoginForGuest = intent.getBooleanExtra(ARG_LOGIN_FOR_GUEST, true);
        maintainBackStack = intent.getBooleanExtra(ARG_MAINTAIN_BACK_STACK, true);
    }

    @Override
    protected void setUpUI() {
        setContentView(R.layout.act_login);
        // Binding must come before setTvLoginTC, because it is what fills tvLoginTC.
        ButterKnife.bind(this);
        setTvLoginTC(tvLoginTC);
    }
    /**
     * Filled by LoginActivity_ViewBinding, like cslMainContainer and tvGuest.
     */
    TextView tvLoginTC;

    @Override
    public LoginContract.Presenter createPresenter() {
        final BaseComponent component = getBaseComponent();
        final LoginPresenter loginPresenter = new LoginPresenter(LoginActivity.this, component.provideLoginInteractor(), component.provideBaseScheduler());
        // The guest option's visibility is set on the new presenter before it is handed back.
        loginPresenter.loadInitialUi(showLoginForGuest);
        return loginPresenter;
    }

    /**
     * Called by the debounced click listeners in the binding class. The cast is needed because the
     * presenter is stored under the raw generic type.
     */
    void startGoogleLogin() {
        ((LoginContract.Presenter) getPresenter()).doGoogleLogin();
    }

    void startFbLogin() {
        ((LoginContract.Presenter) getPresenter()).doFbLogin();
    }

    void startGuestLogin() {
        ((LoginContract.Presenter) getPresenter()).doGuestLogin();
    }

    /**
     * Called by CreditAddDialogFragment on its done button or the back key.
     */
    @Override
    public void onClickCloseDialog() {
        ((LoginContract.Presenter) getPresenter()).onClickCloseCreditDialog();
    }

    @Override
    public void showSchoolSelectionUi() {
        final Intent startIntent = SchoolSelectionActivity.start(LoginActivity.this);
        // CLEAR_TASK together with NEW_TASK empties the task first, so back from school selection
        // does not return to login.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startIntent);
    }

    /**
     * Joins the four parts of label_TC as 0+1+2+"\n"+3 and makes part 1 (terms) and part 3
     * (privacy) clickable. For example, with part lengths 10, 5, 4 and 7, the terms span covers
     * 10..15 and the privacy span covers 20..27.
     */
    private void setTvLoginTC(final TextView tvLoginTC) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getStringArray(R.array.label_TC)[0]);
        spannableStringBuilder.append(getResources().getStringArray(R.array.label_TC)[1]);
        // Each span starts at the current length minus the length of the part just appended, so it
        // covers exactly that part.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ((LoginContract.Presenter) presenter).goToTermsOfService();
            }
        }, spannableStringBuilder.length() - getResources().getStringArray(R.array.label_TC)[1].length(),
                spannableStringBuilder.length(), 0);
        spannableStringBuilder.append(getResources().getStringArray(R.array.label_TC)[2]);
        spannableStringBuilder.append("\n").append(getResources().getStringArray(R.array.label_TC)[3]);
        getResources().getStringArray(R.array.label_TC)[0].length();
        getResources().getStringArray(R.array.label_TC)[1].length();
        getResources().getStringArray(R.array.label_TC)[2].length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ((LoginContract.Presenter) presenter).goToPrivacyPolicy();
            }
        }, spannableStringBuilder.length() - getResources().getStringArray(R.array.label_TC)[3].length(), spannableStringBuilder.length(), 0);
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        tvLoginTC.setMovementMethod(LinkMovementMethod.getInstance());
        tvLoginTC.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener) {
        // Creates a helper view placed in the main container and returns its presenter. The
        // listener receives the login outcome.
        return new LoginHelperView(this, cslMainContainer, loginType, loginHelperListener).createPresenter();
    }

    /**
     * Created lazily and cached, so the presenter always gets the same adapter.
     */
    @Override
    public MvpProgressDialog getMvpProgressDialog() {
        if (mvpProgressDialog != null) {
            return mvpProgressDialog;
        }
        mvpProgressDialog = new MvpProgressDialog() {
            private ProgressDialog progressDialog;

            // Each call replaces the ProgressDialog. It must come before setCancelable, show,
            // setTitle, setMessage, dismiss or reset, because those use progressDialog without a
            // null check.
            @Override
            public void prepareProgressBar(String message) {
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setMessage(message);
            }

            @Override
            public void setCancelable(boolean cancelable, final DialogCancelListener dialogCancelListener) {
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(cancelable);
                // A listener set earlier stays in place until reset.
                if (!cancelable || dialogCancelListener == null) {
                    return;
                }
                progressDialog.setOnCancelListener(dialog -> dialogCancelListener.onCancel());
            }

            @Override
            public void show() {
                progressDialog.show();
            }

            @Override
            public void setTitle(String title) {
                progressDialog.setTitle(title);
            }

            @Override
            public void setMessage(String message) {
                progressDialog.setMessage(message);
            }

            @Override
            public void dismiss() {
                progressDialog.dismiss();
            }

            // Restores the defaults for title, cancelability and cancel listener. The message is
            // left unchanged.
            @Override
            public void reset() {
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }
        };
        return mvpProgressDialog;
    }

    @Override
    public boolean hasToSendResult() {
        // getCallingActivity is non-null only when this activity was started for a result.
        return getCallingActivity() != null;
    }

    @Override
    public void showGuestLogin(boolean visibility) {
        // GONE also removes the guest view's space from the layout.
        tvGuest.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPreviousUi() {
        finish();
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        // Lazily created once and then reused.
        if (userDbSyncHelper == null) {
            userDbSyncHelper = new UserDbSyncHelper(this);
        }
        return userDbSyncHelper;
    }

    /**
     * Starts the SubmitToTSMView service in the foreground through the application class, passing
     * uploadImmediate into its intent.
     */
    @Override
    public void startUpload(boolean uploadImmediate) {
        ((TSMApp) getApplicationContext()).startServiceInForeground(SubmitToTSMView.start(this, uploadImmediate));
    }

    @Override
    public MvpAlertDialogBuilder getMvpAlertDialogBuilder(){
        // A new adapter is made on each call, unlike the cached progress dialog. prepare must be
        // called before any setter.
        return new MvpAlertDialogBuilder(){
            private Builder builder;
            @Override
            public void prepare(){
                builder = new Builder(LoginActivity.this);
            }

            @Override
            public void setAlertDialogMessage(String message){
                builder.setMessage(message);
            }

            @Override
            public void setAlertDialogTitle(String title){
                builder.setTitle(title);
            }

            @Override
            public void setAlertDialogPositiveBtn(String text, final MvpAlertDialogClickListener onClickListener){
                // A null listener still adds the button. Pressing it only dismisses the dialog.
                builder.setPositiveButton(text, onClickListener == null ? null : (dialog, which) -> onClickListener.onClicked());
            }

            @Override
            public void setAlertDialogNegativeBtn(String text, final MvpAlertDialogClickListener onClickListener){
                builder.setNegativeButton(text, onClickListener == null ? null : (dialog, which) -> onClickListener.onClicked());
            }

            @Override
            public void setCancelable(boolean cancelable, final DialogCancelListener dialogCancelListener){
                builder.setCancelable(cancelable);
                // Only cancelable dialogs get a cancel callback.
                if(!cancelable){
                    return;
                }
                builder.setOnCancelListener(dialog -> dialogCancelListener.onCancel());
            }

            @Override
            public void buildAndShow(){
                builder.create().show();
            }
        };
    }

    @Override
    public void showWebViewActivity(String url, String pageTitle) {
        final Intent startIntent = WebViewActivity.getStartIntent(LoginActivity.this, url, pageTitle);
        startActivity(startIntent);
    }

    @Override
    public void showCreditDialog(String userCredit) {
        // The tag is the fragment's simple class name.
        final CreditAddDialogFragment creditAddDialogFragment = CreditAddDialogFragment.newInstance(userCredit);
        creditAddDialogFragment.show(getSupportFragmentManager(), CreditAddDialogFragment.class.getSimpleName());
    }

    @Override
    public String getSubscriptionUserId() {
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    @Override
    public boolean doMaintainBackStack() {
        // Taken from the launching intent in onParseArgs, with true as the default.
        return maintainBackStack;
    }
}
