/*
 * Navigation-drawer screen that lists featured contests in a RecyclerView. When the presenter
 * reports no active contest, it shows an info message with a retry button in its place.
 * createPresenter starts loadContests at once, and the presenter answers with renderContestList or
 * renderNonActiveContestScreen, which swap visibility between the list and the message container.
 * A tapped contest goes through the adapter listener to the presenter, which can open the contest
 * splash through showContestSplash. The progress dialog given to the presenter is a wrapper around
 * a ProgressDialog, built lazily and cached.
 */
package com.valdara.tsm.chooseContest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.contestSplash.ContestSplashActivity;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.data.network.model.FeaturedContest;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import java.util.List;

public class ChooseContestActivity extends
        BaseMvpNavigationDrawerActivity<ChooseContestContract.Presenter>
        implements ChooseContestContract.View, ContestListAdapter.OnClickContestListener {
    private static final String TAG_LOG = "ChooseContestActivity";
    @BindView(R.id.tv__layout_app_bar_common__screen_title)
    TextView tvAppTitle;
    @BindView(R.id.rv__act_contest)
    RecyclerView rvContestList;
    @BindView(R.id.tl__act_contest)
    TeacherLayout teacherLayout;
    @BindView(R.id.cl_content_container)
    ConstraintLayout clContentContainer;
    @BindView(R.id.cl_info_message_container)
    ConstraintLayout clInfoMessageContainer;
    @BindView(R.id.tv_fetch_contest_error_message)
    TextView tvContestErrorMessage;
    /**
     * Created once in setUpUI and reused for every list render.
     */
    private ContestListAdapter adapter;
    /**
     * Built on the first getMvpProgressDialog call and returned on later calls, so the activity
     * holds one wrapper.
     */
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;

    public static Intent startIntent(Context context) {
        return new Intent(context, ChooseContestActivity.class);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binding looks views up in the current hierarchy, so it has to follow super.setUpUI and
        // come before the bound fields are used below.
        ButterKnife.bind(this);
        tvAppTitle.setText(R.string.label_choose_contest);
        teacherLayout.setDependentView(clContentContainer, 0);
        adapter = new ContestListAdapter(this);
        adapter.setOnClickContestListener(this);
        // Contests are laid out in a single vertical list.
        rvContestList.setLayoutManager(new LinearLayoutManager(this));
        rvContestList.setItemAnimator(new DefaultItemAnimator());
        rvContestList.setAdapter(adapter);

    }

    @Override
    public ChooseContestContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        ChooseContestPresenter chooseContestPresenter = new ChooseContestPresenter(this,
                component.provideChooseContestInteractor(), component.provideBaseScheduler());
        // The first load starts before the presenter is returned; the retry button reruns the same
        // method.
        chooseContestPresenter.loadContests();
        return chooseContestPresenter;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the presenter is told, just as when the app-bar
        // back arrow is tapped.
        super.onBackPressed();
        getPresenter().onClickBack();
    }

    @Override
    public void renderContestList(List<FeaturedContest> contestList) {
        rvContestList.setVisibility(View.VISIBLE);
        // Showing the list hides the message container; renderNonActiveContestScreen does the
        // opposite.
        clInfoMessageContainer.setVisibility(View.GONE);
        adapter.setContestList(contestList);
    }

    //-------ChooseContestContract.View------
    @Override
    public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {
        // Later calls return the same wrapper, and with it whatever ProgressDialog it last
        // prepared.
        if (mvpProgressDialog != null) return mvpProgressDialog;

        mvpProgressDialog = new AndroidFrameworkUtils.MvpProgressDialog() {
            private ProgressDialog progressDialog;

            @Override
            public void prepareProgressBar(String tag) {
                // prepareProgressBar has to be called before any other method, since each of them
                // uses progressDialog, which stays null until then; every call makes a new
                // ProgressDialog and drops the reference to the old one.
                progressDialog = new ProgressDialog(ChooseContestActivity.this);
                progressDialog.setMessage(tag);
            }

            @Override
            public void setCancelable(boolean isCancelable, AndroidFrameworkUtils.DialogCancelListener cancelListener) {
                progressDialog.setCancelable(isCancelable);
                // When isCancelable is false, no listener is set, and one attached earlier stays
                // until reset.
                if (isCancelable) {
                    progressDialog.setOnCancelListener(dialog -> cancelListener.onCancel());
                }
            }

            @Override
            public void show() {
                progressDialog.show();
            }

            @Override
            public void setTitle(String title) {
                progressDialog.setTitle(title);
            }

            public void setMessage(String message) {
                progressDialog.setMessage(message);
            }

            @Override
            public void dismiss() {
                progressDialog.dismiss();
            }

            @Override
            public void reset() {
                // Resets to no title, cancelable by back and by outside touch, with no cancel
                // listener.
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }
        };

        return mvpProgressDialog;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showContestSplash(int contestId) {
        // Opens the splash for the chosen contest id on top of this screen, which stays on the
        // back stack.
        startActivity(ContestSplashActivity.start(this, contestId));
    }

    @Override
    public void renderNonActiveContestScreen(String message) {
        rvContestList.setVisibility(View.GONE);
        clInfoMessageContainer.setVisibility(View.VISIBLE);
        tvContestErrorMessage.setText(message);
    }

    //-------------R.id.iv__layout_app_bar_common__app_bar_back------
    @OnClick(R.id.iv__layout_app_bar_common__app_bar_back)
    void onClickPreviousView() {
        getPresenter().onClickBack();
    }

    //-------------R.id.btn_fetch_contest_error_action------------
    @OnClick(R.id.btn_fetch_contest_error_action)
    void onClickRetryFetchContest() {
        getPresenter().loadContests();
    }

    //---------ContestListAdapter.OnClickContestListener---------
    @Override
    public void onClickContest(int contestId) {
        getPresenter().onSelectContest(contestId);
    }

    @Override
    public int getUserProfileViewId() {
        return 0;
    }

    @Override
    public int getShowPreviousViewId() {
        return 0;
    }

    @Override
    public int getChildContentLayoutId() {
        // Layout id of this screen's content, returned to the drawer base class.
        return R.layout.act_contest_selection;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }
}
