/*
 * Android view for the collapsible awards card on the curriculum screen. The constructor inflates
 * the card into the given container and binds its widgets. createPresenter then builds
 * AwardPresenter with an interactor and schedulers from the activity's component and starts the
 * first load. While being constructed, AwardPresenter calls back into createAwardAdapterPresenter
 * to set up the list adapter. The inner ViewHolder and AwardAdapter forward binding, counting and
 * clicks to the row presenter, which holds the cell list.
 */
package com.valdara.tsm.curriculum.award;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.achievement.AchievementActivity;
import com.valdara.tsm.awardInfo.AwardInfoActivity;
import com.valdara.tsm.curriculum.CurriculumActivity;
import com.valdara.tsm.curriculum.CurriculumContract;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.utils.ErrorUtils;

import java.util.List;

public class AwardView implements AwardContract.View {

    private static final String TAG_LOG = AwardView.class.getSimpleName();

    /**
     * Fixed slot of this card on the curriculum screen. It tells this card's open events apart
     * from those of other cards.
     */
    private final int viewPosition;

    @BindView(R.id.iv_thumbnail)
    ImageView ivThumbnail;

    @BindView(R.id.rv_awards)
    RecyclerView rvAwards;

    @BindView(R.id.tv_info)
    TextView tvInfo;

    @BindView(R.id.tv_lesson_header_title)
    TextView tvLessonHeaderTitle;

    @BindView(R.id.iv_direction)
    ImageView ivDirection;

    private AwardContract.Presenter presenter;
    private AwardAdapter awardAdapter;

    private CurriculumActivity activity;
    private final CurriculumContract.Presenter curriculumPresenter;
    /**
     * Used only when createPresenter starts the first load.
     */
    private Long curriculumId;

    public AwardView(CurriculumActivity activity, ViewGroup containerView, CurriculumContract.Presenter curriculumPresenter, Long curriculumId, int viewPosition) {

        this.activity = activity;
        this.curriculumPresenter = curriculumPresenter;
        this.curriculumId = curriculumId;
        this.viewPosition = viewPosition;
        setUpUi(containerView);
    }

    @Override
    public void handleSystemError(int errorCode) {
        ErrorUtils.handleError(activity, errorCode);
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
    public void showAwardList(List<PresentationModel.AwardCell> awardCells, int highlightCellPosition) {
        awardAdapter.setAwardCells(awardCells, highlightCellPosition);
    }

    @Override
    public AwardContract.AwardAdapterContract.Presenter createAwardAdapterPresenter(AwardContract.Presenter presenter) {

        // The row presenter shares the card presenter's bus, so row clicks reach
        // AwardPresenter.processEvent.
        AwardContract.AwardAdapterContract.Presenter adapterPresenter = new AwardAdapterPresenter(presenter.getBus());
        awardAdapter = new AwardAdapter(activity, adapterPresenter);
        // rvAwards is bound in setUpUi during construction, so it exists by the time the presenter
        // calls this.
        rvAwards.setAdapter(awardAdapter);
        return adapterPresenter;
    }

    @Override
    public AwardContract.Presenter createPresenter() {

        NavigationBarDrawerComponent navigationBarDrawerComponent = activity.getNavigationBarDrawerComponent();
        // Constructing the presenter calls createAwardAdapterPresenter, so the adapter is attached
        // before the load below starts.
        presenter = new AwardPresenter(this, navigationBarDrawerComponent.provideAwardInteractor(), navigationBarDrawerComponent.provideBaseScheduler(), curriculumPresenter);
        // The load runs asynchronously; the view changes only if it finds at least one award.
        presenter.loadAwardData(curriculumId);
        return presenter;
    }

    @Override
    public void onAwardAvailable() {
        // The arrow stays hidden until awards exist, matching the presenter's refusal to expand an
        // empty card.
        ivDirection.setVisibility(View.VISIBLE);
        ivThumbnail.setImageResource(R.drawable.ic_award_fill);
    }

    @Override
    public void openAwardUi(Long id) {
        activity.startActivity(AwardInfoActivity.start(activity, id));
    }

    @Override
    public void openAchievementUi(int awardType, Long id) {
        activity.startActivity(AchievementActivity.getActivityStartIntent(activity, id, awardType));
    }

    @Override
    public int getViewPosition() {
        return viewPosition;
    }

    private void setUpUi(ViewGroup containerView) {
        // Inflated without attaching, then added explicitly, so the card is appended to the
        // container.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_award, containerView, false);
        containerView.addView(view);
        ButterKnife.bind(this, view);
        tvLessonHeaderTitle.setText(activity.getString(R.string.label__awards));
        ivThumbnail.setImageResource(R.drawable.ic_award_empty);

        // Starts in the collapsed look: arrow hidden and showing the open icon.
        ivDirection.setVisibility(View.GONE);
        ivDirection.setImageResource(R.drawable.ic_cell_header_open);

        rvAwards.setLayoutManager(new LinearLayoutManager(activity));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ll_header)
    void onHeaderClick() {
        // Only the presenter decides whether to expand, because it knows whether awards exist.
        presenter.onHeaderClick();
    }

    private void expandSubViews(boolean expand) {
        // List visibility and arrow icon change together, so the arrow shows the opposite action.
        rvAwards.setVisibility(expand ? View.VISIBLE : View.GONE);
        ivDirection.setImageResource(expand ? R.drawable.ic_cell_header_close : R.drawable.ic_cell_header_open);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements AwardContract.AwardAdapterContract.View {

        private View itemView;

        @BindView(R.id.iv_award_type)
        ImageView ivAwardType;

        @BindView(R.id.tv_award_score)
        TextView tvAwardScore;

        @BindView(R.id.tv_award_title)
        TextView tvAwardTitle;

        private AwardContract.AwardAdapterContract.Presenter presenter;

        public ViewHolder(View itemView, AwardContract.AwardAdapterContract.Presenter presenter) {
            super(itemView);

            this.itemView = itemView;
            this.presenter = presenter;
            ButterKnife.bind(this, itemView);
            // getAdapterPosition is read at click time, giving the row's current position rather
            // than one captured at bind time.
            itemView.setOnClickListener(v -> {
                presenter.onItemClicked(this, getAdapterPosition());
            });
        }

        @Override
        public void setTitle(String title) {
            tvAwardTitle.setText(title);
        }

        @Override
        public void setSubTitle(String subTitle) {
            tvAwardScore.setText(subTitle);
        }

        @Override
        public void showAwardTypeIcon(int icon) {
            ivAwardType.setImageResource(icon);
        }

        @Override
        public void setSelected(boolean isSelected) {
        }
    }

    class AwardAdapter extends RecyclerView.Adapter<ViewHolder> {

        private Context context;
        private final LayoutInflater inflater;
        private AwardContract.AwardAdapterContract.Presenter presenter;

        AwardAdapter(Context context, AwardContract.AwardAdapterContract.Presenter presenter) {
            // Keeps the application context, while the inflater comes from the context passed in.
            this.context = context.getApplicationContext();
            inflater = LayoutInflater.from(context);
            this.presenter = presenter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = inflater.inflate(R.layout.cell_award, parent, false);
            return new ViewHolder(itemView, presenter);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            // The count comes from the row presenter, so it is zero until cells arrive.
            return this.presenter.getItemCount();
        }

        private void setAwardCells(List<PresentationModel.AwardCell> awardCells, int highlightCellPosition) {

            this.presenter.setAwardCell(awardCells, highlightCellPosition);
            // The row presenter only swaps its reference, so this full refresh is what redraws the
            // list.
            notifyDataSetChanged();
        }
    }
}
