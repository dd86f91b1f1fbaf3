/*
 * Base screen for MVP activities that have a navigation bar. It inflates the subclass layout,
 * binds the profile image, back control and optional credit views, and turns their clicks into
 * presenter calls. The presenter answers through the MvpNavigationView methods here, which finish
 * the activity, open the profile screen, show credit text or load a round avatar. Subclasses
 * supply the layout and view ids, and opt into credit by overriding shouldDisplayCredit; that flag
 * decides both whether credit is requested in onCreate and whether the credit text view is bound.
 * A lazily built progress dialog is exposed to the presenter, and the shared navigation bar
 * component is released on destroy.
 */
package com.valdara.tsm.base;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.di.component.NavigationBarComponent;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.ToastMaker;

public abstract class BaseMvpNavigationActivity<P extends MvpNavigationPresenter>
        extends BaseMvpActivity<P>
        implements
        MvpNavigationView,
        View.OnClickListener
{
    private static final String TAG_LOG = BaseMvpNavigationActivity.class.getSimpleName();
    protected ImageView userProfileView;
    protected View showPreviousView;
    protected TextView tvCredit;
    protected Button clearBtn;
    /**
     * Built on first request by getMvpProgressDialog and then kept for the activity's lifetime.
     */
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;
    private ImageView ivOutline, ivCredit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Credit is requested only when the subclass opts in; the default shouldDisplayCredit
        // returns false, so by default no request is made.
        if (shouldDisplayCredit()) {
            getPresenter().loadCredit();
        }
    }

    @Override
    protected void setUpUI() {
        // The layout must be set before the two binding steps below, because they look up views by
        // id in it.
        setContentView(getContentLayoutId());
        setClearBtn();
        setUpNavigationBarViews();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // This activity is the single click listener for both the profile and back views, so the
        // id picks the action; clicks from any other view are ignored.
        if (viewId == getUserProfileViewId()) {
            onUserProfileViewClick();
        } else if (viewId == getShowPreviousViewId()) {
            onShowPreviousUiViewClick();
        }
    }

    @Override
    public void showPreviousUi() {
        finish();
    }

    @Override
    public void showUserProfile(String userId) {
        startActivity(UserProfileActivity.start(this, 3));
    }

    @Override
    public void showNavigationUi() {
        ToastMaker.make(this, R.string.msg__coming_soon, Toast.LENGTH_SHORT);
    }

    @Override
    public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {
        // The first call builds the wrapper and later calls return that same object.
        if (mvpProgressDialog != null) return mvpProgressDialog;
        return mvpProgressDialog = new AndroidFrameworkUtils.MvpProgressDialog() {
            private ProgressDialog progressDialog;

            @Override
            public void prepareProgressBar(String message) {
                // prepareProgressBar must run before any other method of this wrapper, as they all
                // act on the dialog created here; calling it again replaces the dialog.
                progressDialog = new ProgressDialog(BaseMvpNavigationActivity.this);
                progressDialog.setMessage(message);
            }

            @Override
            public void setCancelable(boolean cancelable, final AndroidFrameworkUtils.DialogCancelListener cancelListener) {
                progressDialog.setCancelable(cancelable);
                // The listener is attached only for a cancelable dialog with a non-null listener,
                // and it adapts the platform callback to the no-argument DialogCancelListener.
                if (cancelable && cancelListener != null) {
                    progressDialog.setOnCancelListener(di -> cancelListener.onCancel());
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
                // Puts the dialog back to its defaults: no title, cancelable by back and by
                // touching outside, and no cancel listener.
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }
        };
    }

    @Override
    public void loadUserProfileImage(String url, boolean hasPaidOrSubscribed) {
        // Does nothing when setUpNavigationBarViews found no profile view in the layout.
        if (null == userProfileView) return;
        if (ivOutline != null) {
            // The outline shows only for a user who has paid or subscribed; it is looked up only
            // when the profile view exists, so it may be null.
            ivOutline.setVisibility(hasPaidOrSubscribed ? View.VISIBLE : View.GONE);
        }
        // Loads the URL as a center-cropped bitmap, showing the guest-user drawable while loading
        // and on error.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_guest_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_guest_user)
                .into(new BitmapImageViewTarget(userProfileView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource wraps the loaded bitmap in a circular drawable,
                        // so the avatar appears round rather than as the square bitmap.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        userProfileView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Released before the superclass teardown; getNavigationBarComponent reads the same shared
        // reference from the app context.
        TSMApp.getContext().releaseNavigationBarInstance();
        super.onDestroy();
    }

    public abstract int getContentLayoutId();

    public abstract int getUserProfileViewId();

    public abstract int getShowPreviousViewId();

    protected void setClearBtn() {

    }

    protected boolean shouldDisplayCredit() {
        return false;
    }

    @Override
    public void displayCredit(String credit) {
        // tvCredit is bound only when shouldDisplayCredit is true, so otherwise credit text is
        // dropped.
        if (tvCredit != null) {
            tvCredit.setText(credit);
        }
    }

    public NavigationBarComponent getNavigationBarComponent() {
        return (NavigationBarComponent) TSMApp.getContext().getNavigationBarComponentCountingReference().get();
    }

    protected void onUserProfileViewClick() {
        getPresenter().openUserProfile();
    }

    protected void onShowPreviousUiViewClick() {
        getPresenter().goToPreviousUi();
    }

    protected View getUserProfileView() {
        return userProfileView;
    }

    protected View getShowPreviousView() {
        return showPreviousView;
    }

    private void onClearBtnClick(View view) {
        getPresenter().clearCurrentLevel();
    }

    protected void setUpNavigationBarViews() {
        View view = findViewById(getUserProfileViewId());
        if (view != null) {
            // A view of another type at the profile id fails fast, because the cast below and
            // avatar loading need an ImageView; a missing view is allowed.
            if (!(view instanceof ImageView)) {
                throw new IllegalArgumentException("getUserProfileViewId should return id of ImageView");
            }
            userProfileView = (ImageView) view;
            ivOutline = (ImageView) findViewById(R.id.iv_outline);
            userProfileView.setOnClickListener(this);
        }
        showPreviousView = findViewById(getShowPreviousViewId());
        if (showPreviousView != null) {
            showPreviousView.setOnClickListener(this);
        }
        ivCredit = (ImageView) findViewById(R.id.iv_credit);
        if (null != ivCredit) {
            // The credit icon is hidden here whether or not credit is displayed.
            ivCredit.setVisibility(View.GONE);
        }
        if (shouldDisplayCredit()) {
            tvCredit = (TextView) findViewById(R.id.tv_credit);
            if (ivCredit != null) {
                ivCredit.setOnClickListener(v -> getPresenter().openMyTeacher());
            }
        }
    }

}
