/*
 * Screen that pages through the grades of one stage and shows either a grade's concept list with a
 * video player or an earned-badge panel. The stage id comes from the start intent, and the
 * presenter loads the grades and then drives the view through the contract callbacks. A ViewPager
 * of LevelSelectionFragment pages holds the grades; each page change updates the title and tells
 * the presenter the current index. The YouTube player is initialized in onStart and released in
 * onStop and onSaveInstanceState. Before release, the visibility flag and last playback position
 * are kept in fields and the saved-state bundle, so a later initialization can cue the video
 * again.
 */
package com.valdara.tsm.gradeSelection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.valdara.tsm.R;
import com.valdara.tsm.certificate.CertificateActivity;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.GradeConcept;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.gradeSelection.levelSelection.LevelSelectionFragment;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.stageSelection.StageSelectionActivity;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.UIHelper;

import java.util.List;

public class GradeSelectionActivity<P extends GradeSelectionContract.Presenter> extends BaseMvpNavigationDrawerActivity<GradeSelectionContract.Presenter> implements GradeSelectionContract.View, YouTubePlayer.OnInitializedListener, View.OnClickListener {

    /**
     * Intent extra key holding the stage id; start writes it and onParseArgs reads it.
     */
    public static final String ARG_STAGE_ID = "ARG_STAGE_ID";
    public static final String KEY_IS_YOUTUBE_PLAYER_SHOWN = "KEY_IS_YOUTUBE_PLAYER_SHOWN";
    private static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";
    private static final String KEY_LAST_PAUSED_POSITION = "KEY_LAST_PAUSED_POSITION";

    private static final String TAG_LOG = GradeSelectionActivity.class.getSimpleName();


    @BindView(R.id.vp_levels)
    ViewPager vpLevels;

    @BindView(R.id.iv_enter_level)
    TextView ivEnterLevel;

    @BindView(R.id.youtube_video_container)
    ConstraintLayout youtubeVideoContainer;

    @BindView(R.id.iv_video_full_screen)
    ImageView ivVideoFullScreen;

    @BindView(R.id.tbl_grade_indicator)
    TabLayout tblGradeIndicator;

    @BindView(R.id.tl__act_grade_selection__teacher_layout)
    TeacherLayout teacherLayout;

    @BindView(R.id.vs_grade_description)
    ViewStub gradeDescriptionViewStub;

    @BindView(R.id.vs_badge)
    ViewStub badgeViewStub;

    @BindView(R.id.tv__act_grade_selection__app_bar_title)
    TextView appBarTitle;

    @BindView(R.id.cl__act_grade_selection__root_container)
    ConstraintLayout clRootContainer;

    /**
     * Whichever panel was last inflated from a ViewStub: the badge layout or the grade description
     * layout.
     */
    private View tlInnerView;
    private View gradeDescriptionView;

    String videoId;

    private List<Grade> grades;

    private GradeSelectionActivity<P>.GradeAdapter gradeAdapter;

    private boolean isYoutubePlayerShown;
    /**
     * Playback position in milliseconds; -1 means none recorded and becomes 0 before the video is
     * cued.
     */
    private int lastPausedPosition = -1;

    private GradeDescriptionAdapter gradeDescriptionAdapter;
    private GradeTitleAdapter gradeTitleAdapter;

    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;

    private String teacherProfileUrl;

    private YouTubePlayer youTubePlayer;
    private YouTubePlayerFragment youTubePlayerFragment;

    private String stageId;

