/*
 * Shows the stored contests as a swipeable pager of fragments, one per contest, and forwards every
 * tap to the presenter. The start index from the intent goes to loadContests when the presenter is
 * created, and the presenter answers with showContests and jumpToContest. Each selected page is
 * reported back through updateCurrentContestIndex, so Enter, Previous and Next act on the visible
 * contest. Login panels, login helpers, uploads and a full restart are driven by the presenter
 * through the View methods implemented here.
 */
package com.valdara.tsm.contestSplash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.onesignal.OneSignal;
import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.contestSongSelection.ContestSongSelectionActivity;
import com.valdara.tsm.contestSplash.contestSelection.ContestSelectionFragment;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.featuredContestSongSelection.FeaturedContestSongSelectionActivity;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.loginHelper.LoginHelperView;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of the stored contests, one ContestSelectionFragment per page, starting at the contest
 * chosen by the caller. Entering a contest needs a logged-in user, so a guest gets the login panel.
 */
public class ContestSplashActivity<P extends ContestSplashContract.Presenter>
        extends BaseMvpNavigationDrawerActivity<ContestSplashContract.Presenter>
        implements ContestSplashContract.View {

    /**
     * The extra key shared by start and onParseArgs.
     */
    private static final String ARG_CONTEST_POSITION = "arg_contest_position";

    @BindView(R.id.tv__layout_app_bar_common__screen_title)
    TextView tvAppTitle;
    @BindView(R.id.csl__act_contest_splash__main_container)
    ViewGroup cslMainContainer;
    @BindView(R.id.vp__act_contest_splash__contests)
    ViewPager vpContests;
    @BindView(R.id.ll__act_contest_splash__login)
    View llLogin;

    /**
     * The start index from the intent. It is read once when the presenter is created; the
     * presenter tracks the current page.
     */
    private int contestPosition;
    private ContestPagerAdapter contestPagerAdapter;

    /**
     * Only builds the intent; the caller starts it. For example, contestPosition 1 opens on the
     * second loaded contest.
     */
    public static Intent start(Context context, int contestPosition) {
        Intent intent = new Intent(context, ContestSplashActivity.class);
        intent.putExtra(ARG_CONTEST_POSITION, contestPosition);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        // If the extra is missing, the default 0 opens the carousel on the first contest.
        contestPosition = getIntent().getIntExtra(ARG_CONTEST_POSITION, 0);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binds the annotated fields; until this runs, tvAppTitle and vpContests are null.
        ButterKnife.bind(this);
        tvAppTitle.setText("Contests");
        // The adapter uses the activity's fragment manager and starts with no pages until
        // showContests is called.
        contestPagerAdapter = new ContestPagerAdapter(getSupportFragmentManager());
        vpContests.setAdapter(contestPagerAdapter);
        // Pages selected by a swipe or by jumpToContest both reach the presenter, which keeps its
        // index in step with the screen.
        vpContests.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getPresenter().updateCurrentContestIndex(position);
            }
        });
    }

    @Override
    public ContestSplashContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        // Wires the presenter to this view plus the interactor and scheduler from the drawer
        // component.
        ContestSplashPresenter<ContestSplashContract.View, ContestSplashContract.Interactor> presenter =
                new ContestSplashPresenter<>(this, component.provideContestSplashInteractor(), component.provideBaseScheduler());
        // Depends on contestPosition having been set by onParseArgs; if it has not, the field is
        // still 0.
        presenter.loadContests(contestPosition);
        return presenter;
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_contest_splash;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        return R.id.iv__layout_app_bar_common__app_bar_back;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    @OnClick(R.id.tv__act_contest_splash__enter)
    void onEnterClick() {
        getPresenter().enterContest();
    }

    @OnClick(R.id.tv__act_contest_splash__see_all)
    void onSeeAllClick() {
        getPresenter().seeAll();
    }

    @OnClick(R.id.iv__act_contest_splash__previous)
    void onPreviousClick() {
        getPresenter().onPreviousContest();
    }

    @OnClick(R.id.iv__act_contest_splash__next)
    void onNextClick() {
        getPresenter().onNextContest();
    }

    @OnClick(R.id.iv__act_contest_splash__google_login)
    void onGoogleLoginClick() {
        getPresenter().onLogin(LoginHelperContract.LoginType.Google);
    }

    @OnClick(R.id.iv__act_contest_splash__fb_login)
    void onFbLoginClick() {
        getPresenter().onLogin(LoginHelperContract.LoginType.Facebook);
    }

    @Override
    public void showContests(List<PresentationModel.ContestCell> contestCells) {
        // Replaces the adapter's whole list with the one the presenter sends.
        contestPagerAdapter.setContestCells(contestCells);
    }

    @Override
    public void jumpToContest(int position) {
        // ViewPager clamps an out-of-range index to the nearest valid page.
        vpContests.setCurrentItem(position);
    }

    @Override
    public void showContestSongSelectionUi(int contestPosition) {
        startActivity(ContestSongSelectionActivity.startIntent(this, contestPosition));
    }

    @Override
    public void showFeaturedContestSongSelectionUi(int contestPosition) {
        // Unlike the audition screen, featured contests open a real screen with the same position.
        startActivity(FeaturedContestSongSelectionActivity.startIntent(this, contestPosition));
    }

    @Override
    public void showLoginUI() {
        llLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoginUI() {
        llLogin.setVisibility(View.GONE);
    }

    @Override
    public LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener) {
        // Each call creates a new login helper view inside the main container and returns its
        // presenter.
        return new LoginHelperView(this, cslMainContainer, loginType, loginHelperListener).createPresenter();
    }

    @Override
    public MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
        return AndroidFrameworkUtils.alertDialogBuilder(this);
    }

    @Override
    public String getSubscriptionUserId() {
        // Reads the OneSignal subscription id at call time.
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    @Override
    public void startUpload(boolean uploadImmediate) {
        ((TSMApp) getApplicationContext()).startServiceInForeground(SubmitToTSMView.start(this, uploadImmediate));
    }

    /**
     * The user database was replaced by a login, so the screen starts over from its intent.
     */
    @Override
    public void restartView() {
        // Relaunching with the same intent reopens at the original start index, not at the page
        // the user was viewing.
        finish();
        startActivity(getIntent());
    }

    /**
     * The state adapter creates pages on demand and removes fragments for pages far from the
     * current one, keeping their saved state.
     */
    class ContestPagerAdapter extends FragmentStatePagerAdapter {

        private List<PresentationModel.ContestCell> contestCells = new ArrayList<>();

        ContestPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment from the cell at this position whenever the pager needs that
            // page.
            return ContestSelectionFragment.newInstance(contestCells.get(position));
        }

        @Override
        public int getCount() {
            return contestCells.size();
        }

        private void setContestCells(List<PresentationModel.ContestCell> contestCells) {
            // Keeps the passed list and notifies the pager, so getCount returns the new size.
            this.contestCells = contestCells;
            notifyDataSetChanged();
        }
    }
}
