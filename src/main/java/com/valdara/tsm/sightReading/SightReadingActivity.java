/*
 * Shows the sight-singing exercises of one user group as a list and passes user actions to an MVP
 * presenter. The group id travels as an Intent extra built by start, is read back in onParseArgs,
 * and createPresenter hands it to loadSightReadings as soon as the presenter exists. That same
 * method builds the RecyclerView adapter around a SightReadingAdapterPresenter that wraps the
 * screen presenter, so row clicks and the continue button both reach the screen presenter. The
 * presenter calls back through showSightReadings, loadSKI, startDownloader,
 * showSightReadingFinalUi and showTeacherMessage. setUpUI and createPresenter each call setAdapter
 * with the same field, so the list holds the adapter once createPresenter has built it.
 */
package com.valdara.tsm.sightReading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderView;
import com.valdara.tsm.customViews.ScoreView;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.sightReading.PresentationModel.SightReadingCell;
import com.valdara.tsm.sightReading.result.SightReadingResultActivity;
import com.valdara.tsm.utils.SKILoader;
import com.valdara.tsm.utils.ToastMaker;
import com.valdara.tsm.utils.UIHelper;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import java.io.File;
import java.util.List;

public class SightReadingActivity<P extends SightReadingContract.Presenter> extends BaseMvpNavigationDrawerActivity<SightReadingContract.Presenter> implements SightReadingContract.View {
    /**
     * Extra key shared by start, which writes it, and onParseArgs, which reads it.
     */
    private static final String ARG_USER_SIGHT_READING_GROUP_ID = "USER_SIGHT_READING_GROUP_ID";
    @BindView(R.id.rv__act_sight_reading__sight_readings)
    RecyclerView rvSightReading;
    /**
     * Created in createPresenter; it stays null until then, and setUpUI passes whatever value it
     * holds at that point.
     */
    private SightReadingAdapter sightReadingAdapter;
    private TeacherIcon tqTeacheQuote;
    private TextView tvTeacherMessage;

    /**
     * Holds 0 when the launching Intent carried no group id extra.
     */
    private long userSightReadingGroupId;

    public SightReadingActivity() {
    }

    /**
     * Builds the Intent without starting it, so the caller must pass it to startActivity; for
     * example start(ctx, 42) yields an Intent whose extra is read back as 42 in onParseArgs.
     */
    public static Intent start(Context context, long userSightReadingGroupId) {
        Intent intent = new Intent(context, SightReadingActivity.class);
        intent.putExtra(ARG_USER_SIGHT_READING_GROUP_ID, userSightReadingGroupId);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle bundle) {
        super.onParseArgs(bundle);
        Intent intent = getIntent();
        // A missing Intent is treated as a launch error and throws, while a missing extra only
        // falls back to 0 below.
        if (intent == null) {
            throw new IllegalArgumentException("Intent is null");
        }

        userSightReadingGroupId = intent.getLongExtra(ARG_USER_SIGHT_READING_GROUP_ID, 0);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binding here fills rvSightReading and attaches the debounced continue-button listener
        // through SightReadingActivity_ViewBinding, so the later lookups can use the list.
        ButterKnife.bind(this);

        TextView tvToolbarTitle = findViewById(R.id.tv__layout_app_bar_common__screen_title);
        tvToolbarTitle.setText("Sight Singing Practice");

        TeacherLayout teacherLayout = findViewById(R.id.tl__act_sight_reading);
        teacherLayout.setDependentView(rvSightReading, View.GONE);

        ViewStub stubTeacherMessage = findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
        // ViewStub.inflate replaces the stub in its parent, so this runs once per view hierarchy;
        // a second inflate of the same stub would throw.
        View inflatedView = stubTeacherMessage.inflate();

        // The teacher logo and message views live inside the inflated stub layout, so they are
        // looked up there and not on the activity.
        tqTeacheQuote = inflatedView.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
        tvTeacherMessage = inflatedView.findViewById(R.id.tv__layout_teacher_message_enabled_description__description);

        rvSightReading.setLayoutManager(new LinearLayoutManager(this));
        rvSightReading.setAdapter(sightReadingAdapter);
    }

