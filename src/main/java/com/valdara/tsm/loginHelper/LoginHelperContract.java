/*
 * Defines the contract between a login view, its presenter and an empty interactor for signing in
 * with Google or Facebook. It also defines the listener through which the caller receives the
 * outcome. The view owns the platform clients and dialogs, the presenter decides the flow, and the
 * listener is told of success, cancel or failure.
 */
package com.valdara.tsm.loginHelper;

import android.content.Intent;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import java.util.Collection;

public interface LoginHelperContract {
  enum LoginType{
    Google,Facebook
  }

  interface View extends MvpView{
    void showProgressBar(boolean show);


    GoogleSignInClient getGoogleApiClient();

    Presenter createPresenter();

    void startGoogleSignInProcess(int RC_SIGN_IN);

    LoginHelperListener getLoginHelperListener();

    void startFbSignInProcess(Collection<String> asList);

    void passResultToCallBackManager(int requestCode, int resultCode, Intent data);

    AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();
  }

  interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<View,Interactor>{
    void onConnectionFailed();

    void onFbError(FacebookException error);

    void onFbSuccess(LoginResult result);

    void onFbCancel();

    void startLogin(LoginType facebook);
  }

  interface Interactor extends MvpInteractor{

  }

  public interface LoginHelperListener {
    /**
     * For Google, accessToken carries the account's ID token and image may be null; for Facebook,
     * email is null when the user declined to share it.
     */
    public void onLoginSuccess(LoginType loginType,String id,String name,String email,String accessToken,String image);

    public void onLoginCancelled();

    public void onLoginFailed();
  }
}
