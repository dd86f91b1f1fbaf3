/*
 * Shows the stages of one school in a list and turns taps into navigation. The school id arrives
 * as an intent extra, is read in onParseArgs and passed to the presenter's loadStages from
 * createPresenter. The presenter pushes rows back through showStageCells into the inner
 * StageAdapter, which hands counting and binding to a StageAdapterPresenter. Row and certificate
 * taps go back to the stage selection presenter the same way, and its navigation calls open school
 * selection, grade selection or the certificate screen.
 */
package com.valdara.tsm.stageSelection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.R;
import com.valdara.tsm.certificate.CertificateActivity;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.gradeSelection.GradeSelectionActivity;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.schoolSelection.SchoolSelectionActivity;
import com.valdara.tsm.utils.UIHelper;

import java.util.List;

/**
 * This is the View class of Stage Selection MVP component. It shows a list of stages for the School Id passed in the {@link Intent} arguments. Contains UI elements to change school, go back, navigate to user profile and set/change Stage.
 */
public class StageSelectionActivity<P extends StageSelectionContract.Presenter> extends BaseMvpNavigationDrawerActivity<StageSelectionContract.Presenter> implements StageSelectionContract.View {

    private static final String TAG_LOG = "StageSelectionActivity";
    /**
     * Extra key written by start and read by onParseArgs.
     */
    public static final String ARG_SCHOOL_ID = "ARG_SCHOOL_ID";
    /**
     * Bound by ButterKnife.bind in prepareUI; the fields are null before that call.
     */
    @BindView(R.id.rv__act_main_user_stages__stages)
    RecyclerView rvStages;
    @BindView(R.id.tv__act_main_user_stages__change_school)
    TextView tvChangeSchool;

    private String schoolId;
    private StageAdapter stageAdapter;

    @BindView(R.id.teacher_layout)
    TeacherLayout teacherLayout;
    /**
     * Stays null until the teacher message ViewStub is inflated, and also serves as the guard
     * against inflating it twice.
     */
    private TextView tvTeacherMessageDescription;
    private TeacherIcon teacherQuote;
    @BindView(R.id.tv_act_stage_selection__tv_screen_title)
    TextView tvScreenTitle;

    /**
     * Creates the intent that starts this activity for the given school
     *
     * @param context  the calling context
     * @param schoolId the id of the school whose stages are shown
     */
    public static Intent start(Context context, String schoolId) {
        // Only builds the intent; the caller must start it.
        Intent intent = new Intent(context, StageSelectionActivity.class);
        intent.putExtra(ARG_SCHOOL_ID, schoolId);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle savedInstanceState) {
        super.onParseArgs(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent throws. A missing extra is not checked and leaves schoolId null.
        if (intent == null)
            throw new IllegalArgumentException("Intent arguments are null");
        schoolId = intent.getStringExtra(ARG_SCHOOL_ID);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        prepareUI();
    }

    @NonNull
    @Override
    public StageSelectionContract.Presenter createPresenter() {
        // The adapter is attached before loadStages runs, so stageAdapter exists when the
        // presenter calls showStageCells.
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        StageSelectionPresenter<StageSelectionContract.View, StageSelectionContract.Interactor> stageSelectionPresenter = new StageSelectionPresenter<>(this, component.provideStageSelectionInteractor(), component.provideBaseScheduler());
        StageAdapterPresenter stageAdapterPresenter = new StageAdapterPresenter(stageSelectionPresenter);
        stageAdapter = new StageAdapter(stageAdapterPresenter);
        rvStages.setAdapter(stageAdapter);

        stageSelectionPresenter.loadStages(getSchoolId());
        return stageSelectionPresenter;
    }

    @OnClick(R.id.tv__act_main_user_stages__change_school)
    public void onChangeSchoolClick() {
        getPresenter().changeSchool();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is delegated to the presenter instead of the default handling.
        getPresenter().goToPreviousUi(); // don't call super, the presenter decides the previous ui
    }

    @Override
    public void showStageCells(int cellType, List<PresentationModel.StageCell> stageCells, boolean isUserSubscribed, int highLightCellPosition) {
        // cellType selects the row layout the adapter inflates.
        this.stageAdapter.setStages(cellType, stageCells, isUserSubscribed, highLightCellPosition);
    }

    @Override
    public void showTeacherMessage(String teacherMessage) {
        tvTeacherMessageDescription.setText(teacherMessage);
    }

    @Override
    public void showTeacherQuote(String teacherQuote, boolean shouldShow) {
        this.teacherQuote.show(teacherQuote, shouldShow);
    }

    @Override
    public void showSchoolUi() {
        Intent intent = SchoolSelectionActivity.start(this);
        // CLEAR_TOP with SINGLE_TOP reuses an existing school selection screen in the task and
        // removes activities above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void showStageUi(@NonNull Stage itemStage) {
        startActivity(GradeSelectionActivity.start(this, itemStage.getId()));
    }

    @Override
    public String getSchoolId() {
        return schoolId;
    }

    @Override
    public void setScreenTitle(String title) {
        tvScreenTitle.setText(title);
    }

    @Override
    public void showCertificateUi(String certificateTitle, String certificateUrl) {
        Intent intent = CertificateActivity.getActivityStartIntent(this, certificateUrl, certificateTitle);
        startActivity(intent);
    }

    private void prepareUI() {
        ButterKnife.bind(this); // binding this activity to butterknife
        // The shared app bar's back arrow is hidden on this screen.
        findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);
        //Set stroke color
        UIHelper.setShapeDrawableStrokeColor(tvChangeSchool, getApplicationContext(), 4, R.color.border_blue);
        rvStages.setLayoutManager(new LinearLayoutManager(this));

        prepareTeacherMessageView();

        //Set teacher layout
        teacherLayout.setDependentView(rvStages, 0);
    }

