/*
 * Shows one pager page per stage of the user's current school, with a TabLayout as the page
 * indicator. createPresenter builds the presenter, creates the pager adapter and starts the stage
 * load. The loaded list returns through updateStageReviewAdapter, which resets the adapter's
 * count. Views are bound by ButterKnife in onCreateView and released in unBindViews. Activity
 * results are passed on to every child fragment.
 */
package com.valdara.tsm.userProfile.myTeacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview.MyTeacherStageReviewFragment;

import java.util.List;

public class MyTeacherFragment extends BaseMvpFragment<MyTeacherContract.Presenter> implements MyTeacherContract.View {

    /**
     * Bundle key for a flag that newInstance copies from the saved state into the arguments and
     * onParseArgs reads back.
     */
    public static final String ARG_CLOSE_ON_PURCHASE = "arg_close_on_purchase";
    private static final String TAG_LOG = "MyTeacherFragment";

    private UserProfileActivity activity;

    @BindView(R.id.vp__frag_my_teacher___stage_review_container)
    ViewPager vpStageReviewContainer;
    @BindView(R.id.tbl__frag_my_teacher__page_indicator)
    TabLayout tblPageIndicator;

    private Unbinder bind;

    private StageReviewAdapter stageReviewAdapter;
    private boolean isCloseOnPurchase;

    /**
     * A null savedState, or one without the key, gives false, so the arguments built here always
     * carry the flag.
     */
    public static MyTeacherFragment newInstance(Bundle savedState) {
        MyTeacherFragment myTeacherFragment = new MyTeacherFragment();
        Bundle bundle = new Bundle();
        boolean isCloseOnPurchase = savedState != null && savedState.getBoolean(ARG_CLOSE_ON_PURCHASE);
        bundle.putBoolean(ARG_CLOSE_ON_PURCHASE, isCloseOnPurchase);
        myTeacherFragment.setArguments(bundle);
        return myTeacherFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a UserProfileActivity; createPresenter
        // reads this field, so it must run after onAttach.
        activity = (UserProfileActivity) context;
    }

    @Override
    protected void onParseArgs() {
        super.onParseArgs();
        Bundle args = getArguments();
        // Arguments are required, so creating the fragment without setArguments, as newInstance
        // does, fails here.
        if(args == null) throw new IllegalArgumentException("Expected argument not found");
        isCloseOnPurchase = args.getBoolean(ARG_CLOSE_ON_PURCHASE);
    }

    @Override
    protected void onCreateMembers(Bundle savedInstanceState) {
        super.onCreateMembers(savedInstanceState);
    }

    @Override
    public MyTeacherContract.Presenter createPresenter() {
        NavigationBarDrawerComponent navigationBarDrawerComponent = activity.getNavigationBarDrawerComponent();
        MyTeacherContract.Presenter presenter = new MyTeacherPresenter(
                this,
                navigationBarDrawerComponent.provideMyTeacherInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler()
        );
        // The adapter must exist before the load starts, because updateStageReviewAdapter writes
        // into it when results arrive later on the UI scheduler.
        stageReviewAdapter = new StageReviewAdapter(getChildFragmentManager());
        presenter.loadAllStagesOfCurrentSchool();
        return presenter;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View myTeacherView = inflater.inflate(R.layout.frag_my_teacher, container, false);
        bind = ButterKnife.bind(this, myTeacherView);
        return myTeacherView;
    }

    @Override
    protected void setUpUI(android.view.View view, Bundle savedInstanceState) {
        vpStageReviewContainer.setAdapter(stageReviewAdapter);
        // Passing true makes the TabLayout rebuild its tabs whenever the adapter's data changes,
        // so the tabs follow the stage count.
        tblPageIndicator.setupWithViewPager(vpStageReviewContainer, true);
    }

    @Override
    public void unBindViews() {
        bind.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child fragments are the pager's pages; forwarding lets each page react to the
        // result.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void updateStageReviewAdapter(List<Stage> stageList) {
        stageReviewAdapter.setStageList(stageList);
    }

    /**
     * Makes a new stage-review page for any position. The count follows the last list set, and a
     * null list shows no pages.
     */
    public class StageReviewAdapter extends FragmentPagerAdapter {
        private static final String TAG_LOG = "StageReviewAdapter";
        private List<Stage> stageList;

        StageReviewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MyTeacherStageReviewFragment.newInstance();
        }

        @Override
        public int getCount() {
            return stageList == null ? 0 : stageList.size();
        }

        void setStageList(List<Stage> stageList) {
            this.stageList = stageList;
            // Makes the pager query getCount again and refresh its pages.
            notifyDataSetChanged();
        }
    }
}
