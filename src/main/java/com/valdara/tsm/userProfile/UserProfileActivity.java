/*
 * Hosts the user profile screen: a five-column bottom tab bar and a container where one tab
 * fragment is visible at a time. The open mode stored by start is read in onParseArgs and passed
 * to the presenter's loadTab in createPresenter. The presenter then calls back loadTabs to fill
 * the bar and openScreen to show the first tab. Later tab taps (onClickUserProfileTab) and
 * presenter requests (openScreen) both end in openTab, which maps a position to an open mode and
 * either shows the fragment already added under its tag or adds a new one. The app bar icon hands
 * off to the presenter, which picks a stage, grade or curriculum screen to start.
 */
package com.valdara.tsm.userProfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.gradeSelection.GradeSelectionActivity;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;
import com.valdara.tsm.stageSelection.StageSelectionActivity;
import com.valdara.tsm.userProfile.UserProfileContract.Openmode;
import com.valdara.tsm.userProfile.attemptSubmitList.AttemptSubmitListFragment;
import com.valdara.tsm.userProfile.myTeacher.MyTeacherFragment;
import com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview.MyTeacherStageReviewFragment;
import com.valdara.tsm.userProfile.overview.OverviewFragment;
import com.valdara.tsm.userProfile.settings.SettingsFragment;
import com.valdara.tsm.userProfile.usermap.UserMapFragment;
import com.valdara.tsm.utils.ToastMaker;

import java.util.List;

public class UserProfileActivity extends BaseMvpNavigationDrawerActivity<UserProfileContract.Presenter> implements UserProfileContract.View, UserProfileTabAdapter.UserProfileTabListener {
    private static final String TAG_LOG = "UserProfileActivity";

    /**
     * Intent extra key for the tab to open first; when the extra is absent, DEFAULT_OPEN_MODE 0
     * (Openmode.OVERVIEW) is used.
     */
    private static final String ARG_OPEN_MODE = "arg_open_mode";
    private static final int DEFAULT_OPEN_MODE = 0;

    /**
     * Each tab fragment is added under this prefix plus its open mode, e.g. "frag_4" for REVIEWS,
     * so openTab can find it again and showAddedFragment can tell tab fragments from any others in
     * the manager.
     */
    private static final String TAG_FRAGMENT_PREFIX = "frag_";

    @BindView(R.id.tv__layout_app_bar_common__screen_title)
    TextView tvAppBarTitle;

    /**
     * Shows the idle notification icon set in setUpUI; a click on it goes to
     * onClickGoToCurriculum.
     */
    @BindView(R.id.iv__layout_app_bar_common__user_profile)
    ImageView ivNotification;

    @BindView(R.id.rv_bottom_tab_bar)
    RecyclerView rvUserProfileTabBar;

    /*--Local fields--*/
    private Fragment currentlyShownFragment;
    /**
     * Must be read before createPresenter runs, because that method passes it straight to loadTab.
     */
    private int openMode;
    /**
     * Created in onCreateMembers so it exists before setUpUI attaches it and before loadTabs fills
     * it.
     */
    private UserProfileTabAdapter userProfileTabAdapter;
    /**
     * Same list the presenter builds, in display order; openTab indexes it by tab position, so
     * loadTabs must set it before any tab opens.
     */
    private List<UserProfileTab> userProfileTabs;

    @Override
    protected void onParseArgs(@Nullable Bundle state) {
        super.onParseArgs(state);
        openMode = getIntent().getIntExtra(ARG_OPEN_MODE, DEFAULT_OPEN_MODE);
    }

    @Override
    protected void onCreateMembers(@Nullable Bundle savedInstanceState) {
        super.onCreateMembers(savedInstanceState);
        userProfileTabAdapter = new UserProfileTabAdapter(this);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binding must come before the lines below, which use the bound title and tab bar fields.
        ButterKnife.bind(this);

        tvAppBarTitle.setText("User Profile");
        ivNotification.setImageResource(R.drawable.ic_notification_idle);
        findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);

        // Five columns, so the presenter's five tabs sit side by side in one row.
        rvUserProfileTabBar.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
        rvUserProfileTabBar.setAdapter(userProfileTabAdapter);
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_user_profile;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getUserProfileViewId() {
        return 0;
    }

