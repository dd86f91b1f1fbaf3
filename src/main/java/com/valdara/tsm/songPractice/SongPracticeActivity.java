/*
 * Shows the practice steps of one user song as a list, together with a media player panel and a
 * teacher message area that take turns on screen. The activity is the passive view of an MVP pair.
 * createPresenter builds the presenter, wraps it in an adapter presenter that feeds the
 * RecyclerView adapter, and starts loading cells for the song id read from the intent. The
 * presenter then drives the screen through the view methods (cells, progress dialogs, seek bar,
 * teacher messages, result navigation), and clicks on cells, the player and the continue button go
 * back to it. Views are bound in prepareUI, which must run before createPresenter and before any
 * TeacherView call, because both read bound fields.
 */
package com.valdara.tsm.songPractice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.R;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderView;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.resultPractice.AttemptInfo;
import com.valdara.tsm.resultPractice.ResultPracticeActivity;
import com.valdara.tsm.songPractice.SongPracticeContract.SongPracticeAdapterContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.UIHelper;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import java.io.File;
import java.util.List;

public class SongPracticeActivity<P extends SongPracticeContract.Presenter> extends
        BaseMvpNavigationDrawerActivity<SongPracticeContract.Presenter>
        implements SongPracticeContract.View {
    private static final String TAG_LOG = SongPracticeActivity.class.getSimpleName();
    /**
     * The intent extra key that start writes and onParseArgs reads; the two must agree for the
     * song id to arrive.
     */
    private static final String ARG_USER_SONG_ID = "user_song_id";

    @BindView(R.id.cl_act_song_practice_root)
    ConstraintLayout rootLayout;

    @BindView(R.id.cl__act_song_practice__media_player_container)
    ConstraintLayout clMediaPlayerViewContainer;

    @BindView(R.id.iv__act_song_practice_media_player__album_art)
    ImageView ivSongThumbnail;

    @BindView(R.id.sb__act_song_practice_media_player__seek_bar)
    SeekBar sbMediaPlayerSeekBar;

    @BindView(R.id.tv__act_song_practice__total_song_duration)
    TextView tvTotalSongDuration;

    /**
     * Despite its layout id, this label holds the formatted current playback position; the seek
     * listener, onMediaPlayerProgress and resetMediaPlayer all write it.
     */
    @BindView(R.id.tv__act_song_practice__attempt_number)
    TextView tvCurrentSongDuration;

    @BindView(R.id.iv__act_song_practice__media_player__play_pause)
    ImageView ivMediaPlayerPlayPause;

    @BindView(R.id.tv__act_song_practice__title)
    TextView tvSongTitle;

    @BindView(R.id.tv__act_song_practice__artist_name)
    TextView tvArtistName;

    @BindView(R.id.rv__act_song_practice)
    RecyclerView rvSongPractices;

    /**
     * Created in createPresenter together with the adapter presenter it forwards to;
     * showSongPracticeCells relies on it already existing.
     */
    private SongPracticeAdapter songPracticesAdapter;

    private ProgressDialog progressDialog;
    private UserDbSyncHelper userDbSyncHelper;
    /**
     * The id taken from the intent; it is 0 when the extra was absent.
     */
    private Long userSongId;

    private TeacherView teacherView;
    /**
     * Assigned as a side effect of building TeacherView rather than directly in prepareUI;
     * toggleMediaPlayerView depends on it.
     */
    private TeacherLayout teacherLayout;

    /**
     * Builds the intent but does not launch it; the caller passes it to startActivity. A null
     * userSongId reads back as 0 in onParseArgs, the same as a missing extra.
     */
    public static Intent start(Context context, Long userSongId) {
        Intent intent = new Intent(context, SongPracticeActivity.class);
        intent.putExtra(ARG_USER_SONG_ID, userSongId);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle extras) {
        super.onParseArgs(extras);
        Intent intent = getIntent();
        if (intent == null) {
            throw new IllegalArgumentException("Intent is null");
        }
        userSongId = intent.getLongExtra(ARG_USER_SONG_ID, 0L);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        prepareUI();
    }

    @Override
    public SongPracticeContract.Presenter createPresenter() {
        NavigationBarDrawerComponent navigationBarDrawerComponent = getNavigationBarDrawerComponent();
        SongPracticePresenter presenter = new SongPracticePresenter<>(this,
                navigationBarDrawerComponent.provideSongPracticeInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler());

        songPracticesAdapter = new SongPracticeAdapter(this,
                new SongPracticePresenter.SongPracticeAdapterPresenter(presenter));
        rvSongPractices.setAdapter(songPracticesAdapter);
        presenter.loadSongPractices(getUserSongId());
        return presenter;
    }

    @Override
    public void onBackPressed() {
        ((SongPracticeContract.Presenter) getPresenter()).goToPreviousUi();
    }

    @Override
    public Long getUserSongId() {
        return userSongId;
    }

    @Override
    public void showSongPracticeCells(List<PresentationModel.PracticeCell> practiceCells, int currentPosition) {
        songPracticesAdapter.setSongPracticeCells(practiceCells, currentPosition);
    }

    @Override
    public void showPracticeResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData metaData, AttemptInfo attemptInfo) {
        startActivity(ResultPracticeActivity.getActivityStartIntent(this, metaData, attemptInfo));
    }

    @Override
    public void prepareProgressBar(String message, boolean cancelable) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        if (cancelable) {
            progressDialog.setOnCancelListener(dialog -> {
                ((SongPracticeContract.Presenter) this.presenter).onDismissProgressBar();
            });
        }
    }

    @Override
    public void dismissProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgressBar() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, String songId, String songTitle, String attemptId) {
        SKILoader.loadSKI(this,
                loadMode,
                requestId,
                songId,
                songTitle,
                metadataFile,
                mediaFile,
                null,
                attemptId,
                SKILoader.VideoRecordingOption.USER_DEFINED);
    }

    @Override
    public ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo) {
        return new ContentDownloaderView(this, downloadInfo).createPresenter();
    }

    @Override
    public void toggleMediaPlayerView(boolean showing) {
        clMediaPlayerViewContainer.setVisibility(showing ? View.VISIBLE : View.GONE);
        teacherLayout.setVisibility(showing ? View.GONE : View.VISIBLE);
        if (showing) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.connect(rvSongPractices.getId(), ConstraintSet.TOP, clMediaPlayerViewContainer.getId(), ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(rootLayout);
        } else {
            teacherLayout.setDependentView(rvSongPractices, 0);
        }
    }

    @Override
    public void initSeekBar(int totalDuration) {
        sbMediaPlayerSeekBar.setProgress(0);
        sbMediaPlayerSeekBar.setMax(totalDuration);
        sbMediaPlayerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Acts only when the listener's third argument is true. It updates the label at
                // once and asks the presenter to seek to progress seconds.
                if (b) {
                    tvCurrentSongDuration.setText(DateUtils.formatSecondsForMedia(progress));
                    ((SongPracticeContract.Presenter) getPresenter()).onChangeSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // nothing to handle
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // nothing to handle
            }
        });
        tvCurrentSongDuration.setText(DateUtils.formatSecondsForMedia(0));
        tvTotalSongDuration.setText(DateUtils.formatSecondsForMedia(totalDuration));
        ((SongPracticeContract.Presenter) getPresenter()).registerDurationListener();
    }

    @Override
    public void onMediaPlayerProgress(int seconds) {
        sbMediaPlayerSeekBar.setProgress(seconds);
        tvCurrentSongDuration.setText(DateUtils.formatSecondsForMedia(seconds));
    }

    @Override
    public void onInitSongDetails(String songThumbnailUrl, String songName, String artistName) {
        Glide.with(this).load(songThumbnailUrl)
                .placeholder(R.drawable.ic_album_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_album_placeholder)
                .into(ivSongThumbnail);
        tvSongTitle.setText(songName);
        tvArtistName.setText(artistName);
    }

    @Override
    public void resetMediaPlayer() {
        sbMediaPlayerSeekBar.setProgress(0);
        tvCurrentSongDuration.setText(DateUtils.formatSecondsForMedia(0));
    }

    @Override
    public UserDbSyncHelper getUserDbSyncHelper() {
        if (userDbSyncHelper == null) {
            userDbSyncHelper = new UserDbSyncHelper(this);
        }
        return userDbSyncHelper;
    }

    @Override
    public SongPracticeContract.TeacherView getTeacherView() {
        return this.teacherView;
    }

    @OnClick(R.id.cl__act_song_practice__continue)
    void onContinueClick() {
        ((SongPracticeContract.Presenter) getPresenter()).onContinueClick();
    }

    @OnClick(R.id.iv__act_song_practice__media_player__close)
    void onClickSongPracticeCancel() {
        ((SongPracticeContract.Presenter) getPresenter()).stopMediaPlayer();
    }

    private void prepareUI() {
        // Binding must come first: TeacherView's constructor passes rvSongPractices to
        // setDependentView, and createPresenter sets the adapter on it.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv__layout_app_bar_common__screen_title)).setText("Song practice");
        teacherView = new TeacherView();
        rvSongPractices.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick(R.id.iv__act_song_practice__media_player__play_pause)
    void onClickMediaPlayerPlayPause() {
        ((SongPracticeContract.Presenter) getPresenter()).onClickMediaPlayerPlayPause();
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_song_practice;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        return R.id.iv__layout_app_bar_common__app_bar_back;
    }

    /**
     * The profile URL and sound flag saved by setTeacherImageProfile are reused by every later
     * show call; until they are set, they are null and false.
     */
    class TeacherView implements SongPracticeContract.TeacherView {
        private TextView tvNormalMessage;
        private TextView tvBtn;
        private TeacherIcon tqTeacherQuote;
        private String teacherProfileUrl;
        private boolean playSound;

        TeacherView() {
            prepareTeacherMessageView();
        }

        @Override
        public void showMessage(TeacherMessage teacherMessage) {
            tvBtn.setVisibility(View.GONE);
            tqTeacherQuote.show(teacherProfileUrl, playSound);
            if (teacherMessage.isAnnotationRequired()) {
                SpannableString spannableString = new SpannableString(teacherMessage.getMessage());
                spannableString.setSpan(new BackgroundColorSpan(UIHelper.getColor(SongPracticeActivity.this, R.color.label_teacher_highlight)), teacherMessage.getStartIndex(), teacherMessage.getEndIndex() + 1, 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), teacherMessage.getStartIndex(), teacherMessage.getEndIndex() + 1, 0);
                tvNormalMessage.setText(spannableString);
            } else {
                tvNormalMessage.setText(teacherMessage.getMessage());
            }
        }

        @Override
        public void showMessageWithBtn(TeacherMessage teacherMessage, String btnText) {
            tvBtn.setText(btnText);
            tvBtn.setOnClickListener(view -> {
                ((SongPracticeContract.Presenter) getPresenter()).onSongTestClick();
            });
            tvBtn.setVisibility(View.VISIBLE);
            tqTeacherQuote.show(teacherProfileUrl, playSound);
            if (teacherMessage.isAnnotationRequired()) {
                SpannableString spannableString = new SpannableString(teacherMessage.getMessage());
                spannableString.setSpan(new BackgroundColorSpan(UIHelper.getColor(SongPracticeActivity.this, R.color.label_teacher_highlight)), teacherMessage.getStartIndex(), teacherMessage.getEndIndex() + 1, 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), teacherMessage.getStartIndex(), teacherMessage.getEndIndex() + 1, 0);
                tvNormalMessage.setText(spannableString);
            } else {
                tvNormalMessage.setText(teacherMessage.getMessage());
            }
        }

        @Override
        public void setTeacherImageProfile(String teacherProfileUrl, boolean canPlayAudio) {
            this.teacherProfileUrl = teacherProfileUrl;
            this.playSound = canPlayAudio;
        }

        /**
         * A ViewStub detaches from its parent once inflated, so a null parent means inflation has
         * already happened.
         */
        private boolean isInflated(ViewStub viewStub) {
            return viewStub.getParent() == null;
        }

        /**
         * The stub can be inflated only once, so building a second TeacherView in the same
         * activity would fail here. This method also assigns the activity's teacherLayout and
         * attaches the list to it, passing 0.
         */
        private void prepareTeacherMessageView() {
            ViewStub viewStub = findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
            viewStub.setLayoutResource(R.layout.layout_teacher_message_sign_in);
            View inflated = viewStub.inflate();
            tvNormalMessage = inflated.findViewById(R.id.tv__layout_teacher_message_sign_in__description);
            tvBtn = inflated.findViewById(R.id.tv__layout_teacher_message_sign_in__sign_in);
            tqTeacherQuote = inflated.findViewById(R.id.iv__layout_teacher_message_sign_in__teacher_logo);
            teacherLayout = findViewById(R.id.tl__act_song_practice);
            teacherLayout.setDependentView(rvSongPractices, 0);
        }
    }

    /**
     * Holds no cell data of its own; the item count, binding and clicks are all answered by the
     * adapter presenter that setSongPracticeCells fills.
     */
    class SongPracticeAdapter extends RecyclerView.Adapter<SongPracticeAdapter.SongPracticeViewHolder> {
        private final LayoutInflater layoutInflater;
        private Context context;
        private SongPracticeAdapterContract.Presenter presenter;

        SongPracticeAdapter(Context context, SongPracticeAdapterContract.Presenter presenter) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.presenter = presenter;
        }

        @Override
        public SongPracticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflatedView = layoutInflater.inflate(R.layout.cell_song_practice, parent, false);
            return new SongPracticeViewHolder(inflatedView, presenter);
        }

        @Override
        public void onBindViewHolder(SongPracticeViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        void setSongPracticeCells(List<PresentationModel.PracticeCell> practiceCells, int currentPractice) {
            presenter.setPracticeCells(practiceCells, currentPractice);
            // The presenter's list is replaced as a whole, so the adapter does a full refresh
            // rather than item-level notifications.
            notifyDataSetChanged();
        }

        class SongPracticeViewHolder extends RecyclerView.ViewHolder implements SongPracticeAdapterContract.SongPracticeView {
            private final SongPracticeAdapterContract.Presenter presenter;
            private View itemView;

            @BindView(R.id.tv_cell_song_practice_title)
            TextView tvTitle;

            @BindView(R.id.l__cell_song_practice__divider)
            View vDivider;

            @BindView(R.id.iv__cell_song_practice__indicator)
            ImageView ivEnter;

            @BindView(R.id.iv_cell_song_practice_play)
            ImageView ivPlay;

            @BindView(R.id.iv__cell_song_practice_score)
            ScoreView svScore;

            @BindView(R.id.sv__cell_song_practice__passfail)
            ScoreView svResultScore;

            @BindView(R.id.imageView12)
            View ivDivider;

            /**
             * Fields are bound before any listener can fire. The item click reads
             * getAdapterPosition at click time, which is RecyclerView.NO_POSITION (-1) when the
             * holder has no current position, and passes it to the presenter as is.
             */
            SongPracticeViewHolder(View itemView, SongPracticeAdapterContract.Presenter presenter) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.presenter = presenter;
                this.itemView = itemView;
                this.itemView.setOnClickListener(view -> presenter.onItemClicked(this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {
                tvTitle.setText(title);
            }

            @Override
            public void showPlayIcon(boolean show) {
                ivPlay.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void togglePlayPauseIcon(boolean toPlayIcon) {
                Drawable drawable = toPlayIcon ? getResources().getDrawable(R.drawable.ic_video_pause_blue) : getResources().getDrawable(R.drawable.ic_video_play_blue);
                ivPlay.setImageDrawable(drawable);
            }

            @Override
            public void toggleMediaPlayerPlayPauseIcon(boolean toPlayIcon) {
                Drawable drawable = toPlayIcon ? getResources().getDrawable(R.drawable.ic_video_pause_blue) : getResources().getDrawable(R.drawable.ic_video_play_blue);
                ivMediaPlayerPlayPause.setImageDrawable(drawable);
            }

            @Override
            public void hideDivider(boolean toHide) {
                vDivider.setVisibility(toHide ? View.GONE : View.VISIBLE);
            }

            /**
             * Selecting hides ivDivider and deselecting shows it again, along with the activated state.
             */
            @Override
            public void setSelected(boolean isSelected) {
                ivDivider.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                itemView.setActivated(isSelected);
            }

            @Override
            public void showEnter(boolean show) {
                ivEnter.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showScore(boolean showScore, boolean isBreakOut, boolean showResult, int score) {
                svResultScore.setVisibility(showResult ? View.VISIBLE : View.INVISIBLE);
                if (showResult) {
                    svResultScore.showScore(score, true);
                }
                svScore.setVisibility(showScore ? View.VISIBLE : View.INVISIBLE);
                if (showScore) {
                    svScore.showNonScoreableScore(score, isBreakOut);
                }
            }

            @OnClick(R.id.iv_cell_song_practice_play)
            void onPlayVideoClick() {
                presenter.onPlayClicked(this, getAdapterPosition());
            }

            @Override
            public void showSystemMessage(String message) {
                SongPracticeActivity.this.showSystemMessage(message);
            }

            @Override
            public void handleSystemError(int errorCode) {
                // context is the activity passed to the adapter, so errors are handled against
                // that activity.
                ErrorUtils.handleError(context, errorCode);
            }
        }
    }
}