    @Override
    public Long getUserSightReadingGroupId() {
        return userSightReadingGroupId;
    }

    @Override
    public void showSightReadings(List<SightReadingCell> sightReadingCells, int highLightCellPosition) {
        sightReadingAdapter.setUserSightReadings(sightReadingCells, highLightCellPosition);
    }

    @Override
    public SightReadingContract.Presenter createPresenter() {
        NavigationBarDrawerComponent mvpComponent = getNavigationBarDrawerComponent();
        // The view, the interactor and the scheduler come from the drawer component; the adapter
        // presenter below wraps this presenter so that row clicks reach sightReadingClicked.
        SightReadingContract.Presenter presenter = new SightReadingPresenter<>(this, mvpComponent.provideSightReadingInteractor(), mvpComponent.provideBaseScheduler());
        sightReadingAdapter = new SightReadingAdapter(this, new SightReadingAdapterPresenter(presenter));
        rvSightReading.setAdapter(sightReadingAdapter);
        // Loading starts before the presenter is returned to the base class, using the id parsed
        // in onParseArgs.
        presenter.loadSightReadings(getUserSightReadingGroupId());
        return presenter;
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

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_sight_reading;
    }

    @OnClick(R.id.tv__act_sight_reading__continue)
    void onContinueClick() {
        getPresenter().onContinueClick();
    }