    private void prepareTeacherMessageView() {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so a second lookup
        // would find nothing.
        if (tvTeacherMessageDescription != null) return;

        ViewStub vsTeacherMessageContainer = findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
        View teacherMessageContainer = vsTeacherMessageContainer.inflate();

        tvTeacherMessageDescription = teacherMessageContainer.findViewById(R.id.tv__layout_teacher_message_enabled_description__description);
        teacherQuote = teacherMessageContainer.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_stage_selection;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        return 0;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    @Override
    protected boolean handleDrawerSelection(int menuItemId) {
        // Returns true only for the stage selection drawer entry; any other id gives false.
        return menuItemId == R.id.cl1_act_user_navigation__stage_selection;
    }

    class StageAdapter extends RecyclerView.Adapter<StageAdapter.StageViewHolder> {
        private LayoutInflater layoutInflater;
        /**
         * Chooses the row layout: 1 inflates cell_stage, and any other value inflates
         * cell_stage_indian.
         */
        private int cellType;
        private StageSelectionContract.StageAdapterContract.Presenter stageAdapterPresenter;

        StageAdapter(StageSelectionContract.StageAdapterContract.Presenter stageAdapterPresenter) {
            this.stageAdapterPresenter = stageAdapterPresenter;
        }

        @Override
        public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created lazily from the parent's context on first use.
            if (layoutInflater == null)
                layoutInflater = LayoutInflater.from(parent.getContext());
            int layoutResource = cellType == 1 ? R.layout.cell_stage : R.layout.cell_stage_indian;
            return new StageViewHolder(layoutInflater.inflate(layoutResource, parent, false));
        }

        @Override
        public void onBindViewHolder(StageViewHolder holder, int position) {
            stageAdapterPresenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return stageAdapterPresenter.getItemCount();
        }

        /**
         * Stores the layout type, hands the rows and flags to the adapter presenter, then
         * refreshes every row.
         */
        private void setStages(int cellType, List<PresentationModel.StageCell> stageCells, boolean isUserSubcribed, int highLightCellPosition) {
            this.cellType = cellType;
            stageAdapterPresenter.setStageCells(stageCells, isUserSubcribed, highLightCellPosition);
            notifyDataSetChanged();
        }

        class StageViewHolder extends RecyclerView.ViewHolder implements StageSelectionContract.StageAdapterContract.StageView {
            View itemView;
            @BindView(R.id.tv_cell_stage__stage_name)
            TextView tvName;
            @BindView(R.id.tv_cell_stage__enter)
            TextView tvEnter;
            @BindView(R.id.iv__cell_stage__certificate)
            ImageView ivCertificate;

            StageViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
                // The position is read at click time, so a row that has moved reports its current
                // index.
                ivCertificate.setOnClickListener(view -> stageAdapterPresenter.onCertificateClicked(getAdapterPosition()));
                itemView.setOnClickListener(view -> stageAdapterPresenter.onItemClicked(this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {
                tvName.setText(title);
            }

            @Override
            public void showCertificate(boolean shouldShow, String certificateURL) {
                ivCertificate.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
                // When hidden, no image load is started.
                if (!shouldShow) return;
                // Glide shows the placeholder while loading and on failure, and caches both source
                // and transformed images on disk.
                Glide.with(StageSelectionActivity.this)
                        .load(certificateURL)
                        .placeholder(R.drawable.ic_album_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_album_placeholder)
                        .into(ivCertificate);

            }

            @Override
            public void setSelected(boolean shouldSelect) {
                itemView.setSelected(shouldSelect);
            }

            @Override
            public void showEnterBtn(String buttonText, boolean isVisible, boolean isUserSubscribed) {
                // Text and colors change only when the button is visible. A subscribed user gets
                // white text on the blue_bg_btn_continue fill; otherwise the text is
                // label_login_blue on a transparent fill, with a border_blue stroke either way.
                if(isVisible) {
                    tvEnter.setText(buttonText);
                    tvEnter.setTextColor(ContextCompat.getColor(StageSelectionActivity.this, isUserSubscribed? android.R.color.white: R.color.label_login_blue));
                    UIHelper.setShapeDrawableStrokeAndSolidColor(tvEnter, R.color.border_blue, isUserSubscribed? R.color.blue_bg_btn_continue: android.R.color.transparent);
                }
                tvEnter.setVisibility(isVisible?View.VISIBLE:View.GONE);
            }
        }
    }
}