    @Override
    public int getShowPreviousViewId() {
        return 0;
    }

    /**
     * Only builds the intent; the caller starts it. For example, start(ctx, Openmode.REVIEWS)
     * stores 4, which later opens the reviews tab.
     */
    public static Intent start(Context context, @Openmode int openMode) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(ARG_OPEN_MODE, openMode);
        return intent;
    }

    @Override
    public UserProfileContract.Presenter createPresenter() {
        NavigationBarDrawerComponent navigationBarDrawerComponent = getNavigationBarDrawerComponent();
        UserProfileContract.Presenter presenter = new UserProfilePresenter<>(
                this,
                navigationBarDrawerComponent.provideUserProfileInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler()
        );
        // loadTab calls straight back into loadTabs and openScreen, so the adapter, the bound
        // title view and openMode must all be ready here. For example, openMode 4 gives tab
        // position 4, whose mode REVIEWS opens AttemptSubmitListFragment.
        presenter.loadTab(openMode);
        return presenter;
    }

    @Override
    public void onClickUserProfileTab(int userProfileTabPosition) {
        openTab(userProfileTabPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the same result to every fragment the manager holds, hidden tabs included.
        for (Fragment fragment: getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void openScreen(int userProfileTabPosition) {
        openTab(userProfileTabPosition);
        // Set user profile tab adapter position if outside change to userProfileTabPosition
        userProfileTabAdapter.setLastSelectedIntervalPosition(userProfileTabPosition);
    }

    @Override
    public void openStageScreen(String schoolId) {
        // Like openGradeScreen and openLevelScreen, this starts a new activity over this one,
        // using the id the presenter picked in onClickGoToCurriculum.
        startActivity(StageSelectionActivity.start(this, schoolId));
    }

    @Override
    public void openGradeScreen(String stageId) {
        startActivity(GradeSelectionActivity.start(this, stageId));
    }

    @Override
    public void openLevelScreen(Long currentCurriculumId) {
        startActivity(CurriculumActivity.start(this, currentCurriculumId));
    }

    @Override
    public void loadTabs(List<UserProfileTab> userProfileTabs) {
        // Keeps its own reference to the list so openTab can map positions to open modes;
        // notifyDataSetChanged redraws the bar.
        this.userProfileTabs = userProfileTabs;
        userProfileTabAdapter.setUserProfileTabs(userProfileTabs);
        userProfileTabAdapter.notifyDataSetChanged();
    }

    @Override
    public void openSubscriptionUI() {
        startActivity(PurchaseSubscriptionActivity.getStartIntent(this));
    }

    /*--Local methods--*/
    private void openTab(int userProfileTabPosition) {
        // Open relevant fragment according to tab clicked
        switch (userProfileTabs.get(userProfileTabPosition).getOpenMode()) {
            // Each case follows one pattern. Look up the fragment by prefix plus mode. If the
            // manager holds it, show it so its state is kept; otherwise create and add it. Then
            // set the title. The switch is on the tab's mode, not its position, e.g. position 2
            // maps through userProfileTabs to PURCHASES.
            case Openmode.OVERVIEW: {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PREFIX+Openmode.OVERVIEW);
                if (fragment != null) {
                    showAddedFragment(fragment);
                } else {
                    addAndShowFragment(OverviewFragment.newInstance(), TAG_FRAGMENT_PREFIX+Openmode.OVERVIEW);
                }
                tvAppBarTitle.setText(R.string.label_overview);
                break;
            }

            case Openmode.STAGE: {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PREFIX+Openmode.STAGE);
                if (fragment != null) {
                    showAddedFragment(fragment);
                } else {
                    addAndShowFragment(UserMapFragment.newInstance(), TAG_FRAGMENT_PREFIX+Openmode.STAGE);
                }
                tvAppBarTitle.setText(R.string.label_stages);
                break;
            }

            case Openmode.PURCHASES: {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PREFIX+Openmode.PURCHASES);
                if (fragment != null) {
                    showAddedFragment(fragment);
                } else {
                    // PURCHASES shows MyTeacherStageReviewFragment here, while TabAdapter maps the
                    // same mode to MyTeacherFragment.
                    addAndShowFragment(MyTeacherStageReviewFragment.newInstance(), TAG_FRAGMENT_PREFIX+Openmode.PURCHASES);
                }
                tvAppBarTitle.setText("Purchases");
                break;
            }

            case Openmode.SETTINGS: {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PREFIX+Openmode.SETTINGS);
                if (fragment != null) {
                    showAddedFragment(fragment);
                } else {
                    addAndShowFragment(SettingsFragment.newInstance(), TAG_FRAGMENT_PREFIX+Openmode.SETTINGS);
                }
                tvAppBarTitle.setText(R.string.label_settings);
                break;
            }

            case Openmode.REVIEWS: {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_PREFIX+Openmode.REVIEWS);
                if (fragment != null) {
                    showAddedFragment(fragment);
                } else {
                    addAndShowFragment(AttemptSubmitListFragment.newInstance(), TAG_FRAGMENT_PREFIX+Openmode.REVIEWS);
                }
                tvAppBarTitle.setText(R.string.label_reviews);
                break;
            }

            // Reached only for a mode outside the five cases; the shown fragment and the title
            // stay as they were.
            default: {
                ToastMaker.showComingSoon(this);
                break;
            }
        }
    }

    /**
     * Bound to the click by the ButterKnife.bind call in setUpUI.
     */
    @OnClick(R.id.iv__layout_app_bar_common__user_profile)
    void onClickGoToCurriculum() {
        getPresenter().onClickGoToCurriculum();
    }

    /**
     * Hides the current fragment and adds the new one in a single transaction; commit schedules it
     * rather than running it at once.
     */
    private void addAndShowFragment(Fragment fragment, String tag) {
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        // Null on the first open, so there is nothing to hide.
        if (currentlyShownFragment != null) {
            fragTrans.hide(currentlyShownFragment);
        }
        fragTrans.add(R.id.fragContainer, fragment, tag);
        // Set before commit, so the next tab switch hides this fragment even if the transaction
        // has not run yet.
        currentlyShownFragment = fragment;
        fragTrans.commit();
    }

    /**
     * If fragment is already the current one, the hide and then the show fall in the same
     * transaction and leave it visible.
     */
    private void showAddedFragment(Fragment fragment) {
        FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
        if (currentlyShownFragment != null) {
            fragTrans.hide(currentlyShownFragment);
        } else {
            // Tab fragments restored after recreation are not tracked yet, so hide every other one.
            for (Fragment added : getSupportFragmentManager().getFragments()) {
                String addedTag = added.getTag();
                // Only tab fragments carry the prefix, so other fragments held by the manager are
                // left alone.
                if (added != fragment && addedTag != null && addedTag.startsWith(TAG_FRAGMENT_PREFIX)) {
                    fragTrans.hide(added);
                }
            }
        }
        fragTrans.show(fragment);
        currentlyShownFragment = fragment;
        fragTrans.commit();
    }

    /**
     * Maps tab positions to new tab fragments for a pager, using the same open modes as openTab;
     * getCount is 0 until setUserProfileTabs supplies a list.
     */
    class TabAdapter extends FragmentStatePagerAdapter {

        private List<UserProfileTab> userProfileTabs;

        TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int userProfileTabPosition) {
            BaseMvpFragment fragment = null;
            // There is no default case: a mode outside the five leaves fragment null, and null is
            // returned.
            switch (userProfileTabs.get(userProfileTabPosition).getOpenMode()) {
                case Openmode.OVERVIEW: {
                    fragment = OverviewFragment.newInstance();
                    break;
                }

                case Openmode.STAGE: {
                    fragment = UserMapFragment.newInstance();
                    break;
                }

                case Openmode.PURCHASES: {
                    fragment = MyTeacherFragment.newInstance(null);
                    break;
                }

                case Openmode.SETTINGS: {
                    fragment = SettingsFragment.newInstance();
                    break;
                }

                case Openmode.REVIEWS: {
                    fragment = AttemptSubmitListFragment.newInstance();
                    break;
                }
            }


            return fragment;
        }

        @Override
        public int getCount() {
            return userProfileTabs == null ? 0 : userProfileTabs.size();
        }

        void setUserProfileTabs(List<UserProfileTab> userProfileTabs) {
            this.userProfileTabs = userProfileTabs;
            // Makes a pager using this adapter re-read getCount and its items.
            notifyDataSetChanged();
        }
    }
}
