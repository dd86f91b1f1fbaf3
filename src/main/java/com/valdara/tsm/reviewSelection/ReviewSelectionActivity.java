/*
 * Shows the review types a user can submit for a user stage and passes cancel and submit taps to
 * the presenter. The stage id arrives as an Intent extra and is read in onParseArgs. setUpUI binds
 * the views and sets up the list and the teacher panel. createPresenter builds the presenter,
 * connects the list adapter to it through ReviewSelectionAdapterPresenter and starts loading.
 * Loaded cells come back through showReviewCells. A submit tap on a row goes from the holder to
 * the adapter presenter and then to the screen presenter.
 */
package com.valdara.tsm.reviewSelection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.utils.UIHelper;

import java.util.List;

public class ReviewSelectionActivity<P extends ReviewSelectionContract.Presenter> extends BaseMvpNavigationDrawerActivity<ReviewSelectionContract.Presenter> implements ReviewSelectionContract.View {

    public static final String ARG_USER_STAGE_ID = "ARG_USER_STAGE_ID";
    // Bound by ReviewSelectionActivity_ViewBinding
    RecyclerView rvReviews;

    TextView tvCancel;

    private Long userStageId;
    private ReviewAdapter reviewAdapter;

    /**
     * Builds the Intent for this screen but does not launch it; the caller passes it to
     * startActivity.
     */
    public static Intent start(Context context, Long userStageId) {
        Intent intent = new Intent(context, ReviewSelectionActivity.class);
        intent.putExtra(ARG_USER_STAGE_ID, userStageId);
        return intent;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        prepareUI();
    }

    @Override
    protected void onParseArgs(Bundle args) {
        super.onParseArgs(args);
        // The id is read from the launching Intent rather than from args, and a missing extra
        // gives 0.
        userStageId = getIntent().getLongExtra(ARG_USER_STAGE_ID, 0);
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_review_selection;
    }

    @Override
    public ReviewSelectionContract.Presenter createPresenter() {

        NavigationBarDrawerComponent navigationDrawerComponent = getNavigationBarDrawerComponent();

        ReviewSelectionPresenter reviewSelectionPresenter = new ReviewSelectionPresenter<>(this,
                navigationDrawerComponent.provideReviewSelectionInteractor(),
                navigationDrawerComponent.provideBaseScheduler());

        // The adapter presenter wraps the screen presenter. It holds the row data itself and
        // forwards row submit taps to reviewCellClicked.
        reviewAdapter = new ReviewAdapter(new ReviewSelectionAdapterPresenter(reviewSelectionPresenter));
        // rvReviews must already be bound by prepareUI; otherwise this line throws a
        // NullPointerException.
        rvReviews.setAdapter(reviewAdapter);

        // Loading starts as soon as the presenter exists, using the id parsed in onParseArgs.
        reviewSelectionPresenter.loadReviews(userStageId);

        return reviewSelectionPresenter;
    }

    @Override
    public void showReviewCells(List<PresentationModel.ReviewCell> reviewCells) {
        // Replaces the adapter's data and redraws every row.
        reviewAdapter.setReviewCells(reviewCells);
    }

    @Override
    public void showUserProfile(int artistId, boolean shouldCloseOnSubscriptionSuccess) {
        Bundle args = new Bundle();
        args.putBoolean("arg_close_on_purchase", shouldCloseOnSubscriptionSuccess);
        startActivity(UserProfileActivity.start(this, artistId));
    }

    /**
     * Called from the cancel view's click listener, which ReviewSelectionActivity_ViewBinding sets
     * up.
     */
    void onCancelClick() {
        getPresenter().cancel();
    }

    private void prepareUI() {

        // This binding fills rvReviews and tvCancel, and the steps below dereference them.
        ButterKnife.bind(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv__layout_app_bar_common__screen_title);
        tvTitle.setText("Submit");

        // RecyclerView lays out no rows until it has a layout manager; this one stacks the rows
        // vertically.
        rvReviews.setLayoutManager(new LinearLayoutManager(this));
        prepareTeacherView();
    }

    private void prepareTeacherView() {

        TeacherLayout teacherLayout = (TeacherLayout) findViewById(R.id.tl__act_review_selection);

        teacherLayout.setDragEnabled(false);

        final ViewStub vsTeacherMessage = (ViewStub) teacherLayout.findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);

        // A ViewStub can be inflated only once, so prepareTeacherView must run at most once per
        // activity instance.
        final View viewTeacherMessage = vsTeacherMessage.inflate();

        TextView teacherMessage = (TextView) viewTeacherMessage.findViewById(R.id.tv__layout_teacher_message_enabled_description__description);
        teacherMessage.setText("Select a review type and submit your performance to receive teacher feedback");

        ImageView ivHandle = (ImageView) teacherLayout.findViewById(R.id.iv_handle);
        ivHandle.setImageResource(R.drawable.ic_teacher_message_handle_normal);

        teacherLayout.setDependentView(rvReviews, 0);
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
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

        private ReviewSelectionContract.ReviewAdapterContract.Presenter presenter;
        private LayoutInflater layoutInflater;

        ReviewAdapter(ReviewSelectionContract.ReviewAdapterContract.Presenter presenter) {
            this.presenter = presenter;
        }
        @Override
        public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The inflater is created from the first parent and reused for every later row.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }

            // attachToRoot is false because RecyclerView attaches the row itself.
            return new ReviewViewHolder(layoutInflater.inflate(R.layout.cell_review_selection, parent, false));
        }

        @Override
        public void onBindViewHolder(ReviewViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            // The count comes from the adapter presenter, which reports 0 until cells are set.
            return presenter.getItemCount();
        }

        private void setReviewCells(List<PresentationModel.ReviewCell> reviewCells) {
            presenter.setReviewCells(reviewCells);
            // notifyDataSetChanged rebinds every row; no per-item change is computed.
            notifyDataSetChanged();
        }

        class ReviewViewHolder extends RecyclerView.ViewHolder implements ReviewSelectionContract.ReviewAdapterContract.View {

            // Bound by ReviewSelectionActivity$ReviewAdapter$ReviewViewHolder_ViewBinding
            TextView tvName;

            TextView tvReviewLeft;

            TextView tvSubmit;
            View itemView;

            ReviewViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                this.itemView = itemView;
                // The count view is hidden from the moment the row is created, so the text that
                // setReviewsLeft writes does not show.
                tvReviewLeft.setVisibility(View.GONE);
            }

            void onSubmitClick() {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or rebound. The value is passed on unchanged.
                presenter.onSubmitClicked(this, getAdapterPosition());
            }

            @Override
            public void setTitle(String title) {
                tvName.setText(title);
            }

            @Override
            public void setReviewsLeft(int reviewsLeft) {
                // For example, a count of 3 displays as "3 Left".
                tvReviewLeft.setText(reviewsLeft + " Left");
            }

            @Override
            public void setSubmitActive(boolean isActive) {

                // The first colour argument is the same orange in both states. Only the second
                // switches, between bg_test_continue and transparent. The text also changes, to
                // white when active and orange otherwise, so an active button reads as white on a
                // filled background.
                UIHelper.setShapeDrawableStrokeAndSolidColor(tvSubmit,
                        R.color.label_orange_call_teacher,
                        isActive ? R.color.bg_test_continue : android.R.color.transparent);

                tvSubmit.setTextColor(ContextCompat.getColor(tvSubmit.getContext(),
                        isActive ? android.R.color.white : R.color.label_orange_call_teacher));
            }
        }
    }
}
