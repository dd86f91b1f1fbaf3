/*
 * Builds and drives the collapsible lesson section of the curriculum screen. The constructor
 * inflates a header and a RecyclerView into the given container, and the binder fills the view
 * fields. Calls must come in order: createLessonAdapterContractPresenter installs the adapter that
 * showLessons and updateCell rely on, and createPresenter creates the lesson presenter and starts
 * loading this section's UserLesson. After that the presenter drives the UI through this class:
 * titles, scores, a progress dialog, toasts, and launching the practice, theory, ear-training,
 * sight-reading, result and achievement screens. Rows are rendered by the nested adapter, which
 * takes its item count and per-row binding from an adapter presenter, and each row forwards its
 * clicks back to that presenter.
 */
package com.valdara.tsm.curriculum.lesson;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.achievement.AchievementActivity;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderView;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.curriculum.CurriculumContract;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.earTraining.EarTrainingActivity;
import com.valdara.tsm.earTraining.result.EarTrainingResultActivity;
import com.valdara.tsm.resultPractice.AttemptInfo;
import com.valdara.tsm.resultPractice.ResultPracticeActivity;
import com.valdara.tsm.sightReading.SightReadingActivity;
import com.valdara.tsm.sightReading.result.SightReadingResultActivity;
import com.valdara.tsm.theoryQA.TheoryQAActivity;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.ToastMaker;

import java.io.File;
import java.util.List;

public class LessonView implements LessonContract.View {

    /**
     * These package-private fields are filled by the view binder during setUpUi, so they are
     * unusable before the constructor finishes.
     */
    RecyclerView rvLessons;
    TextView tvLessonHeaderTitle;
    TextView tvInfo;
    ImageView ivThumbnail;
    ImageView ivDirection;
    ScoreView svHeader;
    ScoreView svResultHeader;
    /**
     * Never reassigned in this class, so expandSubViews always swaps the direction arrow.
     */
    private boolean changeDirection = true;
    /**
     * Null until createPresenter runs; onHeaderClick and the cancel listener of the progress
     * dialog both dereference it.
     */
    private LessonContract.Presenter presenter;
    private final CurriculumContract.Presenter curriculumPresenter;
    private CurriculumActivity activity;
    private UserLesson userLesson;
    private ProgressDialog progressDialog;
    /**
     * Null until createLessonAdapterContractPresenter runs, and showLessons and updateCell call
     * through it.
     */
    private LessonAdapter lessonAdapter;
    private UserDbSyncHelper userDbSyncHelper;
    /**
     * Supplied by the caller and returned unchanged from getViewPosition.
     */
    private final int viewPosition;

    /**
     * setUpUi runs here, so the header and list exist as soon as construction returns.
     */
    public LessonView(CurriculumActivity activity, ViewGroup parentView, UserLesson userLesson, CurriculumContract.Presenter curriculumPresenter,int viewPosition) {
        this.activity = activity;
        this.userLesson = userLesson;
        this.curriculumPresenter = curriculumPresenter;
        this.viewPosition = viewPosition;
        setUpUi(parentView);
    }

    @Override
    public void close() {
        expandSubViews(false);
    }

    @Override
    public void expand() {
        expandSubViews(true);
    }

    @Override
    public void showLessons(List<PresentationModel.LessonCell> lessonCells, int currentIndex) {
        // Replaces the whole list, with currentIndex passed along as the highlighted row.
        lessonAdapter.setLessonCells(lessonCells, currentIndex);
    }

    @Override
    public void updateCell(int[] indices, int currentIndex) {
        // Moves the highlight first, then redraws only the listed rows; for example, indices {2,
        // 5} with currentIndex 5 rebinds rows 2 and 5 and leaves every other row untouched.
        lessonAdapter.updateLessonCell(indices, currentIndex);
    }

    @Override
    public LessonContract.LessonAdapterContract.Presenter createLessonAdapterContractPresenter(LessonContract.Presenter lessonPresenter) {
        // The adapter presenter shares the lesson presenter's bus; the same instance is given to
        // the adapter, every holder and the caller.
        final LessonAdapterPresenter adapterPresenter = new LessonAdapterPresenter(lessonPresenter.getBus());
        lessonAdapter = new LessonAdapter(activity, adapterPresenter);
        rvLessons.setAdapter(lessonAdapter);
        return adapterPresenter;
    }

    @Override
    public UserLesson getUserLesson() {
        return userLesson;
    }

    @Override
    public LessonContract.Presenter createPresenter() {
        final NavigationBarDrawerComponent navigationBarDrawerComponent = activity.getNavigationBarDrawerComponent();
        // The interactor and scheduler come from the activity's component, and loadLesson is
        // triggered before the presenter is returned, so loading begins inside this call.
        presenter = new LessonPresenter<>(this, navigationBarDrawerComponent.provideLessonInteractor(), navigationBarDrawerComponent.provideBaseScheduler(), curriculumPresenter);
        presenter.loadLesson(getUserLesson());
        return presenter;
    }

