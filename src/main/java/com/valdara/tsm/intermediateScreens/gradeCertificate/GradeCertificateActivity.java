/*
 * Shows a grade-certificate notice and acts as the view for GradeCertificatePresenter. A user
 * grade id arrives as a long extra, is read in onParseArgs and is passed to loadData when
 * createPresenter builds the presenter, which replies with the header text through showHeaderText.
 * OK and close both go to the presenter, which posts a close event and calls showPreviousUI to
 * finish.
 */
package com.valdara.tsm.intermediateScreens.gradeCertificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.di.component.BaseComponent;

public class GradeCertificateActivity<P extends GradeCertificateContract.Presenter> extends BaseMvpActivity<GradeCertificateContract.Presenter> implements GradeCertificateContract.View {

    private static final String TAG_LOG = GradeCertificateActivity.class.getSimpleName();
    /**
     * Extra key shared by start and onParseArgs.
     */
    private static final String ARG_USER_GRADE_ID = "arg_user_grade_id";


    /*====================================
    = VIEWS
    =====================================*/
    TextView tvBarTitle;

    TextView tvHeader;

    /*====================================
   = TOOLBAR LISTENERS
   =====================================*/
    void onOkClick() {
        getPresenter().onOkClick();
    }


    void onCloseClick() {
        getPresenter().onCloseClick();
    }


    /*====================================
    = MEMBERS
    =====================================*/
    private Long userGradeId;

    /*====================================
    = LIFECYCLE METHODS
    =====================================*/
    public static Intent start(Context context, Long userGradeId) {
        Intent intent = new Intent(context, GradeCertificateActivity.class);
        intent.putExtra(ARG_USER_GRADE_ID, userGradeId);
        return intent;
    }

    @Override
    public GradeCertificateContract.Presenter createPresenter() {
        BaseComponent component = getBaseComponent();
        GradeCertificatePresenter presenter = new GradeCertificatePresenter(this, component.provideGradeCertificateInteractor(), component.provideBaseScheduler());
        presenter.loadData(userGradeId);

        return presenter;
    }

    @Override
    protected void setUpUI() {
        setContentView(R.layout.teacher_purchase_grade_certificate);
        ButterKnife.bind(this);
        tvBarTitle.setText("Grade Certificate");
    }

    @Override
    protected void onParseArgs(Bundle bundle) {
        super.onParseArgs(bundle);
        // A missing extra yields 0L rather than null, and loadData is then asked for grade id 0.
        userGradeId = getIntent().getLongExtra(ARG_USER_GRADE_ID, 0L);
    }

    @Override
    public void showPreviousUI() {
        finish();
    }

    @Override
    public void showHeaderText(String header) {
        tvHeader.setText(header);
    }
}
