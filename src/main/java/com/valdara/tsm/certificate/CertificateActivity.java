/*
 * Shows one certificate image with a title passed in through the start intent, and lets the user
 * share a link to it or close the screen. createPresenter builds a CertificatePresenter and starts
 * loadCertificate at once. The presenter reads the URL and title back through getCertificateUrl
 * and getScreenTitle, then calls setAppTitle and showCertificate. Share and close clicks go to the
 * presenter, which calls back shareCertificate or closeActivity.
 */
package com.valdara.tsm.certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

public class CertificateActivity extends BaseMvpActivity<CertificateContract.Presenter>
    implements CertificateContract.View {
  //Arg key
  public static final String ARG_CERTIFICATE_URL = "arg_certificate_url";
  public static final String ARG_TITLE = "arg_title";
  @BindView(R.id.tv_app_bar_title)
  TextView tvAppBarTitle;
  @BindView(R.id.iv__act_certificate__certificate_image)
  ImageView ivCertificate;
  //Params
  private String certificateUrl;
  /**
   * Both fields are filled from the intent in onParseArgs and handed to the presenter only through
   * the two getters; each is null when its extra was not put on the intent.
   */
  private String title;

    /**
     * Builds the explicit intent other screens use to open this one; the two extras it sets are
     * the only inputs the screen reads.
     */
    public static Intent getActivityStartIntent(Context context,
                                              String certificateUrl,
                                              String title) {
         Intent intent=new Intent(context, CertificateActivity.class);
         intent.putExtra(ARG_CERTIFICATE_URL,certificateUrl);
        intent.putExtra(ARG_TITLE,title);

         return intent;
    }

    @Override
    public CertificateContract.Presenter createPresenter() {
        // loadCertificate runs before the presenter is returned, but its subscription in the
        // presenter is gated by a valve, so the view callbacks wait on the UI scheduler until the
        // valve lets them through.
        BaseComponent component = getBaseComponent();
        CertificatePresenter<CertificateContract.View, CertificateContract.Interactor> presenter =
                new CertificatePresenter<>(this, component.provideCertificateInteractor(), component.provideBaseScheduler());
        presenter.loadCertificate();
        return presenter;
    }

    @Override
    protected void setUpUI() {
        setContentView(R.layout.act_certificate);
        // Binding looks views up in the inflated layout, so it has to follow setContentView.
        ButterKnife.bind(this);
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
         // Extras come from the launching intent, as written by getActivityStartIntent.
         Intent intent= getIntent();
         certificateUrl=intent.getStringExtra(ARG_CERTIFICATE_URL);
         title=intent.getStringExtra(ARG_TITLE);
    }

    @Override
    public void setAppTitle(String appTitle) {
        tvAppBarTitle.setText(appTitle);
    }

    @Override
    public void closeActivity() {
       finish();
    }

    @Override
    public void shareCertificate(String shareMessage) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // If canSystemHandleIntent reports no handler for a plain-text send, a message is shown
        // and nothing is launched.
        if(!AndroidFrameworkUtils.canSystemHandleIntent(this,sendIntent)){
            showSystemMessage("Oops\u2026 Unable to share!");
            return;
        }
        // The chooser lets the user pick the target app for the share text.
        startActivity(Intent.createChooser(sendIntent, "Share image using"));
    }

    @Override
    public String getCertificateUrl() {
        return certificateUrl;
    }

    @Override
    public String getScreenTitle() {
        return title;
    }

    @Override
    public void showCertificate(String certificateImageUrl) {
        // Loads the image from the URL into the certificate view, caching it on disk with
        // DiskCacheStrategy.ALL; the same placeholder drawable shows while loading and when
        // loading fails.
        Glide.with(this)
                .load(certificateImageUrl)
                .placeholder(R.drawable.bg_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.bg_image_placeholder)
                .into(ivCertificate);
    }

    @OnClick(R.id.tv_btn_share)
    void onShareClick(){
        // The presenter builds the share text from the certificate URL and calls back
        // shareCertificate.
        getPresenter().onClickShare();
    }

    //------R.id.iv_app_bar_close---------;
    @OnClick(R.id.iv_app_bar_close)
    void onCloseClick() {
        // The presenter answers with closeActivity, which finishes this activity.
        getPresenter().onClickClose();
    }
}
