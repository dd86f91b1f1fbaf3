/*
 * Drives the user profile settings screen as the view side of an MVP pair: it binds the layout,
 * forwards taps to the presenter and renders what the presenter pushes back, such as guest or
 * signed-in state, edit mode and toggle icons. createPresenter needs the activity captured in
 * onAttach, builds the menu adapter and starts loading settings, so the adapter exists before
 * setUpUI attaches it to the list. Dialogs, the notification sound player and the sync helper
 * reach the presenter through small wrappers, some created lazily and cached in fields. The nested
 * adapter holds no rows; its own presenter supplies the count and each row's content.
 */
package com.valdara.tsm.userProfile.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.onesignal.OneSignal;
import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.base.DebouncedClickListener;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.loginHelper.LoginHelperView;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;
import com.valdara.tsm.submitToTSM.SubmitToTSMView;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.webView.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseMvpFragment<SettingsContract.Presenter>
        implements SettingsContract.View {
    private final static String TAG_LOG = "SettingsFragment";
    /**
     * Set in onAttach; the presenter, intents, dialogs and the media player all read it, so the
     * methods that use it need the fragment attached first.
     */
    private UserProfileActivity activity;
    /**
     * Built in createPresenter rather than in setUpUI, so it already exists when setUpUI hands it
     * to the list.
     */
    private com.valdara.tsm.userProfile.settings.SettingsFragment.SettingAdapter settingAdapter;
    /**
     * Cached by getMvpProgressDialog, so the presenter gets the same wrapper, and therefore the
     * same dialog, on every call.
     */
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;
    /**
     * Created on first request by getUserDbSyncHelper and reused afterwards.
     */
    private UserDbSyncHelper userDbSyncHelper;
    /**
     * Returned by ButterKnife in onCreateView and released by unBindViews.
     */
    private Unbinder unbinder;
    /**
     * Cached by getNotificationMediaPlayer, so every caller shares one wrapper and the one
     * MediaPlayer it holds.
     */
    private SettingsContract.NotificationMediaPlayer notificationMediaPlayer;

    @BindView(R.id.cl_normal_user_container)
    ConstraintLayout clNormalUSerContainer;
    @BindView(R.id.cl_guest_user_container)
    ConstraintLayout clGuestUserContainer;
    @BindView(R.id.cl_main_container)
    ConstraintLayout clMainContainer;
    @BindView(R.id.iv_profile_image)
    ImageView ivProfileImage;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_stage_name)
    TextView tvStageName;
    @BindView(R.id.tv_edit_action_title)
    TextView tvEditActionTitle;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.iv_not_sound_status)
    ImageView ivNotSoundStatus;
    @BindView(R.id.rv_setting_menu)
    RecyclerView rvSettingMenu;
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.et_artist_name)
    EditText etArtistName;
    @BindView(R.id.et_mobile_number)
    EditText etMobileNumber;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_email_verification_label)
    TextView tvEmailVerificationLabel;
    @BindView(R.id.cl_verify_email_container)
    ConstraintLayout clVerifyEmailContainer;
    @BindView(R.id.iv_verify_email)
    ImageView ivVerifyEmail;
    @BindView(R.id.cl_save_input_container)
    ConstraintLayout clSaveInputContainer;
    @BindView(R.id.cl_edit_input_container)
    ConstraintLayout clEditInputContainer;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Reads the component from the host activity, so it relies on onAttach having run. The adapter
     * and its fixed menu are built here, and loadSettings is called before the presenter is
     * returned.
     */
    @Override
    public SettingsContract.Presenter createPresenter() {
        final NavigationBarDrawerComponent navigationBarDrawerComponent =
                activity.getNavigationBarDrawerComponent();
        SettingsPresenter presenter =
                new SettingsPresenter(
                        this,
                        navigationBarDrawerComponent.provideSettingsInteractor(),
                        navigationBarDrawerComponent.provideBaseScheduler());
        settingAdapter = new SettingAdapter(new SettingAdapterPresenter(presenter));
        // setSettingMenuList also calls notifyDataSetChanged, which does nothing visible while the
        // adapter is not yet attached to a list.
        settingAdapter.setSettingMenuList(generateSettingMenuList());

        // Load the user info
        presenter.loadSettings();
        return presenter;
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView; the bound view fields must not be
     * touched after this.
     */
    @Override
    public void unBindViews() {
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_settings, container, false);
        // Binds the @BindView fields and @OnClick handlers to this layout; the unbinder is kept
        // for unBindViews.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setUpUI(View view, Bundle savedInstanceState) {
        // Nested scrolling is turned off so the list passes scrolling on to its parent instead of
        // consuming it.
        rvSettingMenu.setLayoutManager(new LinearLayoutManager(activity));
        rvSettingMenu.setNestedScrollingEnabled(false);
        rvSettingMenu.setAdapter(settingAdapter);
        // Both toggle icons only forward the tap; their images change only through the render
        // methods further down.
        ivGender.setOnClickListener(
                new DebouncedClickListener() {
                    @Override
                    public void performClick(View v) {
                        getPresenter().onClickToggleVocalPreference();
                    }
                });
        ivNotSoundStatus.setOnClickListener(
                new DebouncedClickListener() {
                    @Override
                    public void performClick(View v) {
                        getPresenter().onClickToggleNotificationSoundStatus();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (UserProfileActivity) context;
    }

    @Override
    public void renderGuestUser() {
        clNormalUSerContainer.setVisibility(View.GONE);
        clGuestUserContainer.setVisibility(View.VISIBLE);
        tvStageName.setText("Artist Name");
    }

    @Override
    public void renderOtherThanGuestUser(PresentationModel.UserDetail userDetail) {
        clNormalUSerContainer.setVisibility(View.VISIBLE);
        clGuestUserContainer.setVisibility(View.GONE);
        // Full name is first and last name joined by one space, e.g. "Ana" and "Reyes" give "Ana
        // Reyes"; a null part is printed as "null" by String.format.
        tvUsername.setText(String.format("%s %s", userDetail.getFirstName(), userDetail.getLastName()));
        tvStageName.setText(userDetail.getArtistName());
        etFirstName.setText(userDetail.getFirstName());
        etLastName.setText(userDetail.getLastName());
        etArtistName.setText(userDetail.getArtistName());
        etMobileNumber.setText(userDetail.getMobileNumber());
        etEmail.setText(userDetail.getEmail());
        // One flag drives both the label and the verify control: a verified email (true) hides
        // both with GONE, an unverified one shows both.
        int visibility = userDetail.getIsEmailVerified() ? View.GONE : View.VISIBLE;
        tvEmailVerificationLabel.setVisibility(visibility);
        clVerifyEmailContainer.setVisibility(visibility);
        // Loaded as a bitmap so the custom target below can wrap it; the guest icon is shown while
        // loading and on error, and DiskCacheStrategy.ALL keeps both the source and the resized
        // image on disk.
        Glide.with(activity)
                .load(userDetail.getProfileUrl())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_guest_user)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_guest_user)
                .into(
                        new BitmapImageViewTarget(ivProfileImage) {
                            @Override
                            protected void setResource(@Nullable Bitmap resource) {
                                // Wrapping the centre-cropped bitmap in a circular drawable shows
                                // the photo as a circle instead of the square bitmap the target
                                // would set by default.
                                RoundedBitmapDrawable drawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                drawable.setCircular(true);
                                ivProfileImage.setImageDrawable(drawable);
                            }
                        });
    }

    @Override
    public void toggleEditProfileInputStatus(boolean inEditMode) {
        // inEditMode true hides the edit action, shows the save action and enables every input
        // including the verify-email icon; false does the reverse, so exactly one of the two
        // containers is visible.
        clEditInputContainer.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
        clSaveInputContainer.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        etFirstName.setEnabled(inEditMode);
        etLastName.setEnabled(inEditMode);
        etArtistName.setEnabled(inEditMode);
        etMobileNumber.setEnabled(inEditMode);
        etEmail.setEnabled(inEditMode);
        ivVerifyEmail.setEnabled(inEditMode);
    }

    @Override
    public void setEditActionTitle(String label) {
        tvEditActionTitle.setText(label);
    }

    @Override
    public void handleFaqSettings() {
        // Opens the in-app web view with the localized FAQ title and a fixed page address; the
        // other page handlers below follow the same pattern.
        activity.startActivity(
                WebViewActivity.getStartIntent(
                        activity,
                        activity.getString(R.string.settings_label_faq),
                        "http://learn-singing.example/learn-singing-app/faq.html"));
    }

    @Override
    public void handleSendFeedbackSetting() {
        // ACTION_SENDTO with a bare mailto: URI limits the matching apps to email clients; the
        // recipient and a prefilled body with a marker line are added as extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(
                Intent.EXTRA_EMAIL, new String[] {"help@learn-singing.example"});
        emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Learn to Sing (Android) feedback"
                        + "\n[===> Please type your feedback below this line<===]"
                        + "\n"
                        + "\n");
        // Without this check startActivity would throw ActivityNotFoundException on a device with
        // no email app; here the tap then does nothing.
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    @Override
    public void handleTermsAndConditionSetting() {
        activity.startActivity(
                WebViewActivity.getStartIntent(
                        activity,
                        activity.getString(R.string.settings_label_tnc),
                        "http://learn-singing.example/learn-singing-app/terms-of-use.html"));
    }

    @Override
    public void handleAboutUsSetting() {
        activity.startActivity(
                WebViewActivity.getStartIntent(
                        activity,
                        activity.getString(R.string.settings_label_about_us),
                        "http://learn-singing.example/learn-singing-app/"));
    }

    @Override
    public void handlePrivacyPolicySetting() {
        // Unlike the other page handlers, the title is resolved through the fragment's own
        // getString, which also needs the fragment attached.
        activity.startActivity(
                WebViewActivity.getStartIntent(
                        activity,
                        getString(R.string.settings_label_privacy_policy),
                        "https://learn-singing.example/learn-singing-app/privacypolicy.html"));
    }

    @Override
    public LoginHelperContract.Presenter getLoginHelperPresenter(
            LoginHelperContract.LoginType launchType, LoginHelperContract.LoginHelperListener listener) {
        // The login helper view is anchored on the main container, and only its presenter is
        // returned; the fragment keeps no reference to the helper view.
        return new LoginHelperView<>(
                activity, clMainContainer, launchType, listener)
                .createPresenter();
    }

    @Override
    public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {
        // The first call builds the wrapper; later calls return the same one.
        if (mvpProgressDialog != null) return mvpProgressDialog;
        return (mvpProgressDialog =
                new AndroidFrameworkUtils.MvpProgressDialog() {
                    private ProgressDialog progressDialog;

                    @Override
                    public void prepareProgressBar(String message) {
                        // prepareProgressBar must run before any other method of this wrapper,
                        // because each of them uses progressDialog, which starts null. Each call
                        // makes a new dialog that replaces any earlier one.
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage(message);
                    }

                    @Override
                    public void setCancelable(
                            boolean isCancelable, AndroidFrameworkUtils.DialogCancelListener listener) {
                        progressDialog.setCancelable(isCancelable);
                        progressDialog.setCanceledOnTouchOutside(isCancelable);
                        // When the dialog is not cancelable, or no listener is given, the method
                        // returns without touching the cancel listener, so one set earlier stays
                        // until reset clears it.
                        if (!isCancelable || listener == null) return;
                        progressDialog.setOnCancelListener(dialogInterface -> listener.onCancel());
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
                        // Returns the dialog to its defaults: no title, cancelable by back and by
                        // an outside touch, and no cancel listener. The message is left as it is.
                        progressDialog.setTitle(null);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(true);
                        progressDialog.setOnCancelListener(null);
                    }
                });
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        // Created on the first call with the host activity, then reused for the life of the
        // fragment instance.
        if (userDbSyncHelper == null) {
            userDbSyncHelper = new UserDbSyncHelper(activity);
        }
        return userDbSyncHelper;
    }

    @Override
    public boolean hasToSendResult() {
        // getCallingActivity is non-null only when the host was started with
        // startActivityForResult, so true means a result is expected.
        return activity.getCallingActivity() != null;
    }

    @Override
    public void showSchoolSelectionUi() {
        Intent selectSchool = SchoolSelectionActivity.start(activity);
        // NEW_TASK together with CLEAR_TASK wipes the current task, so back from school selection
        // cannot return to this screen or to anything below it.
        selectSchool.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(selectSchool);
    }

    @Override
    public void startUpload(boolean isGuestUpload) {
        // The cast assumes the application object is a TSMApp; the upload intent is passed to its
        // startServiceInForeground.
        TSMApp app = (TSMApp) activity.getApplicationContext();
        app.startServiceInForeground(SubmitToTSMView.start(activity, isGuestUpload));
    }

    @Override
    public void showPreviousUi() {
        // Finishing the host activity also removes this fragment.
        activity.finish();
    }

    @Override
    public AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
        // A new wrapper is made on every call. prepare must come first, because every other method
        // uses builder, which starts null; buildAndShow then creates and shows a dialog from
        // whatever was set.
        return new AndroidFrameworkUtils.MvpAlertDialogBuilder() {
            private AlertDialog.Builder builder;

            @Override
            public void prepare() {
                builder = new AlertDialog.Builder(activity);
            }

            @Override
            public void setAlertDialogMessage(String message) {
                builder.setMessage(message);
            }

            @Override
            public void setAlertDialogTitle(String title) {
                builder.setTitle(title);
            }

            @Override
            public void setAlertDialogPositiveBtn(
                    String text, AndroidFrameworkUtils.MvpAlertDialogClickListener listener) {
                // With a null listener the button is still added, and tapping it only dismisses
                // the dialog.
                builder.setPositiveButton(
                        text, listener == null ? null : (dialog, which) -> listener.onClicked());
            }

            @Override
            public void setAlertDialogNegativeBtn(
                    String text, AndroidFrameworkUtils.MvpAlertDialogClickListener listener) {
                builder.setNegativeButton(
                        text, listener == null ? null : (dialog, which) -> listener.onClicked());
            }

            @Override
            public void setCancelable(
                    boolean isCancelable, AndroidFrameworkUtils.DialogCancelListener listener) {
                builder.setCancelable(isCancelable);
                // A cancel listener is attached only when the dialog is cancelable and a listener
                // is given.
                if (isCancelable && listener != null) builder.setOnCancelListener(dialog -> listener.onCancel());
            }

            @Override
            public void buildAndShow() {
                builder.create().show();
            }
        };
    }

    @Override
    public String getSubscriptionUserId() {
        // Reads this device's push subscription id as reported by OneSignal.
        return OneSignal.getPermissionSubscriptionState()
                .getSubscriptionStatus()
                .getUserId();
    }

    @Override
    public SettingsContract.NotificationMediaPlayer getNotificationMediaPlayer() {
        // The first call builds the wrapper; later calls return the same one.
        if (notificationMediaPlayer != null) return notificationMediaPlayer;
        return (notificationMediaPlayer =
                new SettingsContract.NotificationMediaPlayer() {
                    private MediaPlayer mediaPlayer;

                    @Override
                    public void preparePlayerWithResource() {
                        // Must be called before any other player method, since mediaPlayer starts
                        // null; after releasePlayer it is null again and has to be prepared anew.
                        mediaPlayer = MediaPlayer.create(activity, R.raw.sound_notification);
                    }

                    @Override
                    public void preparePlayer(String path) {
                        // No need
                    }

                    @Override
                    public void pausePlayer() {
                        mediaPlayer.pause();
                    }

                    @Override
                    public void resumePlayer() {
                        mediaPlayer.start();
                    }

                    @Override
                    public void stopPlayer() {
                        mediaPlayer.stop();
                    }

                    @Override
                    public void resetPlayer() {
                        // Doesn't make any sense to reset. Stop and release the player
                    }

                    @Override
                    public void releasePlayer() {
                        mediaPlayer.release();
                        // Nulling the field after release keeps the released player from being
                        // used again.
                        mediaPlayer = null;
                    }

                    @Override
                    public boolean isPlaying() {
                        return mediaPlayer.isPlaying();
                    }

                    @Override
                    public int getCurrentPlayTime() {
                        return mediaPlayer.getCurrentPosition();
                    }

                    @Override
                    public int getTotalDuration() {
                        return mediaPlayer.getDuration();
                    }

                    @Override
                    public void seekToTime(int timeInMillis) {
                        mediaPlayer.seekTo(timeInMillis);
                    }

                    @Override
                    public void setOnPreparedListener(AbstractTSMMediaPlayer.OnPreparedListener listener) {
                        // Inside the lambda, this still means the wrapper, so the listener
                        // receives the wrapper and not the MediaPlayer; the lambda parameter only
                        // shadows the field of the same name. The two listener setters below work
                        // the same way.
                        mediaPlayer.setOnPreparedListener(mediaPlayer -> listener.onPrepare(this));
                    }

                    @Override
                    public void setOnCompletionListener(AbstractTSMMediaPlayer.OnCompletionListener listener) {
                        mediaPlayer.setOnCompletionListener(mediaPlayer -> listener.onCompletion(this));
                    }

                    @Override
                    public void setOnErrorListener(AbstractTSMMediaPlayer.OnErrorListener listener) {
                        mediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> listener.onError(this));
                    }

                    @Override
                    public void streamAndStartPlayer(String url) {
                        // No need
                    }
                });
    }

    /**
     * Builds the fixed menu in display order. Each entry holds a title, an optional subtitle, a
     * menu id and an icon resource; a null subtitle hides the subtitle view in the row, and the
     * two entries that have subtitles pass 0 as the icon.
     */
    private List<PresentationModel.Setting> generateSettingMenuList() {
        List<PresentationModel.Setting> settingMenuList = new ArrayList<>();
        settingMenuList.add(
                new PresentationModel.Setting(
                        activity.getString(R.string.settings_label_faq),
                        null,
                        1 /* Menu Id */,
                        R.drawable.ic_cell_header_enter /* Action Icon*/));
        settingMenuList.add(
                new PresentationModel.Setting(
                        activity.getString(R.string.settings_label_send_feedback),
                        null,
                        3 /* Menu Id */,
                        R.drawable.ic_outside_small /* Action Icon*/));
        settingMenuList.add(
                new PresentationModel.Setting(
                        activity.getString(R.string.settings_label_tnc),
                        null,
                        4 /* Menu Id */,
                        R.drawable.ic_cell_header_enter /* Action Icon*/));
        settingMenuList.add(
                new PresentationModel.Setting(
                        activity.getString(R.string.settings_label_about_us),
                        null,
                        5 /* Menu Id */,
                        R.drawable.ic_cell_header_enter /* Action Icon*/));
        settingMenuList.add(
                new PresentationModel.Setting(
                        activity.getString(R.string.settings_label_privacy_policy),
                        null,
                        6 /* Menu Id */,
                        R.drawable.ic_cell_header_enter /* Action Icon*/));
        // The version shown is this fixed string; it is not read from the installed package.
        settingMenuList.add(
                new PresentationModel.Setting(
                        activity.getString(R.string.settings_label_version),
                        "2.0 (155)",
                        7 /* Menu Id */,
                        0 /* Action Icon */));
        settingMenuList.add(
                new PresentationModel.Setting(
                        activity.getString(R.string.settings_label_copyright),
                        activity.getString(R.string.settings_label_copyright_subtitle),
                        8 /* Menu Id */,
                        0 /* Action Icon */));
        return settingMenuList;
    }

    @OnClick(R.id.tv_edit_action_title)
    void onClickEditInput() {
        getPresenter().onClickEditInput();
    }

    @OnClick({R.id.cl_save_input_container})
    void onClickSaveInput() {
        String firstName = etFirstName.getText().toString();
        String lastName = etLastName.getText().toString();
        String artistName = etArtistName.getText().toString();
        String mobileNumber = etMobileNumber.getText().toString();
        String email = etEmail.getText().toString();
        getPresenter()
                .onClickSaveInput(
                        new PresentationModel.UserProfileInput(
                                firstName, lastName, artistName, mobileNumber, email));
    }

    /**
     * The guest-layout button and the signed-in button trigger the same presenter call; the next
     * handler follows the same pattern.
     */
    @OnClick({R.id.guest_fb_login, R.id.rl_fb_btn})
    void onClickFbLogin() {
        getPresenter().doFbLogin();
    }

    @OnClick({R.id.guest_google_login, R.id.rl_google_btn})
    void onClickGoogleLogin() {
        getPresenter().doGoogleLogin();
    }

    @Override
    public void renderMaleVocalPreference() {
        // Male uses the on-left radio image and female the off-right one;
        // setNotificationPreference reuses the same two images.
        ivGender.setImageResource(R.drawable.ic_radio_on_left);
    }

    @Override
    public void renderFemaleVocalPreference() {
        ivGender.setImageResource(R.drawable.ic_radio_off_right);
    }

    @Override
    public void setNotificationPreference(boolean isNotificationWantToStart) {
        // true shows the on-left image and false the off-right image.
        ivNotSoundStatus.setImageResource(
                isNotificationWantToStart ? R.drawable.ic_radio_on_left : R.drawable.ic_radio_off_right);
    }

    @Override
    public void handlePurchaseHistorySetting() {}

    /**
     * Holds no rows itself: the row presenter answers the item count and fills each holder by
     * position.
     */
    class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {
        private LayoutInflater layoutInflater;
        private SettingsContract.Adapter.Presenter presenter;

        public SettingAdapter(SettingsContract.Adapter.Presenter presenter) {
            this.presenter = presenter;
        }

        class SettingViewHolder extends RecyclerView.ViewHolder
                implements SettingsContract.Adapter.View {

            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_subtitle)
            TextView tvSubTitle;
            @BindView(R.id.iv_action_icon)
            ImageView ivActionIcon;

            public SettingViewHolder(View itemView) {
                super(itemView);
                // Binding happens once per holder; the same views are then reused for every row
                // that holder shows.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(
                        v -> {
                            // The position is read at tap time, so a recycled holder reports its
                            // current row; it can be RecyclerView.NO_POSITION (-1) while the list
                            // is updating, and that value is passed on unchanged.
                            presenter.onItemClick(this, getAdapterPosition());
                        });
            }

            @Override
            public void setMenuTitle(String title) {
                tvTitle.setText(title);
            }

            @Override
            public void setMenuSubTitle(String subTitle) {
                // null hides the subtitle with GONE so the title takes its space; any other value,
                // even an empty string, keeps it visible.
                tvSubTitle.setVisibility(subTitle == null ? View.GONE : View.VISIBLE);
                tvSubTitle.setText(subTitle);
            }

            @Override
            public void setActionIcon(int icon) {
                // Makes the icon visible whenever an icon is set.
                ivActionIcon.setVisibility(View.VISIBLE);
                ivActionIcon.setImageResource(icon);
            }
        }

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created from the first parent's context and reused for every later
            // row.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            return new SettingViewHolder(
                    layoutInflater.inflate(R.layout.cell_user_profile_setting, parent, false));
        }

        @Override
        public void onBindViewHolder(SettingViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        private void setSettingMenuList(List<PresentationModel.Setting> settingMenuList) {
            // The new list goes to the presenter, and every row is redrawn because no finer change
            // information is available.
            presenter.setSettingMenuList(settingMenuList);
            notifyDataSetChanged();
        }
    }
}
