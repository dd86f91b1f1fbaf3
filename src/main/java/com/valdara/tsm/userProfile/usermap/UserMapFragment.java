/*
 * Shows the current user's school stages as pages in a ViewPager, one child fragment per stage,
 * under a title naming the selected stage. createPresenter wires the presenter from the host
 * activity's component and starts loading at once. When the stages arrive, showSchoolMap fills the
 * adapter. Each page change goes through the presenter, which pushes the stage's display name back
 * through setTitle. The app bar arrows step the pager one page back or forward.
 */
package com.valdara.tsm.userProfile.usermap;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.userProfile.usermap.stagemap.StageMapFragment;

import java.util.List;

public class UserMapFragment<P extends UserMapContract.Presenter> extends BaseMvpFragment<UserMapContract.Presenter> implements UserMapContract.View {
    @SuppressWarnings("unused")
    private static final String TAG_LOG = UserMapFragment.class.getSimpleName();


    // bound in UserMapFragment_ViewBinding
    TextView tvScreenTitle;

    ViewPager vpStages;

    //region variables
    private UserProfileActivity activity;
    private Unbinder bind;
    private StageMapAdapter stageMapAdapter;
    //endregion

    public static UserMapFragment newInstance() {
        return new UserMapFragment();
    }

    //region [LiFE CYCLE]

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a UserProfileActivity; any other context fails this cast with
        // ClassCastException. createPresenter later reads the DI component from it.
        activity = (UserProfileActivity) context;
    }

    @Override
    protected void onCreateMembers(Bundle savedInstanceState) {
        super.onCreateMembers(savedInstanceState);
        // The child fragment manager nests the stage pages inside this fragment rather than in the
        // activity.
        stageMapAdapter = new StageMapAdapter(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.act_user_map, container, false);
        // Fills tvScreenTitle and vpStages and hooks the arrow clicks through
        // UserMapFragment_ViewBinding; the returned Unbinder is kept for unBindViews.
        bind = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setUpUI(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The adapter is still empty here (getCount returns 0) until showSchoolMap supplies
        // stages.
        vpStages.setAdapter(stageMapAdapter);
        vpStages.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public UserMapContract.Presenter createPresenter() {

        NavigationBarDrawerComponent
                depBaseNavigation = activity.getNavigationBarDrawerComponent();

        UserMapPresenter presenter = new UserMapPresenter<>(
                this,
                depBaseNavigation.provideUserMapInteractor(),
                depBaseNavigation.provideBaseScheduler());

        // Loading starts before the presenter is returned, so results come back later on the UI
        // scheduler.
        presenter.loadStages();
        return presenter;
    }

    //endregion

    //region [UI CALLBACKS]

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Every page swipe or arrow step ends here, and the presenter turns the index into a
            // title.
            presenter.selectStage(position);
        }
    };

    @Override
    public void unBindViews() {
        // Listeners are cleared before unbind, because unbind nulls vpStages.
        vpStages.clearOnPageChangeListeners();
        bind.unbind();
    }

    @Override
    public void setTitle(String displayName) {
        tvScreenTitle.setText(displayName);
    }


    //endregion

    @Override
    public void showSchoolMap(List<Stage> stages) {
        // Forces the title update for the current page, since no page-change event fires for the
        // initial page. The presenter has already stored the list, so with the pager on page 0 the
        // title becomes stage 0's display name.
        pageChangeListener.onPageSelected(vpStages.getCurrentItem());
        stageMapAdapter.setStages(stages);
    }

    void onAppBarPreviousClick() {
        int currentStage = vpStages.getCurrentItem();
        // Already on the first page, so there is nothing earlier to go to.
        if (currentStage == 0)
            return;
        vpStages.setCurrentItem(currentStage - 1, true);
    }

    void onAppBarNextClick() {
        int currentStage = vpStages.getCurrentItem();
        // With 5 stages the last index is 4, so a click on page 4 does nothing.
        if (currentStage == stageMapAdapter.getCount() - 1)
            return;
        vpStages.setCurrentItem(currentStage + 1, true);
    }

    /**
     * The state adapter destroys off-screen stage fragments and keeps only their saved state.
     */
    static class StageMapAdapter extends FragmentStatePagerAdapter {
        private List<Stage> stages;

        StageMapAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only for positions below getCount, so stages is non-null here.
            return StageMapFragment.newInstance(stages.get(position));
        }

        @Override
        public int getCount() {
            // A null list means nothing has loaded yet, which the pager shows as zero pages.
            return stages==null?0:stages.size();
        }

        /**
         * The list reference is stored as given, then notifyDataSetChanged makes the pager rebuild
         * its pages.
         */
        public void setStages(List<Stage> stages) {
            this.stages = stages;
            notifyDataSetChanged();
        }
    }
}
