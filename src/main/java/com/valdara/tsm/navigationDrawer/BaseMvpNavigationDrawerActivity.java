/*
 * Hosts a subclass's screen inside a drawer layout and drives the drawer's profile panel for an
 * MVP presenter. setUpUI inflates the subclass's child layout into a container, makes the
 * subclass's hamburger view open the drawer from the start edge, and caches the drawer's views.
 * The presenter then fills those views through the show and hide methods. Drawer clicks reach
 * onClickNavigationMenu, which first offers the id to handleDrawerSelection and then does one of
 * three things: builds an Intent that starts after the drawer closes, fires a share or email
 * intent at once, or hands off to the presenter. setUpUI must run before any view method, because
 * those methods use the fields it assigns.
 */
package com.valdara.tsm.navigationDrawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.onesignal.OneSignal;
import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseMvpNavigationActivity;
import com.valdara.tsm.base.MvpNavigationView;
import com.valdara.tsm.chooseContest.ChooseContestActivity;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;
import com.valdara.tsm.stageSelection.StageSelectionActivity;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.ToastMaker;

/**
 * A base activity which shows a navigation drawer which comes upon click of 'hamburger' icon inside navigation views
 * implemented by the extending activities. The navigation view contains the user profile details and some other
 * links in a nice interface.
 * The extending subclasses need to provide the layout resource for their content view and also the resource
 * id of the 'hamburger' button.
 */

