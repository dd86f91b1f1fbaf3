/*
 * Screen that shows a web page in a WebView under a titled app bar, taking the page address and
 * title from intent extras. createPresenter reads webUrl and has the presenter load it at once,
 * which calls back into renderWebView. So onParseArgs and the ButterKnife binding in setUpUI must
 * both have happened before it runs. Both close controls go through the presenter, which calls
 * closeActivity.
 */
package com.valdara.tsm.webView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpNavigationActivity;
import com.valdara.tsm.di.component.NavigationBarComponent;

public class WebViewActivity extends BaseMvpNavigationActivity<WebViewContract.Presenter>
    implements WebViewContract.View {

    /**
     * Extra keys written by getStartIntent and read back in onParseArgs.
     */
    public static final String ARG_PAGE_URL = "ARG_PAGE_URL";
    public static final String ARG_APP_BAR_TITLE = "ARG_APP_BAR_TITLE";
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.act_web_view_progress_bar)
    ProgressBar pbLoadingBar;
    @BindView(R.id.tv_app_bar_title)
    TextView tvAppBarTitle;
    String webUrl;
    String appBarTitle;

    public static Intent getStartIntent(Context context, String title, String pageUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(ARG_APP_BAR_TITLE, title);
        intent.putExtra(ARG_PAGE_URL, pageUrl);
        return intent;
    }

    @Override
    public WebViewContract.Presenter createPresenter() {
        NavigationBarComponent navigationBarComponent = getNavigationBarComponent();
        WebViewContract.Presenter presenter = new WebViewPresenter(this,
            navigationBarComponent.provideWebViewInteractor(),
            navigationBarComponent.provideBaseScheduler()
        );
        // The presenter's loadWebView calls straight back into renderWebView, so webView must be
        // bound and webUrl parsed by this point.
        presenter.loadWebView(webUrl);
        return presenter;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        ButterKnife.bind(this);
        tvAppBarTitle.setText(appBarTitle);
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden and the WebView shown only when progress reads 100. A
                // finish callback at any lower progress leaves both unchanged.
                if (webView.getProgress() == 100) {
                    pbLoadingBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        // Only a missing intent is rejected. Missing extras are not checked and leave webUrl or
        // appBarTitle null.
        if (null == intent) throw new IllegalArgumentException("Intent is null");
        webUrl = intent.getStringExtra(ARG_PAGE_URL);
        appBarTitle = intent.getStringExtra(ARG_APP_BAR_TITLE);
    }

    /**
     * The OK button and the close icon both route through the presenter rather than calling finish
     * here.
     */
    @OnClick(R.id.tv_btn_ok)
    void onClickOk() {
        getPresenter().onClickClose();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @OnClick(R.id.iv_app_bar_close)
    void onClickCloseIcon() {
        getPresenter().onClickClose();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_web_view;
    }

    @Override
    public int getShowPreviousViewId() {
        return 0;
    }

    @Override
    public int getUserProfileViewId() {
        return 0;
    }

    /**
     * Called back by the presenter's loadWebView. The page stays hidden behind the progress bar
     * until the client set in setUpUI sees full progress.
     */
    @Override
    public void renderWebView(String url) {
        webView.loadUrl(url);
    }
}
