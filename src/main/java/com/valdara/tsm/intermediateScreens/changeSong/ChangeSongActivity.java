/*
 * Screen that tells the user how to swap a core or popular song. The launching intent carries a
 * flag, the presenter turns it into header text, and the view methods here show that text, open
 * the FAQ page or close the screen. Button clicks arrive through the view binding and are passed
 * straight to the presenter.
 */
package com.valdara.tsm.intermediateScreens.changeSong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.webView.WebViewActivity;

public class ChangeSongActivity<P extends ChangeSongContract.Presenter>
        extends BaseMvpActivity<ChangeSongContract.Presenter>
        implements ChangeSongContract.View {

    private static final String ARG_IS_CORE = "arg_is_core";

    TextView tvBarTitle;
    TextView tvHeader;

    private boolean isCore;

    /**
     * loadData runs with the isCore value parsed from the intent, so that value must already be
     * set when the presenter is created.
     */
    @Override
    public ChangeSongContract.Presenter createPresenter() {
        BaseComponent component = getBaseComponent();
        ChangeSongPresenter<ChangeSongContract.View, ChangeSongContract.Interactor> presenter = new ChangeSongPresenter<>(
                this,
                component.provideChangeSongInteractor(),
                component.provideBaseScheduler());
        presenter.loadData(isCore);
        return presenter;
    }

    @Override
    protected void setUpUI() {
        setContentView(R.layout.help);
        ButterKnife.bind(this);
        tvBarTitle.setText("HELP!");
    }

    @Override
    protected void onParseArgs(Bundle args) {
        super.onParseArgs(args);
        // Read from the activity's intent rather than the bundle. A missing extra means false,
        // which selects the popular song.
        isCore = getIntent().getBooleanExtra(ARG_IS_CORE, false);
    }

    @Override
    public void showPreviousUI() {
        finish();
    }

    @Override
    public void showWebView(String title, String url) {
        startActivity(WebViewActivity.getStartIntent(this, title, url));
    }

    @Override
    public void showHeaderText(String headerText) {
        tvHeader.setText(headerText);
    }

    void onFaqClick() {
        getPresenter().onFAQClick();
    }

    void onOkClick() {
        getPresenter().onOkClick();

    }

    void onCloseClick() {
        getPresenter().onCloseClick();
    }


    /**
     * Only builds the intent; the caller must pass it to startActivity.
     */
    public static Intent start(Context context, boolean isCore) {
        Intent intent = new Intent(context, ChangeSongActivity.class);
        intent.putExtra(ARG_IS_CORE, isCore);
        return intent;
    }
}