    @Override
    public void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, File mxmlFile, String songId, String songTitle, String attemptId) {
        // SKILoader takes songId and songTitle ahead of the three files, so the arguments are
        // reordered here; the video option is always USER_DEFINED.
        SKILoader.loadSKI(this, loadMode, requestId, songId, songTitle, metadataFile, mediaFile, mxmlFile, attemptId, SKILoader.VideoRecordingOption.USER_DEFINED);
    }

    @Override
    public ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo) {
        // A new downloader view is created for each download, and its presenter is returned so the
        // caller can drive the download.
        ContentDownloaderView contentDownloaderView = new ContentDownloaderView(this, downloadInfo);
        return contentDownloaderView.createPresenter();
    }

    @Override
    public void showSightReadingFinalUi(Long userSightReadingGroupId, AttemptInfoMetaDataBuilder.AttemptInfoMetaData attemptInfoMetaData, AttemptInfo attemptInfo) {
        // Opens the result screen with the group id and attempt data, and this screen stays on the
        // back stack.
        startActivity(SightReadingResultActivity.getStartIntent(this, userSightReadingGroupId, attemptInfoMetaData, attemptInfo));
    }

    @Override
    public void showTeacherMessage(TeacherMessage message, String logoName, boolean showSKIIcon) {
        tqTeacheQuote.show(logoName, showSKIIcon);
        SpannableString text = new SpannableString(message.getMessage());
        // The message's end index is inclusive while span ends are exclusive, hence the +1: start
        // 4 and end 8 covers characters 4 to 8 with setSpan(…, 4, 9, 0). The same range is
        // highlighted and then made bold.
        text.setSpan(new BackgroundColorSpan(UIHelper.getColor(this, R.color.label_teacher_highlight)), message.getStartIndex(), message.getEndIndex() + 1, 0);
        text.setSpan(new StyleSpan(Typeface.BOLD), message.getStartIndex(), message.getEndIndex() + 1, 0);
        tvTeacherMessage.setText(text);
    }

    /**
     * Leaves the item count and the row contents to the adapter presenter and only inflates rows
     * and triggers refreshes.
     */
    class SightReadingAdapter extends RecyclerView.Adapter<SightReadingAdapter.SightReadingViewHolder> {
        private final Context context;
        private final LayoutInflater layoutInflater;
        private SightReadingContract.SightReadingAdapterContract.Presenter presenter;

        SightReadingAdapter(Context context, SightReadingContract.SightReadingAdapterContract.Presenter presenter) {
            this.context = context;
            // The inflater is taken once from the activity context and reused for every row.
            layoutInflater = LayoutInflater.from(context);
            this.presenter = presenter;
        }

        @Override
        public SightReadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself;
            // parent is passed so the row's layout params resolve.
            return new SightReadingViewHolder(layoutInflater.inflate(R.layout.cell_song_practice, parent, false), presenter, viewType);
        }

        @Override
        public void onBindViewHolder(SightReadingViewHolder holder, int position) {
            // The adapter presenter fills the row through the SightReadingView methods the holder
            // implements.
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        void setUserSightReadings(List<SightReadingCell> sightReadingCells, int highLightCellPosition) {
            presenter.setSightReading(sightReadingCells, highLightCellPosition);
            // Every row is rebound, since there is no per-item change tracking.
            notifyDataSetChanged();
        }

        /**
         * Row view for one sight-reading cell; the adapter presenter sets its title, score, arrow,
         * divider and highlight.
         */
        class SightReadingViewHolder extends RecyclerView.ViewHolder implements SightReadingContract.SightReadingAdapterContract.SightReadingView {
            @BindView(R.id.csl_root)
            ConstraintLayout cslRoot;
            @BindView(R.id.tv_cell_song_practice_title)
            TextView tvTitle;
            @BindView(R.id.l__cell_song_practice__divider)
            View vDivider;
            @BindView(R.id.iv__cell_song_practice__indicator)
            ImageView ivDirection;
            @BindView(R.id.iv_cell_song_practice_play)
            ImageView ivPlay;
            @BindView(R.id.iv__cell_song_practice_score)
            ScoreView svScoreView;
            @BindView(R.id.sv__cell_song_practice__passfail)
            ScoreView svResultScore;
            private final SightReadingContract.SightReadingAdapterContract.Presenter presenter;

            SightReadingViewHolder(View itemView, SightReadingContract.SightReadingAdapterContract.Presenter presenter, final int viewType) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The play icon is hidden on every row as soon as it is created and is never shown
                // again here.
                ivPlay.setVisibility(View.GONE);
                this.presenter = presenter;
                itemView.setOnClickListener(v -> {
                    // The position is read at click time, so it follows moves; during a removal it
                    // can be RecyclerView.NO_POSITION (-1), and that value is forwarded as is.
                    presenter.onItemClicked(this, getAdapterPosition());
                });
            }

            @Override
            public void setTitle(String title) {
                tvTitle.setText(title);
            }

            @Override
            public void showSelectionUi(boolean showSight) {
                // Uses the activated state of the root layout, so the visual change comes from its
                // state-list drawables.
                cslRoot.setActivated(showSight);
            }

            @Override
            public void setScore(boolean show, boolean attempted, boolean didPass, int score) {
                // INVISIBLE rather than GONE keeps the row's layout stable whether or not a score
                // is shown.
                svResultScore.setVisibility(attempted ? View.VISIBLE : View.INVISIBLE);
                if (attempted) {
                    // The score is drawn only for attempted rows; otherwise the view keeps
                    // whatever it showed before and is just hidden.
                    svResultScore.showScore(score, true);
                }
                svScoreView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                if (show) {
                    // The second score view shows the same score together with the pass flag, only
                    // when show is true.
                    svScoreView.showNonScoreableScore(score, didPass);
                }
            }

            @Override
            public void hideDivider(boolean hideDivider) {
                vDivider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
            }

            @Override
            public void showSightReadingUi() {
                // Shows a coming-soon toast in place of a sight-reading screen.
                ToastMaker.showComingSoon(context);
            }

            @Override
            public void showEnter(boolean showEnter) {
                // GONE, so a hidden arrow frees its space in the row.
                ivDirection.setVisibility(showEnter ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setSelected(boolean hightlightRow) {
                // Un-highlighting does not bring the divider back; hideDivider, which the adapter
                // presenter calls after this on each bind, sets it again.
                if (hightlightRow) {
                    vDivider.setVisibility(View.GONE);
                }
                itemView.setActivated(hightlightRow);
            }
        }
    }
}
