package com.valdara.tsm.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.ToastMaker;

/**
 * Fragment counterpart of BaseMvpActivity: owns the presenter and ties it to the fragment's
 * lifecycle.
 */
public abstract class BaseMvpFragment<P extends MvpPresenter> extends AbsAppBaseFragment implements MvpView {

    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after the arguments are parsed and before the view exists, so setUpUI may use
        // the presenter.
        presenter = createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        presenter.unsubscribe();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        unBindViews();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    /**
     * Create presenter instance
     */
    public abstract P createPresenter();

    /**
     * Releases the views bound in onCreateView.
     */
    public abstract void unBindViews();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.loadResult(requestCode, resultCode, data);
    }

    @Override
    public void showSystemMessage(String message) {
        ToastMaker.make(getActivity(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void handleSystemError(int errCode) {
        ErrorUtils.handleError(getActivity(), errCode);
    }

    public BaseComponent getBaseComponent() {
        return TSMApp.getContext().getBaseComponentCountingReference().get();
    }

    protected P getPresenter() {
        return presenter;
    }
}
