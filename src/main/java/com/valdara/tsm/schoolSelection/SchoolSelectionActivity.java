/*
 * Screen where the user picks a school, an audition or a contest. The presenter is built from
 * injected interactor and scheduler and starts loading schools as it is created. It then drives
 * this screen through the View callbacks, which show option buttons and the teacher message and
 * open the next screens. Taps on icons mark one icon selected and report a school type or choice
 * to the presenter. The continue and info buttons ask the presenter to act on whatever is
 * currently selected. The teacher message area is inflated once from a ViewStub and lists four
 * fixed description rows through SchoolDescriptionAdapter, which is backed by
 * SchoolDescriptionAdapterPresenter.
 */
package com.valdara.tsm.schoolSelection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.audition.chooseAudition.ChooseAuditionActivity;
import com.valdara.tsm.chooseContest.ChooseContestActivity;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.gradeSelection.GradeSelectionActivity;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.stageSelection.StageSelectionActivity;
import com.valdara.tsm.utils.ToastMaker;

import java.util.ArrayList;
import java.util.List;

public class SchoolSelectionActivity<P extends SchoolSelectionContract.Presenter> extends BaseMvpNavigationDrawerActivity<SchoolSelectionContract.Presenter> implements SchoolSelectionContract.View {

    private static final String TAG_LOG = SchoolSelectionActivity.class.getSimpleName();

    ImageView ivEnglish;
    ImageView ivNorth;
    ImageView ivAudition;
    ImageView ivContest;
    ConstraintLayout scrlvSchoolContainer;
    TextView tvInfo;
    TextView tvContinueStart;
    TextView tvScreenTitle;

    TeacherLayout tlTeacherMessage;

    private TextView tvTeacherMessageDescription;
    private Handler handler;
    /**
     * The icon currently marked selected. selectView keeps at most one icon selected.
     */
    private View selectedView;

    private RecyclerView rvSchoolDescriptionList;

    public static Intent start(Context context) {
        return new Intent(context, SchoolSelectionActivity.class);
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        prepareUI();
    }

    @Override
    protected void onCreateMembers(Bundle savedInstanceState) {
        // Main-thread handler used to delay the option button label.
        handler = new Handler();
    }

    @Override
    public SchoolSelectionContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        SchoolSelectionPresenter presenter = new SchoolSelectionPresenter<>(this, component.provideSchoolSelectionInteractor(), component.provideBaseScheduler());
        // Loading starts as part of creating the presenter; this activity makes no separate call
        // to start it.
        presenter.loadSchools();
        return presenter;
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_school_selction;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    @Override
    public int getShowPreviousViewId() {
        return 0;
    }

    @Override
    public void showSchoolOptions() {
        showSchoolOptionsUi(true);
    }

    @Override
    public void showContestOptions() {
        showSchoolOptionsUi(false);
    }

