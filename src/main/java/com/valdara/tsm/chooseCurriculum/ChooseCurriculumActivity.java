/*
 * Screen that lists curriculum options in a RecyclerView under a teacher panel and closes on
 * cancel. setUpUI sets the layout and binds the views. createPresenter then builds the presenter
 * from the base component, wraps it in an adapter presenter, attaches the adapter and starts
 * loadOptions; it reads rvOptions, so it relies on setUpUI having run first. The presenter sends
 * cells back through showOptionCells. Back and the close icon both go to the presenter's
 * onCancelClick, and showPreviousUI finishes the activity.
 */
package com.valdara.tsm.chooseCurriculum;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpActivity;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.utils.UIHelper;

import java.util.List;

public class ChooseCurriculumActivity<P extends ChooseCurriculumContract.Presenter>
    extends BaseMvpActivity<ChooseCurriculumContract.Presenter>
    implements ChooseCurriculumContract.View {

    /**
     * Only builds the Intent; the caller must start it.
     */
    public static Intent start(Context context) {
        return new Intent(context, ChooseCurriculumActivity.class);
    }

    /**
     * Set by ButterKnife.bind in prepareUI.
     */
    RecyclerView rvOptions;

    /**
     * Created in createPresenter; showOptionCells uses it, so cells can only be shown after that.
     */
    private ChooseCurriculumActivity<P>.OptionAdapter optionAdapter;

    @Override
    protected void setUpUI() {
        setContentView(R.layout.act_choose_curriculum);
        prepareUI();
    }

    @Override
    public ChooseCurriculumContract.Presenter createPresenter() {
        BaseComponent component = getBaseComponent();
        ChooseCurriculumPresenter presenter = new ChooseCurriculumPresenter<>(this,
            component.provideChooseCurriculumInteractor(), component.provideBaseScheduler());
        // The adapter talks to an adapter presenter that wraps the screen presenter, not to the
        // screen presenter itself.
        optionAdapter = new OptionAdapter(new ChooseCurriculumOptionsAdapterPresenter(presenter));
        rvOptions.setAdapter(optionAdapter);
        // Loading starts before createPresenter returns, and its results arrive through
        // showOptionCells.
        presenter.loadOptions();
        return presenter;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the presenter instead of the default finish, so the activity closes
        // only when the presenter calls showPreviousUI.
        onCancelClick();
    }

    @Override
    public void showOptionCells(List<PresentationModel.OptionCell> cells) {
        optionAdapter.setOptionCells(cells);
    }

    @Override
    public void showPreviousUI() {
        finish();
    }


    //////////////////////////
    ///////////PRIVATE///////
    //////////////////////


    private void prepareUI() {
        // Must run before rvOptions is used below.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_app_bar_title)).setText("Choose Curriculum");
        rvOptions.setLayoutManager(new LinearLayoutManager(this));
        prepareTeacherView();
    }

    private void prepareTeacherView() {
        TeacherLayout teacherLayout = (TeacherLayout) findViewById(R.id.tl__act_choose_curriculum);
        teacherLayout.setDragEnabled(false);
        ViewStub viewStub = (ViewStub) teacherLayout
            .findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
        // A ViewStub can be inflated only once, so this setup runs once per layout.
        View messageContainer = viewStub.inflate();
        ((TextView) messageContainer.findViewById(R.id
                .tv__layout_teacher_message_enabled_description__description))
            .setText("Choose from one of the following option to continue using Learn to sing app.");
        ((ImageView) teacherLayout.findViewById(R.id.iv_handle))
            .setImageResource(R.drawable.ic_teacher_message_handle_normal);
        teacherLayout.setDependentView(rvOptions, 0);
    }

    void onCancelClick() {
        getPresenter().onCancelClick();
    }

    class OptionAdapter extends RecyclerView.Adapter<ChooseCurriculumActivity<P>.OptionAdapter
        .OptionViewHolder> {

        private ChooseCurriculumContract.OptionAdapterContract.Presenter presenter;
        private LayoutInflater layoutInflater;
        OptionAdapter(ChooseCurriculumContract.OptionAdapterContract.Presenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Created from the first parent's context and reused for every later cell.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            return new OptionViewHolder(layoutInflater.inflate(R.layout.cell_purchase_teacher
                , parent, false));
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            // The adapter presenter fills the holder through its View interface.
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            // The count comes from the adapter presenter, so it reflects the last setOptionCells.
            return presenter.getItemCount();
        }

        void setOptionCells(List<PresentationModel.OptionCell> cells) {
            // The cells are stored first so that getItemCount and onBindView see the new list when
            // the redraw runs.
            presenter.setOptionCells(cells);
            notifyDataSetChanged();
        }

        class OptionViewHolder extends RecyclerView.ViewHolder
            implements ChooseCurriculumContract.OptionAdapterContract.View {

            TextView tvTitle;
            TextView tvPurchaseBtn;
            TextView tvPaymentType;
            TextView tvExercises;
            TextView tvDiplomaCertificate;
            private final Context context;

            OptionViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                context = itemView.getContext();
                // The position is read at click time, and the holder passes itself so the
                // presenter can update this cell.
                itemView.setOnClickListener(ignore ->
                    presenter.onItemClicked(this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {
                tvTitle.setText(title);
            }

            @Override
            public void showProceedBtn(boolean purchased, String title) {
                // Purchased options get the continue border and background colours; the rest get
                // the blue ones.
                int border = purchased ? R.color.border_test_continue : R.color.border_blue;
                int background = purchased ? R.color.bg_test_continue : R.color.blue_bg_btn_continue;
                UIHelper.setShapeDrawableStrokeAndSolidColor(tvPurchaseBtn, border, background);
                tvPurchaseBtn.setText(title);
            }

            @Override
            public void setPaymentType(String s) {
                tvPaymentType.setText(s);
            }

            @Override
            public void setAcademicExerciseText(String s) {
                tvExercises.setText(s);
            }

            @Override
            public void setDiplomaCertificateText(String s) {
                tvDiplomaCertificate.setText(s);
            }
        }
    }
}
