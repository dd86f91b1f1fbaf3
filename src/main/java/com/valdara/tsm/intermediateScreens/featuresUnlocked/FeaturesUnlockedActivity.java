/*
 * Shows the screen announcing which features a stage has unlocked and acts as the view for
 * FeaturesUnlockedPresenter. The stage id arrives as an intent extra, is read in onParseArgs, and
 * goes to loadStage as soon as createPresenter builds the presenter, which answers through
 * showUnlockDescription. Both buttons and the back key go to the presenter, which posts a bus
 * event and then calls showPreviousUI to finish the activity.
 */
package com.valdara.tsm.intermediateScreens.featuresUnlocked;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.di.component.BaseComponent;

public class FeaturesUnlockedActivity<P extends FeaturesUnlockedContract.Presenter> extends BaseMvpActivity<FeaturesUnlockedContract.Presenter> implements FeaturesUnlockedContract.View {

    /*====================================
    = CLASS VARIABLES
    =====================================*/
    public static final String ARG_STAGE_ID = "ARG_STAGE_ID";
    private static final String TAG_LOG = FeaturesUnlockedActivity.class.getSimpleName();

    /*====================================
    = MEMBER VARIABLES
    =====================================*/
    private String stageId;

    /*====================================
    = VIEWS
    =====================================*/
    TextView tvBarTitle;

    TextView tvTitle;


    /*====================================
    = TOOLBAR LISTENERS
    =====================================*/
    void onGradeClick() {
        getPresenter().gotoGrade();
    }


    void onCloseClick() {
        getPresenter().onCloseClick();
    }


    /*====================================
    = LIFECYCLE METHODS
    =====================================*/
    public static Intent start(Context context, String stageId) {
        Intent intent = new Intent(context, FeaturesUnlockedActivity.class);
        intent.putExtra(ARG_STAGE_ID, stageId);
        return intent;
    }

    @Override
    protected void setUpUI() {
        setContentView(R.layout.popup_teacher_purchase);
        ButterKnife.bind(this);
        tvBarTitle.setText("FEATURES UNLOCKED!");
    }

    @Override
    protected void onParseArgs(Bundle bundle) {
        super.onParseArgs(bundle);
        stageId = getIntent().getStringExtra(ARG_STAGE_ID);
    }

    @Override
    public FeaturesUnlockedContract.Presenter createPresenter() {
        BaseComponent component = getBaseComponent();
        FeaturesUnlockedPresenter presenter = new FeaturesUnlockedPresenter(this,
                component.provideFeaturesUnlockedInteractor(),
                component.provideBaseScheduler());
        presenter.loadStage(stageId);
        return presenter;

    }

    @Override
    public void showPreviousUI() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onCloseClick();
    }

    @Override
    public void showUnlockDescription(String description) {
        tvTitle.setText(description);
    }

}