    @Override
    public void showTeacherMessage(SpannableStringBuilder description) {
        tvTeacherMessageDescription.setText(description, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void showSchoolsAndContest() {
        scrlvSchoolContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Audition shares the contest layout: info hidden and only the continue button shown.
     */
    @Override
    public void showAuditionOption() {
        showSchoolOptionsUi(false);
    }

    @Override
    public void openSchoolCurriculum(String schoolId) {
        startActivity(GradeSelectionActivity.start(this, schoolId));
    }

    @Override
    public void openSchoolInfo(String schoolId) {
        startActivity(StageSelectionActivity.start(this, schoolId));
    }

    @Override
    public void comingSoonMsg() {
        showComingSoon();
    }

    @Override
    public void openContestsUi() {
        startActivity(ChooseContestActivity.startIntent(this));
    }

    @Override
    public void openAuditionUI() {
        startActivity(ChooseAuditionActivity.getStartIntent(this));
    }

    void onClickAudition() {
        selectView(ivAudition);
        getPresenter().auditionSelected();
    }

    void openContest() {
        selectView(ivContest);
        getPresenter().contestSelected();
    }

    void openSchool(View view) {
        // Stays -1 when the view is neither school icon, and the presenter is still called with
        // it. Example: the north icon gives 2.
        int schoolType = -1;
        switch (view.getId()) {
            case R.id.iv__act_school_selection__english:
                schoolType = 1;
                break;
            case R.id.iv__act_school_selection__north:
                schoolType = 2;
                break;
        }

        selectView(view);
        getPresenter().schoolSelected(schoolType);
    }

    /**
     * Both buttons act on the presenter's current selection, not on the tapped view itself.
     */
    void onSchoolOptionsClick(View v) {
        switch (v.getId()) {
            case R.id.tv__act_school_selection__continue_start:
                getPresenter().loadCurrentSelectedSchoolCurriculum();
                break;
            case R.id.tv__act_school_selection__info:
                getPresenter().loadCurrentSelectedSchoolInfo();
                break;
        }
    }

    @Override
    protected boolean handleDrawerSelection(int id) {
        // Only the school selection item, which is this screen, counts as handled. Every other id
        // gives false.
        switch (id) {
            case R.id.cl2_act_user_navigation__school_selection:
                return true;
        }

        return false;
    }

    /**
     * Shows the info and continue buttons in school mode, or only continue in contest or audition
     * mode. If that mode is already showing, it returns early. Example: on the first school tap
     * both are hidden, so info appears and continue is blanked, then shows the start-curriculum
     * label after 500 ms. A following contest tap passes both checks because info is visible, so
     * info is hidden and continue switches to the continue label.
     */
    private void showSchoolOptionsUi(boolean schoolSelected) {

        // School mode is already showing when info is visible.
        if (tvInfo.getVisibility() == View.VISIBLE && schoolSelected) {
            return;
        } else if (tvInfo.getVisibility() != View.VISIBLE && tvContinueStart.getVisibility() == View.VISIBLE && !schoolSelected) {
            return;
        }

        if (!schoolSelected) {
            tvInfo.setText("");
        } else {
            tvInfo.setText(R.string.label__info);
        }
        tvInfo.setVisibility(schoolSelected ? View.VISIBLE : View.GONE);

        tvContinueStart.setText("");
        tvContinueStart.setVisibility(View.VISIBLE);
        // The label is blank and then set 500 ms later on the main thread. The lambda captures
        // schoolSelected, so each posted label matches the call that posted it.
        handler.postDelayed(() -> tvContinueStart.setText(getString(schoolSelected ? R.string.label__start_curriculum : R.string.label__continue)), 500);
    }

    private void showComingSoon() {
        ToastMaker.make(this, R.string.msg__coming_soon, Toast.LENGTH_SHORT);
    }

    /**
     * Clears the previous selection before marking the new view. Selecting the same view again
     * leaves it selected.
     */
    private void selectView(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }

        view.setSelected(true);
        selectedView = view;
    }

    private void prepareUI() {
        // Binding must run before any of the package-private view fields are used below.
        ButterKnife.bind(this);
        tvScreenTitle.setText("Select school");
        findViewById(R.id.iv__layout_app_bar_common__app_bar_back).setVisibility(View.GONE);
        prepareTeacherMessageView();
        tlTeacherMessage.setDependentView(scrlvSchoolContainer, 0);
    }

    private void prepareTeacherMessageView() {
        // A ViewStub can be inflated only once, so the guard keeps later calls from inflating it
        // again.
        if (tvTeacherMessageDescription != null) return;

        ViewStub vsTeacherMessageContainer = findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
        View teacherMessageContainer = vsTeacherMessageContainer.inflate();
        tvTeacherMessageDescription = teacherMessageContainer.findViewById(R.id.tv__layout_teacher_message_enabled_description__description);
        rvSchoolDescriptionList = teacherMessageContainer.findViewById(R.id.rv_school_description_list);
        rvSchoolDescriptionList.setVisibility(View.VISIBLE);

        // Four fixed rows in display order: western school, Indian school, audition, contest.
        List<PresentationModel.SchoolDescriptionCell> schoolDescriptionCellList = new ArrayList<>();
        schoolDescriptionCellList.add(new PresentationModel.SchoolDescriptionCell(getString(R.string.school_western), getString(R.string.school_western_description)));
        schoolDescriptionCellList.add(new PresentationModel.SchoolDescriptionCell(getString(R.string.school_indian), getString(R.string.school_indian_description)));
        schoolDescriptionCellList.add(new PresentationModel.SchoolDescriptionCell(getString(R.string.tsm_audition), getString(R.string.tsm_audition_description)));
        schoolDescriptionCellList.add(new PresentationModel.SchoolDescriptionCell(getString(R.string.contest), getString(R.string.contest_description)));

        SchoolDescriptionAdapter schoolDescriptionAdapter = new SchoolDescriptionAdapter(new SchoolDescriptionAdapterPresenter());
        rvSchoolDescriptionList.setLayoutManager(new LinearLayoutManager(this));
        rvSchoolDescriptionList.setAdapter(schoolDescriptionAdapter);

        // The list is set after the adapter is attached. setSchoolDescriptionCellList calls
        // notifyDataSetChanged so the rows appear.
        schoolDescriptionAdapter.setSchoolDescriptionCellList(schoolDescriptionCellList);
    }

    /**
     * Holds no data itself: row count and binding are delegated to the presenter. As an inner
     * class, it uses the activity as the context for inflating rows.
     */
    class SchoolDescriptionAdapter extends RecyclerView.Adapter<SchoolSelectionActivity<P>.SchoolDescriptionAdapter.SchoolDescriptionViewHolder> {
        private SchoolSelectionContract.SchoolDescriptionAdapter.Presenter presenter;
        private LayoutInflater layoutInflater;

        public SchoolDescriptionAdapter(SchoolSelectionContract.SchoolDescriptionAdapter.Presenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public SchoolSelectionActivity<P>.SchoolDescriptionAdapter.SchoolDescriptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Created on the first row and reused for later rows.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(SchoolSelectionActivity.this);
            }
            // attachToRoot is false because RecyclerView adds the row to the list itself.
            return new SchoolDescriptionViewHolder(layoutInflater.inflate(R.layout.cell_grade_description, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(SchoolSelectionActivity<P>.SchoolDescriptionAdapter.SchoolDescriptionViewHolder schoolDescriptionViewHolder, int i) {
            presenter.onBindView(schoolDescriptionViewHolder, i);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        public void setSchoolDescriptionCellList(List<PresentationModel.SchoolDescriptionCell> schoolDescriptionCellList) {
            presenter.setSchoolDescriptionCellList(schoolDescriptionCellList);
            notifyDataSetChanged();
        }

        class SchoolDescriptionViewHolder extends RecyclerView.ViewHolder implements SchoolSelectionContract.SchoolDescriptionAdapter.View {
            TextView tvSchoolTitle;
            TextView tvSchoolSubtitle;

            public SchoolDescriptionViewHolder(View itemView) {
                super(itemView);
                // Fills tvSchoolTitle and tvSchoolSubtitle through the generated ViewBinding class
                // for this holder.
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setSchoolTitle(String schoolTitle) {
                tvSchoolTitle.setText(schoolTitle);
            }

            @Override
            public void setSchoolDescription(String schoolSubtitle) {
                tvSchoolSubtitle.setText(schoolSubtitle);
            }
        }
    }
}
