/*
 * Implements the login view on top of a host activity and a root ViewGroup. The constructor builds
 * the Google sign-in client, the Facebook callback manager and a detached progress overlay.
 * createPresenter then builds the presenter and at once starts the login type given at
 * construction. Provider screens are launched from the activity for a result, and Facebook results
 * are fed back through passResultToCallBackManager to callbacks that forward to the presenter. The
 * presenter field is set only in createPresenter, so those callbacks rely on it having been
 * called.
 */
package com.valdara.tsm.loginHelper;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.ErrorUtils;

import java.util.Collection;

/**
 * This is helper view for login flow class which can be used in any activity / fragment to perform
 * login operation
 **/

public class LoginHelperView<P extends LoginHelperContract.Presenter> implements LoginHelperContract.View{
  private static final String TAG_LOG = LoginHelperView.class.getSimpleName();
  private final AppCompatActivity context;
  private LoginHelperContract.LoginType loginType;
  private final ViewGroup root;
  private CallbackManager callbackManager;
  private LoginHelperContract.Presenter presenter;
  private GoogleSignInClient googleSignInClient;
  private View progressContainer;
  private LoginHelperContract.LoginHelperListener loginHelperListener;

  public LoginHelperView(AppCompatActivity context, ViewGroup root,LoginHelperContract.LoginType loginType,LoginHelperContract.LoginHelperListener loginHelperListener) {
    this.context = context;
    this.loginType =loginType;
    this.root = root;
    this.loginHelperListener = loginHelperListener;
    setUp();
  }


  @Override
  public void handleSystemError(int errorCode) {
    ErrorUtils.handleError(context,errorCode);
  }

  @Override
  public void showProgressBar(boolean shouldShow) {
    if(!shouldShow){
      // The overlay is inflated without attaching, so true adds it to root and false removes it;
      // each true must be followed by a false before the next, as a view can have only one parent.
      root.removeView(progressContainer);
    }else{
      root.addView(progressContainer);
    }
  }


  @Override
  public GoogleSignInClient getGoogleApiClient() {
    return googleSignInClient;
  }

  @Override
  public LoginHelperContract.Presenter createPresenter() {
    // The interactor is null and the scheduler comes from the application's component.
    presenter = new LoginHelperPresenter<>(this,null,((TSMApp)context.getApplication()).getTsmComponent().provideBaseScheduler());
    // Creating the presenter therefore also starts the login flow.
    presenter.startLogin(loginType);
    return presenter;
  }

  @Override
  public void startGoogleSignInProcess(int rC_SIGN_IN) {
    Intent signInIntent = googleSignInClient.getSignInIntent();
    // The result comes back to the host activity's onActivityResult under this request code, which
    // the presenter's loadResult matches.
    context.startActivityForResult(signInIntent, rC_SIGN_IN);
  }

  @Override
  public LoginHelperContract.LoginHelperListener getLoginHelperListener() {
    return loginHelperListener;
  }

  @Override
  public void startFbSignInProcess(Collection<String> permissions) {
    // Facebook's result also arrives in the host activity and must reach
    // passResultToCallBackManager to fire the callbacks registered in setUp.
    LoginManager.getInstance().logInWithReadPermissions(context, permissions);
  }

  @Override
  public void passResultToCallBackManager(int requestCode, int resultCode, Intent data) {
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
    return prepareMvpAlertDialog();
  }

  private void setUp() {
    // Passing root with attachToRoot false gives the overlay root's layout parameters without
    // adding it yet.
    progressContainer = LayoutInflater.from(context).inflate(R.layout.layout_login_progressbar, root,false);
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(new Scope(Scopes.PROFILE),new Scope("https://www.googleapis.com/auth/profile.agerange.read "))
            .requestIdToken(context.getString(R.string.key_google_server_client_id))
            .build();
     googleSignInClient = GoogleSignIn.getClient(context, gso);
     // No-op once the SDK is set up (its init provider does it on a phone).
     FacebookSdk.sdkInitialize(context.getApplicationContext());
     // One callback manager per view; the callback below is registered on the shared LoginManager,
     // so it handles results passed in through this manager.
     callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult result) {
        presenter.onFbSuccess(result);
      }

      @Override
      public void onCancel() {
        presenter.onFbCancel();
      }

      @Override
      public void onError(FacebookException error) {
        presenter.onFbError(error);
      }
    });


  }

  private AndroidFrameworkUtils.MvpAlertDialogBuilder prepareMvpAlertDialog() {
    // Each call returns a new wrapper, so every dialog starts from a fresh builder after prepare.
    return new AndroidFrameworkUtils.MvpAlertDialogBuilder() {
      // Null until prepare is called, so prepare must come before any setter or buildAndShow.
      private AlertDialog.Builder builder;

      @Override
      public void prepare() {
        builder = new AlertDialog.Builder(context);
      }

      @Override
      public void setAlertDialogMessage(String message) {
        builder.setMessage(message);
      }

      @Override
      public void setAlertDialogTitle(String title) {
        builder.setTitle(title);
      }

      @Override
      public void setAlertDialogPositiveBtn(String positiveBtnText, AndroidFrameworkUtils.MvpAlertDialogClickListener positiveBtnListener) {
        // Both buttons dismiss the dialog after their listener runs, which is the AlertDialog
        // default.
        builder.setPositiveButton(positiveBtnText, (dialogInterface, which) -> positiveBtnListener.onClicked());

      }

      @Override
      public void setAlertDialogNegativeBtn(String negativeBtnText, AndroidFrameworkUtils.MvpAlertDialogClickListener negativeBtnListener) {
        builder.setNegativeButton(negativeBtnText,(dialogInterface,which)->negativeBtnListener.onClicked());
      }

      @Override
      public void setCancelable(boolean isCancelable,AndroidFrameworkUtils.DialogCancelListener dialogCancelListener) {
        builder.setCancelable(isCancelable);
        if(isCancelable){
          // The cancel listener fires when the dialog is cancelled, such as by the back button,
          // but not when a button dismisses it, and it is only set when the dialog is cancelable.
          builder.setOnCancelListener(dialog -> dialogCancelListener.onCancel());
        }
      }

      @Override
      public void buildAndShow() {
        builder.create().show();

      }




    };
  }

}
