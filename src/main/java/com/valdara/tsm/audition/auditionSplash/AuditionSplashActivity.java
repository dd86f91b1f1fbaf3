/*
 * Shows the stored auditions as a swipeable pager and forwards every tap to the presenter, which
 * decides what happens next. The flow runs from the intent's start index, through createPresenter,
 * into loadAuditions, and back to showAuditions and jumpToAudition. Each page the user selects is
 * reported back through updateCurrentAuditionIndex, so the presenter always knows which audition
 * Enter, Previous and Next apply to. The presenter also drives the login panel, login helpers, the
 * upload service and a full restart through the View methods implemented here.
 */
package com.valdara.tsm.audition.auditionSplash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.onesignal.OneSignal;
import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.audition.selectAuditionSong.SelectAuditionSongActivity;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.loginHelper.LoginHelperView;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpAlertDialogBuilder;
import com.valdara.tsm.utils.ToastMaker;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of the stored auditions, starting at the audition chosen by the caller. Entering an
 * audition needs a logged-in user, so a guest gets the login panel.
 */
public class AuditionSplashActivity<P extends AuditionSplashContract.Presenter>
        extends BaseMvpNavigationDrawerActivity<AuditionSplashContract.Presenter>
        implements AuditionSplashContract.View {

    /**
     * The intent extra key that getStartIntent writes and onParseArgs reads; both must use this
     * same key or the screen silently starts at index 0.
     */
    private static final String ARG_AUDITION_POSITION = "arg_audition_position";

    @BindView(R.id.tv__layout_app_bar_common__screen_title)
    TextView tvAppTitle;
    @BindView(R.id.csl__act_audition_splash__main_container)
    ViewGroup cslMainContainer;
    @BindView(R.id.vp__act_audition_splash__auditions)
    ViewPager vpAuditions;
    @BindView(R.id.ll__act_audition_splash__login)
    View llLogin;

    /**
     * The start index taken from the intent. It is handed to the presenter once and never updated
     * afterwards; the presenter tracks the page currently shown.
     */
    private int auditionPosition;
    private AuditionPagerAdapter auditionPagerAdapter;

    /**
     * Builds the launch intent but does not start it. For example, auditionPosition 2 asks the
     * presenter to open on the third audition of the loaded list.
     */
    public static Intent getStartIntent(Context context, int auditionPosition) {
        Intent intent = new Intent(context, AuditionSplashActivity.class);
        intent.putExtra(ARG_AUDITION_POSITION, auditionPosition);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        // If the extra is missing, the default 0 opens the carousel on the first audition.
        auditionPosition = getIntent().getIntExtra(ARG_AUDITION_POSITION, 0);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Must run before any @BindView field is used; until then tvAppTitle, vpAuditions and the
        // other bound fields are null.
        ButterKnife.bind(this);
        tvAppTitle.setText("Auditions");
        // The adapter starts with an empty list, so the pager shows no pages until the presenter
        // calls showAuditions.
        auditionPagerAdapter = new AuditionPagerAdapter();
        vpAuditions.setAdapter(auditionPagerAdapter);
        // Fires for swipes and for page changes made by jumpToAudition, so the presenter's index
        // always matches the visible page. Enter then acts on that page.
        vpAuditions.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getPresenter().updateCurrentAuditionIndex(position);
            }
        });
    }

    @Override
    public AuditionSplashContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        // Wires the presenter to this view plus the interactor and scheduler from the drawer
        // component.
        AuditionSplashPresenter presenter =
                new AuditionSplashPresenter(this, component.provideAuditionSplashInteractor(), component.provideBaseScheduler());
        // Uses auditionPosition as filled in by onParseArgs; if that has not run yet, the field is
        // still 0 and loading starts at the first audition.
        presenter.loadAuditions(auditionPosition);
        return presenter;
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_audition_splash;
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

    /**
     * The click handlers only forward to the presenter; login checks and bounds checks for
     * previous and next are not done here.
     */
    @OnClick(R.id.tv__act_audition_splash__enter)
    void onEnterClick() {
        getPresenter().enterAudition();
    }

    @OnClick(R.id.tv__act_audition_splash__see_all)
    void onSeeAllClick() {
        getPresenter().seeAll();
    }

    @OnClick(R.id.iv__act_audition_splash__previous)
    void onPreviousClick() {
        getPresenter().onPreviousAudition();
    }

    @OnClick(R.id.iv__act_audition_splash__next)
    void onNextClick() {
        getPresenter().onNextAudition();
    }

    @OnClick(R.id.iv__act_audition_splash__google_login)
    void onGoogleLoginClick() {
        getPresenter().onLogin(LoginHelperContract.LoginType.Google);
    }

    @OnClick(R.id.iv__act_audition_splash__fb_login)
    void onFbLoginClick() {
        getPresenter().onLogin(LoginHelperContract.LoginType.Facebook);
    }

    @Override
    public void showAuditions(List<PresentationModel.AuditionCell> auditionCells) {
        // Replaces the pager's whole list rather than merging into it.
        auditionPagerAdapter.setAuditionCells(auditionCells);
    }

    @Override
    public void jumpToAudition(int position) {
        // ViewPager clamps the index to the range from 0 to count minus 1, so an index beyond the
        // list lands on the last page. On an empty list it lands on page 0.
        vpAuditions.setCurrentItem(position);
    }

    @Override
    public void showAuditionSongSelectionUi(int auditionPosition) {
        // Passes on the position it was given, which is what the song selection screen receives.
        startActivity(SelectAuditionSongActivity.getStartIntent(this, auditionPosition));
    }

    @Override
    public void showFeaturedAuditionSongSelectionUi(int auditionPosition) {
        // No featured audition song selection screen exists yet.
        ToastMaker.showComingSoon(this);
    }

    @Override
    public void showLoginUI() {
        // VISIBLE and GONE toggle the same login panel, so the presenter alone decides when a
        // guest sees it.
        llLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoginUI() {
        llLogin.setVisibility(View.GONE);
    }

    @Override
    public LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener) {
        // Each call builds a new LoginHelperView inside the main container and returns its
        // presenter. The listener receives that login's outcome.
        return new LoginHelperView(this, cslMainContainer, loginType, loginHelperListener).createPresenter();
    }

    @Override
    public MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
        return AndroidFrameworkUtils.alertDialogBuilder(this);
    }

    @Override
    public String getSubscriptionUserId() {
        // Reads the device's push subscription id from OneSignal at call time.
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
        // Finishing first and then relaunching with the same intent reopens at the original start
        // index, not at the page the user was viewing.
        finish();
        startActivity(getIntent());
    }

    /**
     * Builds one plain view per audition instead of one fragment. Each page is its own key object,
     * which is why isViewFromObject compares identity.
     */
    class AuditionPagerAdapter extends PagerAdapter {

        private List<PresentationModel.AuditionCell> auditionCells = new ArrayList<>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PresentationModel.AuditionCell auditionCell = auditionCells.get(position);
            // The page is inflated without attaching, so that it is added only once, by the
            // addView call below.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.cell_audition_splash_page, container, false);
            ((TextView) page.findViewById(R.id.tv__cell_audition_splash_page__name)).setText(auditionCell.getName());
            // Shows the placeholder while the banner loads and the same drawable if loading fails.
            // The image is cached on disk.
            Glide.with(AuditionSplashActivity.this)
                    .load(auditionCell.getBannerUrl())
                    .placeholder(R.drawable.bg_image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.bg_image_placeholder)
                    .into((ImageView) page.findViewById(R.id.iv__cell_audition_splash_page__banner));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object page) {
            // Removes exactly the view that instantiateItem returned for this position.
            container.removeView((View) page);
        }

        @Override
        public int getCount() {
            return auditionCells.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object page) {
            return view == page;
        }

        private void setAuditionCells(List<PresentationModel.AuditionCell> auditionCells) {
            // Stores the caller's list itself, then notifies the pager so that getCount reflects
            // the new size.
            this.auditionCells = auditionCells;
            notifyDataSetChanged();
        }
    }
}
