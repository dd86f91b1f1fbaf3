/*
 * Shows the map of one stage as a vertical list that stacks from the bottom, with neighbouring
 * cells overlapping. newInstance puts the stage id in the arguments, and onParseArgs reads it
 * back. createPresenter builds the presenter from the host activity's component, starts loading
 * cells and creates the adapter around that presenter. setUpUI installs the reversed layout
 * manager, the overlap decoration and a scroll listener that reports the settled position to the
 * adapter. Several steps depend on earlier ones: onAttach must store the activity before
 * createPresenter, and setUpUI assigns stageMapAdapter to the list, so it needs createPresenter to
 * have run first.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.userProfile.UserProfileActivity;

public class StageMapFragment<P extends StageMapContract.Presenter> extends BaseMvpFragment<StageMapContract.Presenter> implements StageMapContract.View {

    private static final String TAG_LOG = "StageMapFragment";
    /**
     * Bundle key that connects newInstance to onParseArgs. Both must use the same string.
     */
    private static final String ARG_STAGE_ID = "ARG_STAGE_ID";

    /*
    UI objects
    * */
    @BindView(R.id.rv__frag_stage_map__stage_map)
    RecyclerView rvStageMap;
    @BindView(R.id.tv__frag_stage_map__stage_unavailable)
    TextView tvStageUnavailable;
    @BindView(R.id.tv__frag_stage_map__label_coming_soon)
    TextView tvComingSoon;
    @BindView(R.id.tv__user_map__grade_title)
    TextView tvGradeTitle;

    /*
    Fields
    * */
    private String stageId;

    /*
    Objects
    * */
    private Unbinder bind;
    private StageMapLayoutManager stageMapLayoutManager;
    private StageMapAdapter stageMapAdapter;
    private UserProfileActivity userProfileActivity;

    /**
     * Only the stage id is stored, not the Stage object, and stage must be non-null or getId
     * throws.
     */
    public static StageMapFragment newInstance(Stage stage) {

        Bundle args = new Bundle();
        StageMapFragment fragment = new StageMapFragment();
        args.putString(ARG_STAGE_ID, stage.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a UserProfileActivity. createPresenter
        // relies on this field to reach the component.
        userProfileActivity = (UserProfileActivity) context;
    }

    @Override
    protected void onParseArgs() {
        super.onParseArgs();

        Bundle arguments = getArguments();
        // newInstance always sets arguments, so this only fails for a fragment created another
        // way. A missing key still leaves stageId null.
        if (arguments == null) throw new IllegalArgumentException("Bundle arguments are null");
        
        stageId = arguments.getString(ARG_STAGE_ID);
        
    }

    @Override
    protected void setUpUI(View view, @Nullable Bundle savedInstanceState) {

        stageMapLayoutManager = new StageMapLayoutManager(getContext());
        rvStageMap.setLayoutManager(stageMapLayoutManager);
        // Gives each cell a negative bottom inset, so cells draw overlapping.
        rvStageMap.addItemDecoration(new StageMapCellDecoration(getResources()));
        rvStageMap.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts true, so a scroll that settles without any onScrolled call reports the last
            // visible position. A dy of zero also counts as down.
            private boolean isDraggingDown = true;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isDraggingDown = dy >= 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                int topAdapterPosition;
                // With reverseLayout, the last visible position is the highest index and sits at
                // the top of the screen. So positive scrolling reports the top cell, and negative
                // scrolling reports the bottom cell.
                if (isDraggingDown) {
                    topAdapterPosition = stageMapLayoutManager.findLastVisibleItemPosition();
                } else {
                    topAdapterPosition = stageMapLayoutManager.findFirstVisibleItemPosition();
                }
                // -1 is RecyclerView.NO_POSITION, returned when no item is visible, for example
                // while the adapter is still empty.
                if (topAdapterPosition == -1) return;
                stageMapAdapter.onScrollChanged(topAdapterPosition);
            }
        });
        // stageMapAdapter is created in createPresenter; if that has not run yet, the list gets no
        // adapter.
        rvStageMap.setAdapter(stageMapAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.frag_stage_map, container, false /* attachToRoot */);
        // The Unbinder is kept so unBindViews can release the view fields later.
        bind = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void showStageCells() {
        // Refreshes every row, since the presenter replaces the whole cell list.
        stageMapAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the grade title and shows both the unavailable and coming-soon labels in its place.
     */
    @Override
    public void showStageNotAvailableUI() {
        tvGradeTitle.setVisibility(View.GONE);
        tvStageUnavailable.setVisibility(View.VISIBLE);
        tvComingSoon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setGradeTitle(String title) {
        tvGradeTitle.setText(title);
    }

    @Override
    public StageMapContract.Presenter createPresenter() {

        NavigationBarDrawerComponent navigationBarDrawerComponent = userProfileActivity.getNavigationBarDrawerComponent();
        StageMapPresenter presenter = new StageMapPresenter(
                this,
                navigationBarDrawerComponent.provideStageMapInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler()
        );
        // Loading starts as soon as the presenter exists and uses the stageId read in onParseArgs,
        // so arguments must already be parsed here.
        presenter.loadStagCells(stageId);
        // The adapter gets the activity and the presenter, from which it reads cells by position.
        stageMapAdapter = new StageMapAdapter(userProfileActivity, presenter);
        return presenter;
    }

    /*
    Cleanup methods
    * */

    @Override
    public void unBindViews() {
        // The Unbinder throws IllegalStateException if this runs a second time.
        bind.unbind();
    }


    static class StageMapCellDecoration extends RecyclerView.ItemDecoration {

        /**
         * Converted with the screen density. For example, at density 2.0, -40dp becomes -80px of
         * overlap between neighbouring cells.
         */
        static final float VERTICAL_OFFSET_DP = -40;
        final float VERTICAL_OFFSET_PX ;

        StageMapCellDecoration(Resources resources) {
            VERTICAL_OFFSET_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VERTICAL_OFFSET_DP, resources.getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Applied to every cell. The int cast truncates toward zero, so -80.5px becomes -80.
            outRect.set(0, 0, 0, (int) VERTICAL_OFFSET_PX);
        }
    }

    static class StageMapLayoutManager extends LinearLayoutManager {

        StageMapLayoutManager(Context context) {
            // Reversed layout puts position 0 at the bottom, and stackFromEnd keeps a short list
            // pinned to the bottom edge.
            super(context, LinearLayoutManager.VERTICAL, true /* reverseLayout */);
            setStackFromEnd(true);
        }
    }
}
