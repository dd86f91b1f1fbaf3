/*
 * Shows one award event mapping. The intent built by start carries the id, onParseArgs reads it
 * into awardId, and createPresenter hands it to a new AwardInfoPresenter that begins loading right
 * away. The presenter then calls back the View methods here to set the app bar title, pick the
 * banner image and reveal either the redeem or the unlock container. A tap on the redeem text
 * opens redeemUrl in another app. A tap on the close icon goes to the presenter, which answers
 * with showPreviousUI to finish the screen.
 */
package com.valdara.tsm.awardInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.ToastMaker;

public class AwardInfoActivity extends BaseMvpActivity<AwardInfoContract.Presenter> implements AwardInfoContract.View {

    private static final String TAG_LOG = "AwardInfoActivity";
    /**
     * start writes the id under this key and onParseArgs reads it back, so both must use the same
     * key.
     */
    public static final String ARG_AWARD_EVENT_MAPPING_ID = "ARG_AWARD_EVENT_MAPPING_ID";
    /**
     * Becomes 0 when the intent lacks the extra, because getLongExtra then returns its default.
     */
    private Long awardId;

    @BindView(R.id.cl_redeem_container) ConstraintLayout clRedeemContainer;
    @BindView(R.id.cl_unlock_btn_container) ConstraintLayout clUnlockButtonContainer;
    @BindView(R.id.iv_award_banner) ImageView ivAwardBanner;
    @BindView(R.id.tv_app_bar_title) TextView tvAppBarTitle;
    @BindView(R.id.tv_redeem) TextView tvRedeem;
    @BindView(R.id.tv_unlock) TextView tvUnlock;

    /**
     * Set only on the redeemable branch of showRedeemableButton and stays null otherwise.
     */
    private String redeemUrl;

    /**
     * Only builds the intent; the caller still has to pass it to startActivity.
     */
    public static Intent start(Context context, Long awardEventMappingId) {
        Intent starter = new Intent(context, AwardInfoActivity.class);
        starter.putExtra(ARG_AWARD_EVENT_MAPPING_ID, awardEventMappingId);
        return starter;
    }

    @Override
    protected void onParseArgs(Bundle bundle) {
        super.onParseArgs(bundle);
        awardId = getIntent().getLongExtra(ARG_AWARD_EVENT_MAPPING_ID, 0L);
    }

    @Override
    public AwardInfoContract.Presenter createPresenter() {
        BaseComponent baseComponent = getBaseComponent();
        AwardInfoPresenter awardInfoPresenter = new AwardInfoPresenter(this,
            baseComponent.provideAwardInfoInteractor(), baseComponent.provideBaseScheduler());
        // The fetch starts before the presenter is returned, so awardId must already be parsed;
        // results arrive later through the View callbacks.
        awardInfoPresenter.fetchAwardEventMappingById(awardId);
        return awardInfoPresenter;
    }

    @Override
    protected void setUpUI() {
        // The layout has to be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.act_award_info);
        ButterKnife.bind(this);
    }

    @Override
    public void updateAppBarTitle(String title) {
        tvAppBarTitle.setText(title);
    }

    @Override
    public void renderTicketAward(boolean isKnown) {
        // The banner depends only on which render method is called; none of these methods reads
        // isKnown.
        ivAwardBanner.setImageResource(R.drawable.award_banner_ticket);
    }

    @Override
    public void renderPerformAward(boolean isKnown) {
        ivAwardBanner.setImageResource(R.drawable.award_banner_surprise);
    }

    @Override
    public void renderHardwareAward(boolean isKnown) {
        ivAwardBanner.setImageResource(R.drawable.award_banner_instrument);
    }

    @Override
    public void renderSurpriseAward() {
        ivAwardBanner.setImageResource(R.drawable.award_banner_surprise);
    }

    @Override
    public void renderMerchandiseAward(boolean isKnown) {
        ivAwardBanner.setImageResource(R.drawable.award_banner_surprise);
    }

    @Override
    public void showRedeemableButton(boolean isRedeemable, String unlockMessage, String url) {
        // Each call shows one container and never hides the other.
        if (isRedeemable) {
            redeemUrl = url;
            clRedeemContainer.setVisibility(View.VISIBLE);
        }
        else {
            tvUnlock.setText(unlockMessage);
            clUnlockButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPreviousUI() {
        finish();
    }

    @OnClick(R.id.tv_redeem)
    void onClickRedeem() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redeemUrl));
        // Opens the URL only if some installed app can handle it; otherwise a toast appears and
        // nothing is launched.
        if(!AndroidFrameworkUtils.canSystemHandleIntent(this, intent))
        {
            ToastMaker.make(this, "Oops.. Something went wrong", Toast.LENGTH_SHORT);
            return;
        }

        startActivity(intent);
    }

    @OnClick(R.id.iv_app_bar_close)
    void onClose() {
        // Closing goes through the presenter, which replies with showPreviousUI.
        getPresenter().onCloseClick();
    }
}
