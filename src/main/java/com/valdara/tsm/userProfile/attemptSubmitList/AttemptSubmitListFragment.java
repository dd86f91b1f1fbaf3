/*
 * Shows a user's submitted attempts as a grouped list inside a scroll view, or a full-screen error
 * with one action button. Once the UI is set up, the fragment asks its presenter for curriculum
 * submits. The presenter answers through onLoadSubmitList or renderErrorView and may send the user
 * to stage, grade, level or web screens. The hosting UserProfileActivity supplies the dependency
 * component, so onAttach must run before createPresenter. The error type shown on screen is kept
 * in a field so the button can hand it back to the presenter.
 */
package com.valdara.tsm.userProfile.attemptSubmitList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.gradeSelection.GradeSelectionActivity;
import com.valdara.tsm.stageSelection.StageSelectionActivity;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.userProfile.attemptSubmitList.AttemptSubmitListContract.SubmitViewModel;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.webView.WebViewActivity;

import java.util.List;

public class AttemptSubmitListFragment extends BaseMvpFragment<AttemptSubmitListContract.Presenter> implements AttemptSubmitListContract.View {

    private static final String TAG = "AttemptSubmitListFragme";
    @BindView(R.id.nsv_submit_list)
    NestedScrollView nsvSubmitList;
    @BindView(R.id.ll_submit_list_container)
    LinearLayout llSubmitListContainer;
    @BindView(R.id.cl_fetch_review_error_container)
    ConstraintLayout clFetchReviewErrorContainer;
    @BindView(R.id.tv_fetch_review_error_message)
    TextView tvErrorTitle;
    @BindView(R.id.btn_fetch_review_error_action)
    TextView tvErrorActionTitle;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in unBindViews. Unbinding twice
     * throws.
     */
    private Unbinder unbinder;
    private UserProfileActivity userProfileActivity;
    /**
     * ErrorType value from the last renderErrorView call. It is sent to the presenter when the
     * screen's error button is tapped.
     */
    private int errorType;

    public AttemptSubmitListFragment() {
        // Required empty public constructor
    }

    public static AttemptSubmitListFragment newInstance() {
        return new AttemptSubmitListFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        this.userProfileActivity = (UserProfileActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_attempt_submit_list, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setUpUI(View view, @Nullable Bundle savedInstanceBundle) {
        // Only curriculum submits are requested here. Contest submits need a separate
        // loadContestSubmits call.
        getPresenter().loadCurriculumSubmits();
    }

    @Override
    public AttemptSubmitListContract.Presenter createPresenter() {
        // The interactor and the scheduler both come from the host activity's component.
        NavigationBarDrawerComponent component = this.userProfileActivity.getNavigationBarDrawerComponent();
        return new AttemptSubmitListPresenter(this, component.provideAttemptSubmitListInteractor(), component.provideBaseScheduler());
    }

    @Override
    public void unBindViews() {
        unbinder.unbind();
    }

    @Override
    public void onLoadSubmitList(List<SubmitViewModel> viewModels) {

        // The list is shown and the error screen hidden even when there is nothing to add. In that
        // case the existing rows stay as they are.
        nsvSubmitList.setVisibility(View.VISIBLE);
        clFetchReviewErrorContainer.setVisibility(View.GONE);

        if (viewModels == null || viewModels.size() <= 0) {
            return;
        }

        String stageName = null;
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        // Rows are rebuilt from scratch on each call, so earlier results do not pile up.
        if (llSubmitListContainer.getChildCount() > 0) {
            llSubmitListContainer.removeAllViews();
        }

        for (SubmitViewModel model : viewModels) {

            View rootView;

            // An error row uses its own error layout. Its button sends the model's own error type,
            // not the field set by renderErrorView.
            if (model.getError() != null) {

                rootView = layoutInflater.inflate(R.layout.layout_review_error, llSubmitListContainer, false);

                TextView errorHeader = rootView.findViewById(R.id.tv_fetch_review_error_header);
                TextView errorMessage = rootView.findViewById(R.id.tv_fetch_review_error_message);
                Button errorAction = rootView.findViewById(R.id.btn_fetch_review_error_action);

                SubmitViewModel.Error error = model.getError();

                errorHeader.setText(error.getErrorHeader());
                errorMessage.setText(error.getErrorMessage());
                errorAction.setText(error.getErrorAction());

                errorAction.setOnClickListener(v -> getPresenter().onClickErrorAction(error.getErrorType()));

                llSubmitListContainer.addView(rootView);

                continue;
            }

            // Consecutive models with the same stage name form a group. For stages A, A, B the
            // rows are header A, body, header B. A header cell carries the stage label plus the
            // same submit fields as a body cell.
            if (!(model.getStageName().equals(stageName))) {
                stageName = model.getStageName();
                rootView = layoutInflater.inflate(R.layout.cell_attempt_submit_header, llSubmitListContainer, false);
                TextView tvStageLabel = rootView.findViewById(R.id.tv_stage_name);
                tvStageLabel.setText(model.getStageName());
            } else {
                rootView = layoutInflater.inflate(R.layout.cell_attempt_submit_body, llSubmitListContainer, false);
            }

            TextView tvReviewType = rootView.findViewById(R.id.tv_review_type);
            TextView tvSubmitDate = rootView.findViewById(R.id.tv_submit_date);
            TextView tvSongName = rootView.findViewById(R.id.tv_song_name);
            TextView tvSubmitFeedback = rootView.findViewById(R.id.tv_submit_feedback);
            ImageView ivExternal = rootView.findViewById(R.id.iv_external);

            String submitFeedback = model.getReview();

            // Without the external flag, the review text is replaced by the not-reviewed label,
            // whatever review holds.
            if (!model.isDoShowExternalIcon()) {
                submitFeedback = getString(R.string.label_not_reviewed);
            }

            tvSubmitFeedback.setText(submitFeedback);

            // The external icon appears only for a non-blank url. Tapping it opens that url in a
            // web screen titled with the reviews label in upper case.
            ivExternal.setVisibility(StringUtils.isBlank(model.getUrl()) ? View.GONE : View.VISIBLE);

            tvReviewType.setText(model.getReviewType());
            tvSubmitDate.setText(model.getAttemptDate());
            tvSongName.setText(model.getSongName());

            ivExternal.setOnClickListener(view -> startActivity(WebViewActivity.
                    getStartIntent(getActivity(), getString(R.string.label_reviews).toUpperCase(), model.getUrl())));

            llSubmitListContainer.addView(rootView);
        }
    }

    @Override
    public void renderErrorView(String errorMessage, String errorActionMessage, int errorType) {
        // Hides the list and shows the full-screen error. errorType is kept for the button handler
        // below.
        clFetchReviewErrorContainer.setVisibility(View.VISIBLE);
        nsvSubmitList.setVisibility(View.GONE);
        tvErrorTitle.setText(errorMessage);
        tvErrorActionTitle.setText(errorActionMessage);
        this.errorType = errorType;
    }

    @Override
    public void openStageScreen(String levelName) {
        Intent intent = StageSelectionActivity.start(getActivity(), levelName);
        startActivity(intent);
    }

    @Override
    public void openGradeScreen(String gradeName) {
        Intent intent = GradeSelectionActivity.start(getActivity(), gradeName);
        startActivity(intent);
    }

    @Override
    public void openLevelScreen(Long currentStageId) {
        startActivity(CurriculumActivity.start(getActivity(), currentStageId));
    }

    @OnClick(R.id.btn_fetch_review_error_action)
    void onClickErrorAction() {
        getPresenter().onClickErrorAction(errorType);
    }
}