public abstract class BaseMvpNavigationDrawerActivity<P extends BaseMvpNavigationDrawerContract.Presenter>
        extends BaseMvpNavigationActivity<P>
        implements MvpNavigationView, BaseMvpNavigationDrawerContract.View {

    private static final String TAG_LOG = BaseMvpNavigationDrawerActivity.class.getSimpleName();

    /**
     * The drawer views below are looked up once in setUpUI and stay null until then. Every show
     * and hide method uses them without a null check.
     */
    private ImageView ivUserProfile;
    private ImageView ivOutline;
    private TextView tvUsername;
    private TextView tvStageName;
    private TextView tvSchoolName;
    private TextView tvReviewLeftTitle;
    private TextView tvReviewLeftCount;
    private TextView tvBtnLogout;
    private TextView tvBtnLogin;
    private ConstraintLayout clActUserNavigationStageSelection;
    private DrawerLayout drawerLayout;
    /**
     * Snapshot of the user taken in setUpUI. It may be null, and then getCurrentSchoolId returns
     * null and the school-gated menu items show a toast instead of opening.
     */
    private User user;
    /**
     * Created on the first getUserDbSyncHelper call and reused for the rest of this activity's
     * life.
     */
    private UserDbSyncHelper userDbSyncHelper;

    @Override
    public int getContentLayoutId() {
        // The shared drawer shell is the activity's content view. The subclass's own layout is
        // placed inside it by setUpUI.
        return R.layout.base_nav_layout;
    }

    /**
     * The extending subclass should return the layout resource which is inflated into the child view container
     * inside the above "base_nav_layout.xml", where the main content view of the Activity is supposed to be shown.
     * This is done by the super class method using LayoutInflater.
     */
    public abstract int getChildContentLayoutId();

    /**
     * Resource id of a view in the child layout. setUpUI calls setOnClickListener on it without a
     * null check, so the id must exist in the inflated hierarchy.
     */
    public abstract int getHamburgerMenuId();

    /**
     * Sometimes additional actions need to be performed when a user selected an option from the navigation menu.
     * Extending subclass should return true if it handled the event in any way. Return false to continue normal
     * navigation flow.
     *
     * @param id the resource id on which the click was done
     * @return whether or not the event was handled.
     */
    protected boolean handleDrawerSelection(int id) {
        // Handles nothing by default, so every id falls through to the switch in
        // onClickNavigationMenu.
        return false;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();

        // The lookups from here on need base_nav_layout to already be the content view.
        drawerLayout = findViewById(R.id.drawer_layout);

        FrameLayout frameLayout = findViewById(R.id.child_view_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Passing the container as root attaches the child layout to it directly. The child's
        // views can then be found from the activity, including the hamburger id looked up next.
        inflater.inflate(getChildContentLayoutId(), frameLayout);

        View mMenu = findViewById(getHamburgerMenuId());
        // GravityCompat.START opens the drawer from the left in left-to-right layouts and from the
        // right in right-to-left layouts.
        mMenu.setOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));

        // Read only once here. The school checks in the drawer menu use this snapshot, so a later
        // change in the repository is not seen by them.
        user = ((TSMApp) getApplication()).getTsmComponent().getUserRepository().getUser();

        // With a null user, the name view keeps whatever text the layout gives it.
        if (user != null) {
            TextView tvUserName = findViewById(R.id.tv_act_user_navigation_user_name);
            tvUserName.setText(user.getName());
        }

        setClearBtn();
        setUpNavigationBarViews();

        // These are looked up within the drawer layout's subtree. The name view is the same id
        // whose text was set above.
        ivUserProfile = drawerLayout.findViewById(R.id.iv_act_user_navigation_user_profile);
        ivOutline = drawerLayout.findViewById(R.id.iv_outline_drawer);
        tvUsername = drawerLayout.findViewById(R.id.tv_act_user_navigation_user_name);
        tvStageName = drawerLayout.findViewById(R.id.tv_act_user_navigation_busker);
        tvSchoolName = drawerLayout.findViewById(R.id.tv_act_user_navigation_english_voice);
        tvReviewLeftTitle = drawerLayout.findViewById(R.id.tv_act_user_navigation_review_left);
        tvReviewLeftCount = drawerLayout.findViewById(R.id.tv_act_user_navigation_review_left_count);
        tvBtnLogout = drawerLayout.findViewById(R.id.btn_logout);
        tvBtnLogin = drawerLayout.findViewById(R.id.btn_login);
        clActUserNavigationStageSelection = drawerLayout.findViewById(R.id.cl1_act_user_navigation__stage_selection);
    }

    @OnClick(R.id.iv_act_user_navigation_cancel)
    void onClickCloseDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @OnClick({R.id.cl1_act_user_navigation__stage_selection, R.id.cl2_act_user_navigation__school_selection,
            R.id.cl3_act_user_navigation__user_profile, R.id.cl_act_user_navigation__contest,
            R.id.btn_share, R.id.btn_feedbacks, R.id.tv_act_user_navigation_log_in})
    void onClickNavigationMenu(View view) {
        // Stays null unless a case picks an activity to open. Only then does the tail of the
        // method close the drawer and start that activity after a delay.
        Intent intent = null;

        // Let subclasses handle drawer item selection if they want.
        // Don't proceed with the normal flow if they do.
        if (handleDrawerSelection(view.getId())) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        switch (view.getId()) {

            // Stage selection needs a school id from the user's current progress. With none, a
            // toast is shown and intent stays null, so the drawer stays open.
            case R.id.cl1_act_user_navigation__stage_selection:
                Log.d(TAG_LOG, "onClickNavigationMenu: ");
                String schoolId = getCurrentSchoolId();
                if (!TextUtils.isEmpty(schoolId)) {
                    intent = StageSelectionActivity.start(this, schoolId);
                } else {
                    ToastMaker.make(this, "Please select school.", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.cl2_act_user_navigation__school_selection:
                // School selection is always reachable, even with no user or no school.
                intent = new Intent(this, SchoolSelectionActivity.class);
                break;

            case R.id.cl3_act_user_navigation__user_profile:
                if (!TextUtils.isEmpty(getCurrentSchoolId())) {
                    // Gated on a selected school, like stage selection. The literal 3 is passed as
                    // is, the same value showSettingsActivity uses.
                    intent = UserProfileActivity.start(this, 3);
                } else {
                    ToastMaker.make(this, "Please select school.", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.cl_act_user_navigation__contest:
                // The presenter decides what happens here. intent stays null, so this method
                // neither closes the drawer nor starts anything.
                getPresenter().clickContest();
                break;

            case R.id.btn_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                final String ANDROID_APP_SHARING_TEXT = "Learn to sing - A complete singing school in your pocket! " +
                        "I highly recommend this app for you to learn to sing! Download it from here: " +
                        "https://play.google.com/store/apps/details?id=com.valdara.tsm";
                shareIntent.putExtra(Intent.EXTRA_TEXT, ANDROID_APP_SHARING_TEXT);
                // If no app can take a plain-text send, a toast is shown. The early return skips
                // the common tail, so the drawer stays open.
                if (!AndroidFrameworkUtils.canSystemHandleIntent(this, shareIntent)) {
                    ToastMaker.make(this, R.string.msg__error_cannot_share, Toast.LENGTH_SHORT);
                    return;
                }
                // Started at once through a system chooser rather than through the delayed start,
                // because intent stays null. The drawer is not closed.
                startActivity(Intent.createChooser(shareIntent, null));
                break;

            case R.id.btn_feedbacks:
                Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                // The bare mailto: data limits resolution to email apps. The recipient and the
                // starting body travel as extras.
                feedbackIntent.setData(Uri.parse("mailto:"));
                feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@company.example"});
                String initialText = "Learn to Sing (Android) feedback" +
                        "\n[===> Please type your feedback below this line<===]\n\n";
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, initialText);
                // Starts only if some activity resolves the intent. Otherwise the click does
                // nothing and shows no message.
                if (feedbackIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(feedbackIntent);
                }
                break;

            case R.id.tv_act_user_navigation_log_in:
                // Only a coming-soon toast is shown. No activity is started.
                ToastMaker.showComingSoon(this);
                break;

            case R.id.iv_act_user_navigation_setting:
                ToastMaker.showComingSoon(this);
                break;
        }

        if (intent != null) {
            // The drawer begins closing first, and the new screen starts 300 ms later rather than
            // opening over a drawer that is still open.
            drawerLayout.closeDrawer(GravityCompat.START);
            // A final copy is needed because intent is reassigned above, so the lambda cannot
            // capture it.
            final Intent finalIntent = intent;
            // The Handler is created on the click thread, which is the main thread, so the delayed
            // start also runs there.
            new Handler().postDelayed(() -> startActivity(finalIntent), 300);
        }
    }

    @OnClick(R.id.btn_login)
    void onClickLogin() {
        getPresenter().onClickLogin();
    }

    @OnClick(R.id.btn_logout)
    void onClickLogout() {
        getPresenter().onClickLogout();
    }

    /**
     * Clicks on the navigation container are consumed without any action.
     */
    @OnClick(R.id.navigation_container)
    void onClickNavigationContainer() {
    }

    @OnClick(R.id.iv_act_user_navigation_setting)
    void onClickSettings() {
        getPresenter().onClickSettings();
    }

    @Override
    protected void onDestroy() {
        // Releases the app-wide drawer component before the parent teardown runs.
        // getNavigationBarDrawerComponent obtains that same component through a counting
        // reference.
        TSMApp.getContext().releaseBottomBarNavigationDrawerInstance();
        super.onDestroy();
    }

    public NavigationBarDrawerComponent getNavigationBarDrawerComponent() {
        return TSMApp.getContext().getNavigationBarDrawerComponentCountingReference().get();
    }

    /**
     * Walks from the user to the current progress to the current user school. A null at any step
     * yields null, which callers treat as empty through TextUtils.isEmpty.
     */
    private String getCurrentSchoolId() {

        if (user == null) {
            return null;
        }

        UserProgress userProgress = user.getCurrentUserProgress();

        if (userProgress == null) {
            return null;
        }

        UserSchool userSchool = userProgress.getCurrentUserSchool();

        if (userSchool == null) {
            return null;
        }

        return userSchool.getSchool().getId();
    }

    @Override
    public void showProfile(final String imageURL, boolean showOutline) {

        // GONE, unlike INVISIBLE, removes the outline from layout as well as from view.
        ivOutline.setVisibility(showOutline ? View.VISIBLE : View.GONE);

        // Loads the image as a bitmap so that setResource below can wrap it. The guest icon shows
        // while loading and on failure, and both the source and the transformed image are cached
        // on disk.
        Glide.with(this).load(imageURL)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_guest_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_guest_user)
                .into(new BitmapImageViewTarget(ivUserProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces the default bitmap display by wrapping the centre-cropped
                        // bitmap in a circular drawable, so the profile picture appears as a
                        // circle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivUserProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void showUsername(String username) {
        tvUsername.setText(username);
    }

    @Override
    public void showTotalReviewsLeft(String totalReviewLeft) {
        tvReviewLeftCount.setText(String.valueOf(totalReviewLeft));
    }

    @Override
    public void showStageName(String stageName) {
        tvStageName.setText(stageName);
    }

    @Override
    public void showSchoolName(String schoolName) {
        tvSchoolName.setText(schoolName);
    }

    @Override
    public void showLoggedInUserView() {
        // Both the logged-in and logged-out states hide the review rows. They differ only in which
        // of the login and logout buttons is visible.
        tvReviewLeftTitle.setVisibility(View.GONE);
        tvReviewLeftCount.setVisibility(View.GONE);
        tvBtnLogout.setVisibility(View.VISIBLE);
        tvBtnLogin.setVisibility(View.GONE);
    }

    @Override
    public void hideLoggedInUserView() {
        tvReviewLeftTitle.setVisibility(View.GONE);
        tvReviewLeftCount.setVisibility(View.GONE);
        tvBtnLogout.setVisibility(View.GONE);
        tvBtnLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDetails() {
        // Hides the stage-selection row, the same view the stage menu click is bound to.
        clActUserNavigationStageSelection.setVisibility(View.GONE);
    }

    @Override
    public void showProgressDetails() {
        clActUserNavigationStageSelection.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoginActivity(boolean clearLearningFlow) {
        // When clearLearningFlow is true, CLEAR_TASK with NEW_TASK empties the task so login
        // becomes its only activity, and setFlags replaces any flags the start method set.
        // Otherwise login is pushed on top of the current back stack.
        Intent intent = LoginActivity.start(this, clearLearningFlow, false);
        if (clearLearningFlow)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        if (userDbSyncHelper == null) {
            userDbSyncHelper = new UserDbSyncHelper(this);
        }
        return userDbSyncHelper;
    }

    /**
     * Built lazily by getMvpProgressDialog and then returned to every caller.
     */
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;

    @Override
    public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {
        if (mvpProgressDialog == null) {
            mvpProgressDialog = new AndroidFrameworkUtils.MvpProgressDialog() {

                // Null until prepareProgressBar runs. Every other method uses it without a check,
                // so prepareProgressBar must be called first.
                ProgressDialog progressDialog;

                @Override
                public void prepareProgressBar(String message) {
                    // Each call builds a fresh dialog, and all later calls act on the newest one.
                    progressDialog = new ProgressDialog(BaseMvpNavigationDrawerActivity.this);
                    progressDialog.setMessage(message);
                }

                @Override
                public void setCancelable(boolean cancelable, AndroidFrameworkUtils.DialogCancelListener dialogCancelListener) {
                    progressDialog.setCancelable(cancelable);
                    // A listener is installed only when cancelable is true and one is given. It
                    // adapts the dialog's cancel callback to the no-argument onCancel.
                    if (cancelable && dialogCancelListener != null)
                        progressDialog.setOnCancelListener(dialogInterface -> dialogCancelListener.onCancel());
                }

                @Override
                public void show() {
                    progressDialog.show();
                }

                @Override
                public void setTitle(String title) {
                    progressDialog.setTitle(title);
                }

                @Override
                public void setMessage(String message) {
                    progressDialog.setMessage(message);
                }

                @Override
                public void dismiss() {
                    progressDialog.dismiss();
                }

                @Override
                public void reset() {
                    // Returns the current dialog to its defaults: no title, cancellable by back
                    // press and by outside touch, and no cancel listener. The message is left
                    // unchanged.
                    progressDialog.setTitle(null);
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setOnCancelListener(null);
                }
            };
        }
        return mvpProgressDialog;
    }

    @Override
    public void showSettingsActivity() {
        // Opens the same screen with the same argument as the profile menu item, but starts it at
        // once, without a school check and without closing the drawer.
        startActivity(
                UserProfileActivity.start(this, 3)
        );
    }

    @Override
    public void showContests() {
        startActivity(ChooseContestActivity.startIntent(this));
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public String getUserSubscriptionId() {
        // Reads the OneSignal user id from the SDK's current subscription state on each call, with
        // no caching.
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }
}
