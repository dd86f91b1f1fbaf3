package com.valdara.tsm.gradeSelection.levelSelection;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.gradeSelection.GradeSelectionActivity;
import com.valdara.tsm.levelCertificate.LevelCertificateActivity;
import com.valdara.tsm.utils.ScoringUtil;

import java.util.List;
import java.util.Map;

/**
 * This class is used to show subject's levels for particular grade.
 */
public class LevelSelectionFragment<P extends LevelSelectionContract.Presenter> extends BaseMvpFragment<LevelSelectionContract.Presenter>
        implements LevelSelectionContract.View {

    /**
     * Argument constants
     */
    public static final String ARG_GRADE_ID = "ARG_GRADE_ID";

    private static final String TAG_LOG = "LevelSelectionFragment";

    @BindView(R.id.rv__frag_level_selection__levels)
    RecyclerView rvLevels;

    private Unbinder bind;

    private GradeSelectionActivity ctx;

    private String gradeId;

    private LevelAdapter levelAdapter;

    /**
     * Creates new instance of this fragment
     *
     * @param grade Grade whose levels are shown
     * @return New instance of LevelSelectionFragment
     */
    public static LevelSelectionFragment newInstance(Grade grade) {
        Bundle args = new Bundle();

        LevelSelectionFragment fragment = new LevelSelectionFragment();
        // The grade must be non-null. Its id is the only state passed through the arguments.
        args.putString(ARG_GRADE_ID, grade.getId());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast means the fragment can only be hosted by GradeSelectionActivity. Any other
        // host throws ClassCastException.
        ctx = (GradeSelectionActivity) context;
    }

    /**
     * Callback method to parse the arguments passed to fragment
     */
    @Override
    protected void onParseArgs() {
        super.onParseArgs();

        Bundle args = getArguments();
        // Instances must come from newInstance, which always sets the grade id.
        if (args == null)
            throw new IllegalArgumentException("Bundle arguments are null");

        gradeId = args.getString(ARG_GRADE_ID);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null
     * (which is the default implementation). This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_level_selection, container, false);
        // The Unbinder is kept so that unBindViews can release these views.
        bind = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called when {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} returns
     * and presenter is created. Use this method to do UI initializations.
     *
     * @param view               The View returned from {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    protected void setUpUI(View view, Bundle savedInstanceState) {
        // levelAdapter must already exist at this point. It is built in createPresenter, which
        // runs before this method.
        rvLevels.setLayoutManager(new LinearLayoutManager(ctx));
        rvLevels.setAdapter(levelAdapter);
    }

    /**
     * Called to un-bind all views from this fragment.
     */
    @Override
    public void unBindViews() {
        // bind is only set in onCreateView, so this must not run before the view exists.
        bind.unbind();
    }

    /**
     * Method to create the presenter for the view.
     * <p>
     *
     * @return newly created presenter
     */
    @Override
    public LevelSelectionContract.Presenter createPresenter() {
        // ctx is set in onAttach, so the presenter can only be created after the fragment is
        // attached.
        NavigationBarDrawerComponent component = ctx.getNavigationBarDrawerComponent();
        LevelSelectionPresenter presenter = new LevelSelectionPresenter(this,
                component.provideLevelSelectionInteractor(),
                component.provideBaseScheduler());
        // The adapter presenter passes openLevel back to this screen presenter, so both share one
        // instance.
        LevelSelectionAdapterPresenter levelSelectionAdapterPresenter = new LevelSelectionAdapterPresenter(presenter);
        levelAdapter = new LevelAdapter(levelSelectionAdapterPresenter);
        // Relies on onParseArgs having already set gradeId. Loading starts as soon as the
        // presenter exists.
        presenter.loadLevels(gradeId);
        return presenter;
    }

    /**
     * Shows levels of subject grade
     *
     */
    @Override
    public void showLevels(List<LevelPresentationModel> levels) {
        // Replaces the whole list and redraws every row.
        levelAdapter.setLevels(levels);
    }

    /**
     * Returns grade Id
     *
     * @return gradeId
     */
    @Override
    public String getGradeId() {
        return gradeId;
    }

    /**
     * This class is a RecyclerView Adapter to show subject's levels
     */
    class LevelAdapter extends RecyclerView.Adapter<LevelSelectionFragment<P>.LevelAdapter.LevelViewHolder> {
        private LayoutInflater layoutInflater;
        private LevelSelectionContract.LevelAdapterContract.Presenter presenter;

        LevelAdapter(LevelSelectionContract.LevelAdapterContract.Presenter presenter) {
            this.presenter = presenter;
        }

        @NonNull
        @Override
        public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflater is taken from the first parent and reused for later rows.
            if (null == layoutInflater)
                layoutInflater = LayoutInflater.from(parent.getContext());
            return new LevelViewHolder(layoutInflater.inflate(R.layout.cell_level, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LevelViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        /**
         * Set the list of levels to the adapter
         *
         * @param levels List of levels
         */
        void setLevels(List<LevelPresentationModel> levels) {
            presenter.setLevel(levels);
            // A full refresh with no per-item change animations.
            notifyDataSetChanged();
        }

        /**
         * ViewHolder class represent an item in recycler view
         */
        class LevelViewHolder extends RecyclerView.ViewHolder implements LevelSelectionContract.LevelAdapterContract.View {
            @BindView(R.id.csl__cell_level__info_container)
            ConstraintLayout cslInfoContainer;
            @BindView(R.id.tv__cell_level__level_name)
            TextView levelName;
            @BindView(R.id.iv__cell_level__bg_score)
            ImageView ivBgScore;
            @BindView(R.id.tv__cell_level__score)
            TextView tvScore;
            @BindView(R.id.tv__cell_level__description)
            TextView tvDescription;
            @BindView(R.id.ll__layout_teacher_message_enabled_description__curriculum_items_container)
            LinearLayout llCurriculumItems;
            private Context context;
            private LayoutInflater layoutInflater;

            /**
             * Constructs a new view holder instance with the specified
             * {@code itemView}.
             *
             * @param itemView The view that the ViewHolder represents.
             */
            LevelViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The position is read at click time, not at bind time, so a recycled holder
                // reports the row it currently shows.
                itemView.setOnClickListener(v -> presenter.onItemClicked(this, getAdapterPosition()));
                context = itemView.getContext();
                layoutInflater = LayoutInflater.from(context);
            }

            @Override
            public void showLockUi() {
                // Only the badge image changes here. The score text is hidden separately through
                // showLevelScore(false).
                ivBgScore.setImageResource(R.drawable.ic_badge_lock);
            }

            @Override
            public void showLevelProgress(String gradeLetter, float levelProgress) {
                int drawableBgId = ScoringUtil.getDrawableBackgroundForCertficateBadges(levelProgress);
                ivBgScore.setImageResource(drawableBgId);
                // Each progress overload sets its own text color, because holders are reused
                // between certified and uncertified rows.
                tvScore.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                tvScore.setText(gradeLetter);
            }

            @Override
            public void showLevelInfo(boolean shouldShow) {
                // GONE also frees the panel's space, so certified rows collapse to the name and
                // badge.
                cslInfoContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showLevelProgress(String levelProgress) {
                ivBgScore.setImageResource(R.drawable.ic_badge_level_current);
                tvScore.setTextColor(ContextCompat.getColor(context, R.color.label_app_bar_title));
                tvScore.setText(levelProgress);
            }

            @Override
            public void setLevelName(String levelName) {
                this.levelName.setText(levelName);
            }

            @Override
            public void showLevelScore(boolean shouldShow) {
                tvScore.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void openCertificateUi(Long certificateId) {
                context.startActivity(LevelCertificateActivity.getActivityStartIntent(context, certificateId));
            }

            @OnClick(R.id.iv__cell_level__bg_score)
            void onBadgeClick() {
                // The badge has its own listener, so a tap on it does not also trigger the row's
                // onItemClicked.
                presenter.onBadgeClicked(this, getAdapterPosition());
            }

            @Override
            public void setDescription(String description) {
                tvDescription.setText(description);
            }

            /**
             * Rebuilds the rows in place. Existing children are reused by index, missing ones are
             * inflated and appended, and surplus ones are hidden rather than removed. For example,
             * a holder that last showed 4 items and now binds 2 keeps 4 children, with 2 of them
             * visible. The map's iteration order decides the row order.
             */
            @Override
            public void showCurriculumItems(Map<String, List<String>> curriculumItems) {
                // The count is taken before anything is appended, so the hiding loop below touches
                // only rows left from earlier binds.
                int curriculumItemsChild = llCurriculumItems.getChildCount();
                if (curriculumItems != null) {
                    int index = 0;
                    View child;
                    LinearLayout layoutSubItem;
                    for (Map.Entry<String, List<String>> entry : curriculumItems.entrySet()) {
                        boolean isAddView = false;
                        child = llCurriculumItems.getChildAt(index++);
                        if (child == null) {
                            child = layoutInflater.inflate(R.layout.layout_level_card_curriiculum_items, llCurriculumItems, false);
                            isAddView = true;
                        } else {
                            // A reused row may have been hidden by an earlier bind
                            child.setVisibility(View.VISIBLE);
                        }

                        TextView tvParentItem = child.findViewById(R.id.tv__cell_level__info_container__item_label);
                        tvParentItem.setText(entry.getKey());

                        layoutSubItem = child.findViewById(R.id.ll__layout_teacher_message_enabled_description__sub_items_container);
                        List<String> subItemNames = entry.getValue();

                        if (subItemNames != null) {
                            // childCount is taken before new sub-items are appended, so hiding
                            // starts among the old children only.
                            int childCount = layoutSubItem.getChildCount(), i = 0;
                            View childSubItem;
                            TextView tvSubItem;
                            for (String name : subItemNames) {
                                childSubItem = layoutSubItem.getChildAt(i);
                                if (childSubItem == null) {
                                    childSubItem = layoutInflater.inflate(R.layout.layout_level_card_curriculum_sub_items, layoutSubItem, false);
                                } else {
                                    childSubItem.setVisibility(View.VISIBLE);
                                }
                                tvSubItem = childSubItem.findViewById(R.id.tv__cell_level__info_container__sub_item_label);
                                // i advances in step with the for-each, so it always equals the
                                // current element's index.
                                tvSubItem.setText(subItemNames.get(i++));
                                // After the increment, i - 1 is the slot just filled. If that slot
                                // is empty, the view was freshly inflated and must be added.
                                if (layoutSubItem.getChildAt(i - 1) == null) {
                                    layoutSubItem.addView(childSubItem);
                                }
                            }

                            // Hides old sub-item views beyond this entry's list. For example, 5
                            // old and 3 new hides indexes 3 and 4.
                            for (int j = i; j < childCount; j++) {
                                childSubItem = layoutSubItem.getChildAt(j);
                                childSubItem.setVisibility(View.GONE);
                            }

                            layoutSubItem.setVisibility(View.VISIBLE);
                        } else {
                            layoutSubItem.setVisibility(View.GONE);
                        }

                        // The row is appended only after it is filled, so it lands at index - 1,
                        // which is where the next bind looks it up.
                        if (isAddView)
                            llCurriculumItems.addView(child);
                    }

                    // Rows left over from a longer earlier map are hidden, not removed, so later
                    // binds can reuse them.
                    for (int i = index; i < curriculumItemsChild; i++) {
                        child = llCurriculumItems.getChildAt(i);
                        child.setVisibility(View.GONE);
                    }

                    llCurriculumItems.setVisibility(View.VISIBLE);
                } else {
                    // A null map hides the whole curriculum container.
                    llCurriculumItems.setVisibility(View.GONE);
                }
            }
        }
    }
}