    /**
     * Keeps the app bar title and the presenter's current grade index in step with the visible
     * page.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Guards against page events arriving before showGrades has supplied any data.
            if (grades == null || grades.size() == 0) return;

            appBarTitle.setText(grades.get(position).getDisplayName());
            getPresenter().updateCurrentGradeIndex(position);
        }
    };


    /**
     * Only builds the intent; the caller must start it.
     */
    public static Intent start(Context context, String stageId) {
        Intent intent = new Intent(context, GradeSelectionActivity.class);
        intent.putExtra(ARG_STAGE_ID, stageId);
        return intent;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The player is released in onStop, so each start needs a new initialization; the result
        // arrives later in onInitializationSuccess.
        initYoutubePlayer();
        if (isYoutubePlayerShown) {
            youtubeVideoContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The position is captured only when the video container is visible, so a hidden player
        // leaves the stored position unchanged.
        if (youTubePlayer != null && isYoutubePlayerContainerShown()) {
            youTubePlayer.pause();
            lastPausedPosition = youTubePlayer.getCurrentTimeMillis();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Remember whether the video was showing and where it stopped, since the player is released here.
        if (youTubePlayer != null && isYoutubePlayerContainerShown()) {
            youTubePlayer.pause();
            lastPausedPosition = youTubePlayer.getCurrentTimeMillis();
        }
        isYoutubePlayerShown = isYoutubePlayerContainerShown();
        // After release youTubePlayer is null, so later player calls are skipped until
        // initialization succeeds again.
        releaseYoutubePlayer();

        super.onSaveInstanceState(outState);
        // onRestoreInstanceState reads these back.
        outState.putBoolean(KEY_IS_YOUTUBE_PLAYER_SHOWN, isYoutubePlayerShown);
        outState.putString(KEY_VIDEO_ID, videoId);
        outState.putInt(KEY_LAST_PAUSED_POSITION, lastPausedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The visibility flag, video id and position are restored. This runs after onStart, so
        // the container is shown here, and initialization cues the video.
        isYoutubePlayerShown = savedInstanceState.getBoolean(KEY_IS_YOUTUBE_PLAYER_SHOWN);
        videoId = savedInstanceState.getString(KEY_VIDEO_ID);
        // Default -1 keeps the "no position" sentinel when the key is absent.
        lastPausedPosition = savedInstanceState.getInt(KEY_LAST_PAUSED_POSITION, -1);
        if (isYoutubePlayerShown) youtubeVideoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent aborts creation; a missing extra only leaves stageId null.
        if (intent == null) {
            throw new IllegalArgumentException("Intent arguments are null");
        }

        stageId = intent.getStringExtra(ARG_STAGE_ID);
    }


    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Must run before any view field is used; the listeners below depend on it.
        ButterKnife.bind(this);
        // Tapping the background closes an open video.
        clRootContainer.setOnClickListener(v -> {
            if(youtubeVideoContainer.getVisibility() == View.VISIBLE){
                hideVideo();
            }
        });
        // 165 dp is converted to pixels for the current screen density.
        teacherLayout.setMinHeight(UIHelper.dp2px(this, 165));
        teacherLayout.setDependentView(vpLevels, 0);
        vpLevels.addOnPageChangeListener(pageChangeListener);
        // The second argument makes the tab indicator follow later adapter changes, such as the
        // one set in showGrades.
        tblGradeIndicator.setupWithViewPager(vpLevels, true);
        // YouTubePlayerFragment is a framework fragment, so it is looked up through
        // getFragmentManager and not the support manager; initYoutubePlayer depends on this field
        // being set.
        youTubePlayerFragment =
                (YouTubePlayerFragment)          getFragmentManager().findFragmentById(R.id.youtube_player_fragment);
    }

    @Override
    public GradeSelectionContract.Presenter createPresenter() {
        NavigationBarDrawerComponent navigationBarDrawerComponent = getNavigationBarDrawerComponent();
        GradeSelectionPresenter presenter = new GradeSelectionPresenter<>(this, navigationBarDrawerComponent.provideGradeSelectionInteractor(), navigationBarDrawerComponent.provideBaseScheduler());
        // Grade loading starts as soon as the presenter exists, so stageId must already have been
        // read by onParseArgs or null is passed.
        presenter.loadGrades(stageId);
        return presenter;
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_grade_selection;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.hamburger_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        return R.id.iv__act_grade_selection__back_app_bar;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }


    @Override
    protected void onStop() {
        super.onStop();
        releaseYoutubePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pageChangeListener so no page events reach the presenter after destruction.
        vpLevels.clearOnPageChangeListeners();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        this.youTubePlayer = youTubePlayer;
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        // Fullscreen toggles made in the player itself are reported to the presenter.
        youTubePlayer.setOnFullscreenListener(isFullscreen -> presenter.onVideoFullScreenChanged(isFullscreen));

        // Cueing only loads the video at the saved position without playing; e.g. a saved 42000
        // restarts the video at 42 seconds.
        if (isYoutubePlayerShown) {
            if (lastPausedPosition == -1) lastPausedPosition = 0;
            youTubePlayer.cueVideo(videoId, lastPausedPosition);
        }
        presenter.youtubePlayerInitialized();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }

    @Override
    public void showGrades(List<Grade> grades) {
        this.grades = grades;

        gradeAdapter = new GradeAdapter(getSupportFragmentManager());
        gradeAdapter.setGrades(grades);
        vpLevels.setAdapter(gradeAdapter);

        // ViewPager does not report the initial page when an adapter is set, so the listener is
        // called by hand to set the title and the presenter's index.
        pageChangeListener.onPageSelected(vpLevels.getCurrentItem());
    }

    @Override
    public void showCurriculumUi(Long gradeId) {
        startActivity(CurriculumActivity.start(this, gradeId));
    }

    @Override
    public String getStageId() {
        return stageId;
    }


    @Override
    public void onLoadVideo(String videoId) {
        this.videoId = videoId;
        // The container becomes visible even when the player is not ready yet; in that case only a
        // message is shown.
        youtubeVideoContainer.setVisibility(View.VISIBLE);
        if (youTubePlayer != null) {
            // Lets the player switch orientation on fullscreen while the layout is handled by the
            // activity.
            youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
            youTubePlayer.loadVideo(videoId);
            youTubePlayer.play();
        } else {
            showSystemMessage("Oops.. Something went wrong");
        }
    }

    @Override
    public boolean isVideoVisible() {
        return youtubeVideoContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideVideo() {
        if (youTubePlayer != null) youTubePlayer.pause();
        youtubeVideoContainer.setVisibility(View.GONE);
        // Clearing the flags stops a hidden player from taking control of fullscreen orientation.
        if (youTubePlayer != null) youTubePlayer.setFullscreenControlFlags(0);
    }

    @Override
    public void maximiseVideoView() {
        if (youTubePlayer != null) youTubePlayer.setFullscreen(true);
    }

    @Override
    public void minimiseVideoView() {
        if (youTubePlayer != null) youTubePlayer.setFullscreen(false);
    }


    @Override
    public void onBackPressed() {
        // Back is handed entirely to the presenter; super is not called, so the screen does not
        // finish by itself.
        getPresenter().goToPreviousUi();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The play button lives in the inflated grade description panel and gets this listener in
        // prepareGradeView.
        if (v.getId() == R.id.iv_layout_grade_concept_video_play) {
            getPresenter().loadVideo();
        }
    }

    @Override
    public void setEnterBtnText(String text) {
        ivEnterLevel.setText(text);
    }

    @Override
    public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {
        // The dialog wrapper is created once and reused for the activity's lifetime.
        if (mvpProgressDialog != null) return mvpProgressDialog;

        mvpProgressDialog = new AndroidFrameworkUtils.MvpProgressDialog() {
            private android.app.ProgressDialog progressDialog;

            @Override
            public void prepareProgressBar(String message) {
                // prepareProgressBar must run before any other method, because progressDialog
                // stays null until it does.
                progressDialog = new android.app.ProgressDialog(GradeSelectionActivity.this);
                progressDialog.setMessage(message);
            }

            @Override
            public void setCancelable(boolean cancellable, AndroidFrameworkUtils.DialogCancelListener cancelListener) {
                progressDialog.setCancelable(cancellable);
                // A cancel listener is attached only for cancellable dialogs; reset removes it
                // again.
                if (cancellable) {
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
                // Restores the defaults: no title, cancelable, cancelable on outside touch and no
                // cancel listener.
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }
        };
        return mvpProgressDialog;
    }

    @Override
    public void onUpdateGradeView(List<GradeConcept> gradeConceptList) {
        // Both adapters are created in prepareGradeView, so this needs renderDescriptionView to
        // have run first.
        gradeTitleAdapter.setGradeConceptList(gradeConceptList);
        gradeDescriptionAdapter.setGradeConceptList(gradeConceptList);

    }

    @Override
    public void renderBadgeView() {
        // Once a ViewStub is inflated, its setVisibility applies to the inflated view, so this
        // hides an already shown description panel.
        gradeDescriptionViewStub.setVisibility(View.GONE);
        badgeViewStub.setLayoutResource(R.layout.layout_teacher_message_grade_passed);
        // An inflated ViewStub leaves its parent, so the badge layout is inflated on the first
        // call only; later calls just show it.
        if (badgeViewStub.getParent() != null) {
            tlInnerView = badgeViewStub.inflate();
        }
        badgeViewStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderDescriptionView() {
        badgeViewStub.setVisibility(View.GONE);
        prepareGradeDescriptionUI();
        gradeDescriptionViewStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGradeBadgeDetails(String teacherMessage, float badgePercent, SpannableStringBuilder summarySpannable, boolean shouldAnimate) {
        // These views come from the badge layout, so renderBadgeView must have inflated it before
        // this call.
        ImageView imageView = (ImageView) findViewById(R.id.iv_user_grade_badge);
        TextView textView = (TextView) findViewById(R.id.tv_grade_summary_description);
        TeacherIcon teacherIcon = (TeacherIcon) findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
        teacherIcon.show(teacherMessage, shouldAnimate);
        // ScoringUtil picks the badge drawable from the percentage.
        imageView.setImageResource(ScoringUtil.getDrawableBackgroundForGradeBadge(badgePercent));
        imageView.setOnClickListener(v -> {
            getPresenter().enterCurrentLevel();
        });
        textView.setText(summarySpannable, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void updateAppBarTitle(String title) {
        appBarTitle.setText(title);
    }

    @Override
    public void showCertificateUi(String userId, String stageId) {
        startActivity(CertificateActivity.getActivityStartIntent(this, stageId, userId));
    }


    @Override
    public void loadTeacher(String teacherProfileUrl) {
        // Only stored; the image loads in prepareGradeView, so the URL must arrive before the
        // description panel is rendered.
        this.teacherProfileUrl = teacherProfileUrl;
    }

    @Override
    public void showStageSelectionUi(String subjectId) {
        Intent intent = StageSelectionActivity.start(this, subjectId);
        // Returns to an existing stage selection screen in the back stack, finishing the screens
        // above it instead of opening a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.iv_enter_level)
    void onEnterLevelClick() {
        getPresenter().enterCurrentLevel();
    }

    @OnClick(R.id.iv__act_grade_selection__back_app_bar)
    void onAppBarPreviousClick() {
        if (isVideoVisible()) hideVideo();
        int currentGradePosition = vpLevels.getCurrentItem();
        // The first page has no previous page.
        if (currentGradePosition == 0) return;
        vpLevels.setCurrentItem(currentGradePosition - 1, true);
    }

    @OnClick(R.id.iv__act_grade_selection__next_app_bar)
    void onAppBarNextClick() {
        if (isVideoVisible()) hideVideo();
        int currentGradePosition = vpLevels.getCurrentItem();
        // The last index is count - 1; e.g. with 3 grades, position 2 stops here.
        if (gradeAdapter == null || currentGradePosition == gradeAdapter.getCount() - 1) return;
        vpLevels.setCurrentItem(currentGradePosition + 1, true);
    }

    @OnClick(R.id.iv_video_full_screen)
    void onClickVideoFullScreen(){
        getPresenter().onClickVideoFullScreen();
    }

    @OnClick(R.id.iv_video_close)
    void onClickCloseVideo(){
        // Closing the video follows the same presenter path as the back button.
        getPresenter().goToPreviousUi();
    }

    private void initYoutubePlayer() {
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    private void releaseYoutubePlayer() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        // Nulling the field lets every player call elsewhere detect the released state.
        youTubePlayer = null;
    }

    private void prepareGradeDescriptionUI() {
        gradeDescriptionViewStub.setLayoutResource(R.layout.layout_teacher_message_grade_description);
        // The stub is inflated once; later calls reuse the stored gradeDescriptionView.
        if (gradeDescriptionViewStub.getParent() != null) {
            gradeDescriptionView = gradeDescriptionViewStub.inflate();
        }
        tlInnerView = gradeDescriptionView;
        // Runs on every render, so adapters, player initialization and the teacher image are set
        // up again each time.
        prepareGradeView();
    }

    private void prepareGradeView() {
        initYoutubePlayer();
        tlInnerView.findViewById(R.id.iv_layout_grade_concept_video_play).setOnClickListener(this);


        RecyclerView gradeTitleRecyclerView = (RecyclerView) tlInnerView.findViewById(R.id.rv_grade_title_list);
        gradeTitleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        gradeTitleRecyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView gradeDescriptionRecyclerView = (RecyclerView) tlInnerView.findViewById(R.id.rv_grade_description_list);
        gradeDescriptionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        gradeDescriptionRecyclerView.setItemAnimator(new DefaultItemAnimator());

        gradeTitleAdapter = new GradeTitleAdapter(this);
        gradeDescriptionAdapter = new GradeDescriptionAdapter(this);
        gradeTitleRecyclerView.setAdapter(gradeTitleAdapter);
        gradeDescriptionRecyclerView.setAdapter(gradeDescriptionAdapter);

        ImageView ivProfileImage = (ImageView) tlInnerView.findViewById(R.id.iv_layout_grade_concept);
        // Loads the teacher picture from teacherProfileUrl, caching it on disk and falling back to
        // the placeholder on error.
        Glide.with(this)
                .load(teacherProfileUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.bg_image_placeholder)
                .into(ivProfileImage);
    }

    private boolean isYoutubePlayerContainerShown() {
        return youtubeVideoContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Creates a new LevelSelectionFragment for each grade position; the state pager adapter can
     * drop pages that are off screen and recreate them.
     */
    class GradeAdapter extends FragmentStatePagerAdapter {

        private List<Grade> grades;

        GradeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LevelSelectionFragment.newInstance(grades.get(position));
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return grades == null ? 0 : grades.size();
        }

        public void setGrades(List<Grade> grades) {
            this.grades = grades;
            notifyDataSetChanged();
        }

    }
}
