/*
 * Drives one social sign-in: startLogin caches the listener and starts the Google or Facebook
 * path, and loadResult routes the activity result back. Google results are read from the intent;
 * other results go to the view's Facebook callback manager, which calls onFbSuccess, onFbCancel or
 * onFbError. A Facebook success triggers a Graph profile request whose JSON becomes the listener's
 * success call, with a dialog when the email is missing. startLogin must run first, since the
 * callbacks use the listener it stores.
 */
package com.valdara.tsm.loginHelper;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelperPresenter<V extends LoginHelperContract.View, I extends LoginHelperContract.Interactor> extends BasePresenter<LoginHelperContract.View,LoginHelperContract.Interactor> implements LoginHelperContract.Presenter<LoginHelperContract.View,LoginHelperContract.Interactor> {

  private static final String TAG_LOG = LoginHelperPresenter.class.getSimpleName();
  private LoginHelperContract.LoginHelperListener loginHelperListener;
  /**
   * Request code for the Google sign-in activity; loadResult uses it to tell Google results from
   * those handed to the Facebook callback manager.
   */
  private static final int RC_SIGN_IN=800;

  /**
   * Set once the user chooses to continue without an email; it then stays true for every later
   * parse by this presenter.
   */
  private boolean allowLoginWithOutEmail;


  /**
   * @param baseView                The view bound to the presenter.
   * @param baseInteractor          The interactor bound to the presenter.
   * @param baseSchedulerProvider schedulerProvider for rx scheduling
   */
  LoginHelperPresenter(LoginHelperContract.View baseView, LoginHelperContract.Interactor baseInteractor, BaseSchedulerProvider baseSchedulerProvider) {
    super(baseView, baseInteractor, baseSchedulerProvider);
  }

  @Override
  public void loadResult(int requestCode, int resultCode, Intent data) {
    super.loadResult(requestCode, resultCode, data);
    // A null intent ends handling here, so no listener call is made for that result.
    if(data!=null){
      if(requestCode==RC_SIGN_IN){
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // Deferred until the view is ready because the handling touches the view's progress bar.
        startActionWhenViewIsReady(()->handleSignInResult(task));
      }else{
        getView().passResultToCallBackManager(requestCode,resultCode,data);
      }
    }
  }




  @Override
  public void startLogin(LoginHelperContract.LoginType type) {
    loginHelperListener = getView().getLoginHelperListener();
    switch (type){
      case Facebook:
        startFbLogin();
        break;
      case Google:
        startGoogleLogin();
        break;
    }

  }


  @Override
  public void onConnectionFailed() {
    showDefaultErrorDialog();


  }

  @Override
  public void onFbError(FacebookException error) {
    showDefaultErrorDialog();
    loginHelperListener.onLoginFailed();
  }

  @Override
  public void onFbSuccess(LoginResult result) {
    // Runs a Graph "me" request with the token from the login just completed; its callback hands
    // the returned JSON to parseFacebookResponse.
    GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),(object,response)->parseFacebookResponse(object));
    Bundle parameters = new Bundle();
    // picture.type(large) makes the picture come back nested as picture.data.url, which is the
    // path the parser reads.
    parameters.putString("fields", "id,name,gender,age_range,email,picture.type(large)");
    graphRequest.setParameters(parameters);
    graphRequest.executeAsync();
  }

  @Override
  public void onFbCancel() {
    loginHelperListener.onLoginCancelled();
  }



  private void startGoogleLogin() {
    getView().showProgressBar(true);
    // Signing out first means the sign-in intent starts without a cached account, so the user
    // picks an account each time.
    getView().getGoogleApiClient().signOut();
    getView().startGoogleSignInProcess(RC_SIGN_IN);
  }

  private void startFbLogin() {
    // Logging out clears the current token so the permission request is shown again, which lets
    // the email dialog's retry ask for email once more.
    LoginManager.getInstance().logOut();
    getView().startFbSignInProcess(Arrays.asList("public_profile", "email"));
  }

  private void showDefaultErrorDialog() {
    // The error dialog waits for the view, while the failure is reported to the listener straight
    // away.
    startActionWhenViewIsReady(()->getView().handleSystemError(1000));
    getView().getLoginHelperListener().onLoginFailed();
  }


  private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
    // The progress bar shown in startGoogleLogin is hidden before any outcome, success or error.
    getView().showProgressBar(false);
    try {
      GoogleSignInAccount account = completedTask.getResult(ApiException.class);
      String photoUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null;
      loginHelperListener.onLoginSuccess(LoginHelperContract.LoginType.Google,account.getId(),account.getDisplayName(),account.getEmail(),account.getIdToken(),photoUrl);

    } catch (ApiException e) {
      // 12501 and 13 are treated as the user cancelling the sign in
      if(e.getStatusCode()==12501||e.getStatusCode()==13){
        loginHelperListener.onLoginCancelled();
      }else{
        showDefaultErrorDialog();
      }
    }
  }

  /**
   * A null object is treated as a failed lookup and goes straight to the error dialog.
   */
  private void parseFacebookResponse(JSONObject json) {
    if(json==null){
      showDefaultErrorDialog();
      return;
    }
    String name;
    String email;
    String pictureUrl;

    // Any missing field lands in the catch and shows the email dialog, or the error dialog once
    // email is no longer required. This covers name, picture, id, and email when it is required.
    try {
      name = json.getString("name");
      if(!allowLoginWithOutEmail){
        email = json.getString("email");
      }else{
        email = null;
      }

      pictureUrl = json.getJSONObject("picture").getJSONObject("data").getString("url");

      json.has("gender");
      if(json.has("age_range")){
        JSONObject jsonObject = json.getJSONObject("age_range");
        if(!jsonObject.isNull("min")){
          jsonObject.getInt("min");
        }
        if(!jsonObject.isNull("max")){
          jsonObject.getInt("max");
        }

      }

      loginHelperListener.onLoginSuccess(LoginHelperContract.LoginType.Facebook,json.getString("id"),name,email, AccessToken.getCurrentAccessToken().getToken(),pictureUrl);
    } catch (JSONException e) {
      if(allowLoginWithOutEmail){
        showDefaultErrorDialog();
      }else{
        // Trace: with the flag false, a missing email throws and this dialog appears; choosing
        // Don't allow sets the flag and re-parses the same JSON with email null.
        showFacebookLoginFailedMsg(json);
      }
    }


  }

  private void showFacebookLoginFailedMsg(JSONObject json) {
    AndroidFrameworkUtils.MvpAlertDialogBuilder mvpAlertDialogBuilder = getView().getMvpAlertDialogBuilder();
    mvpAlertDialogBuilder.prepare();
    mvpAlertDialogBuilder.setAlertDialogTitle("Email Permission");
    mvpAlertDialogBuilder.setAlertDialogMessage("To continue enrolling to TSM Learn To Sing, we require a valid email address.");
    mvpAlertDialogBuilder.setAlertDialogPositiveBtn("Add Email",this::startFbLogin);
    // Don't allow reuses the JSON already fetched rather than making a new Graph request.
    mvpAlertDialogBuilder.setAlertDialogNegativeBtn("Don't allow",()->{allowLoginWithOutEmail=true;parseFacebookResponse(json);});
    mvpAlertDialogBuilder.setCancelable(true,()->loginHelperListener.onLoginCancelled());
    mvpAlertDialogBuilder.buildAndShow();

  }
}