    @Override
    public void setTitle(String title) {
        tvLessonHeaderTitle.setText(title);
    }

    @Override
    public void setSubTitle(String subTitle) {
        tvInfo.setText(subTitle);
    }

    @Override
    public void showTotalScore(boolean showGeneralScore, boolean scoreable, boolean showResultScore, int totalScore) {
        // Each badge is hidden with GONE, which frees its space, and is filled only when its flag
        // is set. For example, showGeneralScore true, showResultScore false and totalScore 80
        // makes svHeader show 80 using the scoreable flag, while svResultHeader collapses.
        svHeader.setVisibility(showGeneralScore ? View.VISIBLE : View.GONE);
        if (showGeneralScore) {
            svHeader.showNonScoreableScore(totalScore, scoreable);
        }
        svResultHeader.setVisibility(showResultScore ? View.VISIBLE : View.GONE);
        if (showResultScore) {
            svResultHeader.showScore(totalScore, true);
        }
    }

    @Override
    public void handleSystemError(int handlerId) {
        ErrorUtils.handleError(activity,handlerId);
    }

    @Override
    public ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo) {
        return new ContentDownloaderView(activity, downloadInfo).createPresenter();
    }

    @Override
    public void showPracticeResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo) {
        activity.startActivity(ResultPracticeActivity.getActivityStartIntent(activity, attemptInfoMetaData, attemptInfo));
    }

    @Override
    public void prepareProgressBar(String msg, boolean cancelable) {
        // Each call replaces the dialog without showing it, and showProgressBar shows it later. A
        // touch outside the dialog never dismisses it. A back-press cancel is allowed only when
        // cancelable is true, and then it notifies the presenter.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        if (cancelable) progressDialog.setOnCancelListener(dialog -> presenter.onDismissProgressBar());
    }

    @Override
    public void dismissProgressBar() {
        // Guards against a dismiss or show that arrives before prepareProgressBar has created a
        // dialog.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void showProgressBar() {
        if (progressDialog != null) progressDialog.show();
    }

    @Override
    public void showSystemMessage(String message) {
        ToastMaker.make(activity, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, File mxmlFile, String songId, String songTitle, String attemptId) {
        // SKILoader takes songId and songTitle ahead of the three files, so the arguments are
        // reordered here.
        SKILoader.loadSKI(activity, loadMode, requestId, songId, songTitle, metadataFile, mediaFile, mxmlFile, attemptId, SKILoader.VideoRecordingOption.USER_DEFINED);
    }

    @Override
    public void showEarTrainingUi(Long dbId) {
        activity.startActivity(EarTrainingActivity.start(activity, dbId));
    }

    @Override
    public void showTheoryUi(Long aLong) {
        activity.startActivity(TheoryQAActivity.start(activity, aLong));
    }

    @Override
    public void showEarTrainingResultUi(com.valdara.tsm.earTraining.result.AttemptInfo info) {
        activity.startActivity(EarTrainingResultActivity.getActivityStartIntent(activity, info));
    }

    @Override
    public int getViewPosition() {
        return viewPosition;
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        // Created on first request and reused for later ones.
        if(this.userDbSyncHelper==null){
            this.userDbSyncHelper = new UserDbSyncHelper(activity);
        }
        return this.userDbSyncHelper;
    }

    @Override
    public void showSightReadingPracticeUi(Long dbId) {
        // The Long is unboxed here, so a null id throws NullPointerException.
        activity.startActivity(SightReadingActivity.start(activity, dbId.longValue()));
    }

    @Override
    public void showSightReadingFinalUi(Long lessonDbId, AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, com.valdara.tsm.sightReading.AttemptInfo attemptInfo) {
        activity.startActivity(SightReadingResultActivity.getStartIntent(activity,lessonDbId,attemptInfoMetaData,attemptInfo));
    }

    @Override
    public void showAchievementUi(Long dbId, int achievementMedal) {
        activity.startActivity(AchievementActivity.getActivityStartIntent(activity,dbId, achievementMedal));
    }

    private void setUpUi(ViewGroup container) {
        // Inflated without attaching to the root and then added explicitly, so the section is
        // appended to the container before binding looks up its children.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_lesson, container, false);
        container.addView(view);
        ButterKnife.bind(this, view);

        tvLessonHeaderTitle.setText(activity.getString(R.string.label__general_lesson));
        tvInfo.setText(activity.getString(R.string.label__general_lesson_info));
        ivThumbnail.setImageResource(R.drawable.ic_lesson);
        // Initial state is collapsed, matching the arrow that expandSubViews shows when closing.
        ivDirection.setImageResource(R.drawable.ic_cell_header_open);

        rvLessons.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Reached from the header click set up by the binder; it needs createPresenter to have run.
     */
    void onHeaderClick() {
        presenter.onHeaderClick();
    }

    /**
     * Holds no data of its own; the item count, the cell list and per-row rendering all belong to
     * the adapter presenter.
     */
    class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {

        private final LayoutInflater layoutInflater;
        private Context context;
        private LessonContract.LessonAdapterContract.Presenter presenter;

        LessonAdapter(Context context, LessonContract.LessonAdapterContract.Presenter presenter) {
            // Keeps the application context rather than the activity; holders use this context for
            // error handling.
            this.context = context.getApplicationContext();
            layoutInflater = LayoutInflater.from(this.context);
            this.presenter = presenter;
        }

        @NonNull
        @Override
        public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LessonViewHolder(layoutInflater.inflate(R.layout.cell_curriculum_subheader_lesson, parent, false), presenter);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        @Override
        public void onBindViewHolder(@NonNull LessonViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        private void setLessonCells(List<PresentationModel.LessonCell> lessonCells, int currentIndex) {
            presenter.setLessonCells(lessonCells, currentIndex);
            // A full refresh is used because the entire cell list has been replaced.
            notifyDataSetChanged();
        }

        private void updateLessonCell(int[] indices, int currentIndex) {
            presenter.updateHighLightPosition(currentIndex);
            for (int i : indices) notifyItemChanged(i);
        }

        /**
         * Each row is a passive view: the adapter presenter pushes state into it through the
         * setters, and the row reports clicks back with its current adapter position.
         */
        class LessonViewHolder extends RecyclerView.ViewHolder implements LessonContract.LessonAdapterContract.LessonView {

            private LessonContract.LessonAdapterContract.Presenter presenter;
            private View itemView;

            TextView tvTitle;

            TextView tvSubtitle;

            ImageView ivPlay;

            ImageView ivEnter;

            ScoreView svScore;

            ScoreView svResultScore;

            ConstraintLayout cslIndicator;

            View vHighLight;

            LessonViewHolder(View itemView, LessonContract.LessonAdapterContract.Presenter presenter) {
                super(itemView);
                // Binding must come before the listeners below, because cslIndicator is null until
                // then.
                ButterKnife.bind(this, itemView);

                this.itemView = itemView;
                this.presenter = presenter;

                // Positions are read when the click happens, not when the row is bound, so a
                // recycled row reports the position it currently holds.
                cslIndicator.setOnClickListener(v -> presenter.onEnterClicked(getAdapterPosition()));
                itemView.setOnClickListener(v -> presenter.onItemClicked(this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {
                tvTitle.setText(title);
            }

            @Override
            public void showSubtitle(boolean visible, String text) {
                // A hidden subtitle keeps its old text but is collapsed with GONE.
                if (visible) tvSubtitle.setText(text);
                tvSubtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showEnter(boolean visible, boolean showResult) {
                // Unlike the subtitle, a hidden enter icon uses INVISIBLE and so still takes up
                // its space in the row.
                if (visible) ivEnter.setImageResource(showResult ? R.drawable.ic_cell_unit_enter : R.drawable.ic_cell_unit_enter_highlight);
                ivEnter.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void showScore(boolean showPassFail, boolean scoreable, boolean showResultScore, int score) {
                // Both row badges use INVISIBLE, so the row layout stays the same whichever badges
                // are shown.
                svResultScore.setVisibility(showResultScore ? View.VISIBLE : View.INVISIBLE);
                if (showResultScore) svResultScore.showScore(score, true);

                svScore.setVisibility(showPassFail ? View.VISIBLE : View.INVISIBLE);
                if (showPassFail) svScore.showNonScoreableScore(score, scoreable);
            }

            @Override
            public void showVideoPlayIcon(boolean visible) {
                ivPlay.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void showPlayPauseIcon(boolean play) {
                ivPlay.setImageResource(play ? R.drawable.ic_video_play_blue : R.drawable.ic_video_pause_blue);
            }

            @Override
            public void setSelected(boolean teacherHighlight) {
                // The activated state is always updated, but the shake animation plays only when
                // the highlight turns on.
                vHighLight.setActivated(teacherHighlight);
                if (teacherHighlight) {
                    Animation animation = AnimationUtils.loadAnimation(vHighLight.getContext(), R.anim.activated_shake);
                    vHighLight.startAnimation(animation);
                }
            }

            /**
             * Invoked through the debounced listener in the row binding class.
             */
            void onPlayVideoClick() {
                presenter.onPlayClicked(this, getAdapterPosition());
            }

            @Override
            public void showSystemMessage(String message) {
                ToastMaker.make(itemView.getContext(), message, Toast.LENGTH_SHORT);
            }

            @Override
            public void handleSystemError(int handlerId) {
                // Uses the adapter's application context, whereas showSystemMessage uses the row
                // view's own context.
                ErrorUtils.handleError(context, handlerId);
            }
        }
    }

    private void expandSubViews(boolean expand) {
        // GONE removes the list from layout entirely, which collapses the section down to its
        // header.
        rvLessons.setVisibility(expand ? View.VISIBLE : View.GONE);
        if (changeDirection) {
            ivDirection.setImageResource(expand ? R.drawable.ic_cell_header_close : R.drawable.ic_cell_header_open);
        }
    }

}
