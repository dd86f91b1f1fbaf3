/*
 * Activity base that ties a presenter to the activity lifecycle. The presenter is created in
 * onCreate, subscribed in onResume, unsubscribed in onPause and destroyed in onDestroy; media
 * activities also release their player in onStop. The class also provides toasts, error handling,
 * activity results and access to the shared base component.
 */
package com.valdara.tsm.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.ToastMaker;

public abstract class BaseMvpActivity<P extends MvpPresenter> extends AbsAppBaseActivity implements MvpView {

    private static final String TAG_LOG = BaseMvpActivity.class.getSimpleName();
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate has already run onParseArgs, onCreateMembers and setUpUI,
        // so the presenter is still null inside those hooks.
        presenter = createPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    protected void onPause() {
        presenter.unsubscribe();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Applies only when a subclass overrides isMediaActivity to return true and its presenter
        // implements MvpMediaContract.
        if (isMediaActivity() && presenter instanceof MvpMediaContract) {
            ((MvpMediaContract) presenter).releaseMediaPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
        // Runs after the presenter is destroyed and lets go of this activity's hold on the shared
        // base component that getBaseComponent reads.
        TSMApp.getContext().releaseBaseComponentInstance();
    }

    /**
     * Create presenter instance
     */
    public abstract P createPresenter();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the presenter after the framework has handled it.
        presenter.loadResult(requestCode, resultCode, data);
    }

    @Override
    public void showSystemMessage(String message) {
        ToastMaker.make(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void openMyTeacher() {
        startActivity(UserProfileActivity.start(this, 3));
    }

    @Override
    public void handleSystemError(int errCode) {
        ErrorUtils.handleError(this, errCode);
    }

    protected boolean isMediaActivity() {
        return false;
    }

    public BaseComponent getBaseComponent() {
        return TSMApp.getContext().getBaseComponentCountingReference().get();
    }

    protected P getPresenter() {
        return presenter;
    }
}
