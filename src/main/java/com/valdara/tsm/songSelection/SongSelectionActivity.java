/*
 * Runs the song-picking screen. A ViewPager shows one SortedSongSelectionFragment per SongSorter,
 * a horizontal row of filter cells sits above it with a vertical list of options in each cell, and
 * a confirm button hands the choice to the presenter. The activity is the passive view of an MVP
 * pair: the presenter decides what to show and calls back into showSongs, addFilterView,
 * showSongFilters and makeSpaceForFilterUi. Each adapter gets its own small presenter from
 * SongSelectionPresenter, so FilterAdapter and FilterOptionAdapter only pass on counts, binding
 * and clicks. addFilterView has to run before showSongFilters because it creates the filter
 * adapter and its presenter.
 */
package com.valdara.tsm.songSelection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.data.db.model.SongFilter;
import com.valdara.tsm.data.db.model.SongFilterOption;
import com.valdara.tsm.data.db.model.SongSorter;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionActivity;
import com.valdara.tsm.songSelection.sortedSongSelection.SortedSongSelectionFragment;
import com.valdara.tsm.utils.AndroidFrameworkUtils.DialogCancelListener;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpAlertDialogBuilder;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpAlertDialogClickListener;
import com.valdara.tsm.utils.AndroidFrameworkUtils.MvpProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SongSelectionActivity<P extends SongSelectionContract.Presenter> extends BaseMvpNavigationDrawerActivity<SongSelectionContract.Presenter> implements SongSelectionContract.View {
    private static final String TAG_LOG = SongSelectionActivity.class.getSimpleName();

    /**
     * start writes these extra keys and onParseArgs reads them back, so both must use the same
     * strings.
     */
    private static final String ARG_CURRICULUM_ID = "arg_curriculum_id";
    private static final String ARG_CURRENT_USER_SONG_ID = "current_user_song_id";
    private static final String ARG_IS_CORE = "arg_is_core";

    private Long localCurriculumId;
    private Long currentUserSongId;
    private boolean isCore;
    private MvpProgressDialog mvpProgressDialog;

    // Butter Knife
    @BindView(R.id.tv__act_song_selection__confirm)
    TextView tvConfirm;
    @BindView(R.id.vp__act_song_selection__sorted_songs)
    ViewPager vpSongSorter;
    @BindView(R.id.v__act_song_selection__confirm_bg)
    View vConfirmBg;
    @BindView(R.id.pts__act_song_selection__tabs)
    PagerTabStrip ptsTabs;
    @BindView(R.id.csl__act_song_selector__filter_container)
    ConstraintLayout cslFilterContainer;
    @BindView(R.id.tv__layout_app_bar_common__screen_title)
    TextView tvAppBarTitle;
    @BindView(R.id.iv__act_song_selector__close_filter)
    ImageView ivCloseFilter;
    @BindView(R.id.tl__act_song_selection)
    TeacherLayout tlTeacherLayout;

    @BindView(R.id.iv__layout_app_bar_common__user_profile)
    ImageView ivUserProfileIcon;

    @BindView(R.id.iv_credit)
    ImageView ivCreditIcon;
    @BindView(R.id.tv_credit)
    TextView tvCreditLabel;

    private SongSorterAdapter songSorterAdapter;
    private FilterAdapter filterAdapter;
    private RecyclerView rvFilter;

    /**
     * Builds the launch intent for this screen; the two ids travel as boxed Long extras and are
     * read back with getLongExtra.
     */
    public static Intent start(Context context, Long curriculumId, boolean isCore, Long currentUserSongId) {
        Intent intent = new Intent(context, SongSelectionActivity.class);
        intent.putExtra(ARG_CURRICULUM_ID, curriculumId);
        intent.putExtra(ARG_IS_CORE, isCore);
        intent.putExtra(ARG_CURRENT_USER_SONG_ID, currentUserSongId);
        return intent;
    }

    protected void onParseArgs(Bundle arguments) {
        super.onParseArgs(arguments);

        Intent intent = getIntent();
        if (intent == null)  throw new IllegalArgumentException("Expected arguments not found");
        // A missing extra reads back as 0 for each id and false for isCore, so the getters below
        // return a value even when the caller left an extra out.
        localCurriculumId = intent.getLongExtra(ARG_CURRICULUM_ID, 0);
        currentUserSongId = intent.getLongExtra(ARG_CURRENT_USER_SONG_ID, 0);
        isCore = intent.getBooleanExtra(ARG_IS_CORE, false);
    }

    @Override
    protected void onCreateMembers(Bundle savedInstanceState) {
        // Built before setUpUI attaches it to the pager; it starts with no sorters, so the pager
        // has no pages until showSongs supplies them.
        songSorterAdapter = new SongSorterAdapter(getSupportFragmentManager());
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Binding has to come before any @BindView field below is used; the title view is then
        // looked up again by id and gets its first text.
        ButterKnife.bind(this);
        TextView tvSongSelectionTitle = findViewById(R.id.tv__layout_app_bar_common__screen_title);
        tvSongSelectionTitle.setText("Select Song");

        // Selecting a page, whether by swiping or by tapping a tab, reports the change to the
        // presenter through onSwipe.
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                getPresenter().onSwipe();
            }
        };

        vpSongSorter.setAdapter(songSorterAdapter);
        vpSongSorter.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void showSongs(List<SongSorter> songSorters) {
        // Replacing the list makes the pager rebuild its pages; the tab labels come from
        // getPageTitle.
        songSorterAdapter.setSongSorters(songSorters);
    }

    @Override
    public void hideSorters() {
    }

    @Override
    public Long getLocalCurriculumId() {
        return localCurriculumId;
    }

    @Override
    public void showConfirmBtn(boolean show) {
        // GONE rather than INVISIBLE, so the hidden confirm background takes up no layout space.
        vConfirmBg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public SongSelectionContract.Presenter createPresenter() {
        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        return new SongSelectionPresenter(
                this,
                component.provideSongSelectionInteractor(),
                component.provideBaseScheduler()
        );
    }

    @Override
    protected boolean isMediaActivity() {
        return true;
    }

    @Override
    public boolean isCore() {
        return isCore;
    }

    @Override
    public Long getCurrentUserSongId() {
        return currentUserSongId;
    }

    @Override
    public void makeSpaceForFilterUi(boolean makeSpace) {
        // With makeSpace true, the tabs, back button, profile icon and teacher layout collapse,
        // only the close-filter icon shows and the title reads "Song filter"; false reverses each
        // of these.
        ptsTabs.setVisibility(makeSpace ? View.GONE : View.VISIBLE);
        getShowPreviousView().setVisibility(makeSpace ? View.GONE : View.VISIBLE);
        getUserProfileView().setVisibility(makeSpace ? View.GONE : View.VISIBLE);
        tlTeacherLayout.setVisibility(makeSpace ? View.GONE : View.VISIBLE);
        ivCloseFilter.setVisibility(makeSpace ? View.VISIBLE : View.GONE);
        tvAppBarTitle.setText(makeSpace ? "Song filter" : "Select song");
    }

    @Override
    public void showSongFilters(Map<SongFilter, List<SongFilterOption>> songFilters) {
        // Depends on addFilterView having run, since filterAdapter is only created there.
        cslFilterContainer.setVisibility(View.VISIBLE);
        filterAdapter.setSongFilters(songFilters);
    }

    @Override
    public SongSelectionContract.FilterAdapterContract.Presenter addFilterView(SongSelectionContract.Presenter presenter) {
        // The tabs are shown here only when the selection is not core; the teacher layout is shown
        // in both cases.
        if(!isCore)
            ptsTabs.setVisibility(View.VISIBLE);
        tlTeacherLayout.setVisibility(View.VISIBLE);
        rvFilter = findViewById(R.id.rv__act_song_selector__filters);
        // Filter cells run left to right; FilterAdapter sizes each one from the screen width.
        rvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(this);
        rvFilter.setAdapter(filterAdapter);
        // The returned presenter is also stored inside filterAdapter, and every FilterView holder
        // reads it when it is constructed.
        return filterAdapter.createFilterAdapterPresenter(presenter);
    }

    @Override
    public void refreshSongSorterAdapter() {
        songSorterAdapter.update();
    }

    @OnClick(R.id.tv__act_song_selection__confirm)
    void confirmSong() {
        getPresenter().confirmSong();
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

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_song_selection;
    }

    @Override
    public MvpProgressDialog getMvpProgressDialog() {
        // Creates the wrapper once and returns the same instance afterwards. The ProgressDialog
        // inside it exists only after prepareProgressBar, so that call must come before show,
        // dismiss, setTitle, setMessage, setCancelable or reset.
        return mvpProgressDialog != null ? mvpProgressDialog : (mvpProgressDialog = new MvpProgressDialog() {
            private ProgressDialog progressDialog;

            @Override
            public void show() {
                progressDialog.show();
            }

            @Override
            public void dismiss() {
                progressDialog.dismiss();
            }

            @Override
            public void prepareProgressBar(String message) {
                // Each prepare replaces the dialog with a fresh one that carries the given
                // message.
                progressDialog = new ProgressDialog(SongSelectionActivity.this);
                progressDialog.setMessage(message);
            }

            @Override
            public void setCancelable(boolean cancelable, DialogCancelListener listener) {
                progressDialog.setCancelable(cancelable);
                // The cancel callback is attached only when the dialog is made cancelable.
                if (cancelable)
                    progressDialog.setOnCancelListener(dialog -> listener.onCancel());
            }

            @Override
            public void setTitle(String title) {
                progressDialog.setTitle(title);
            }

            @Override
            public void reset() {
                // Puts the dialog back to cancelable, touch-outside cancelable, untitled and with
                // no cancel callback.
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }

            @Override
            public void setMessage(String message) {
                progressDialog.setMessage(message);
            }
        });
    }

    @Override
    public MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
        // Returns a new wrapper on each call, so separate dialogs never share a builder; prepare
        // must be called first because every other method writes into the AlertDialog.Builder it
        // creates.
        return new MvpAlertDialogBuilder() {
            private AlertDialog.Builder builder;

            @Override
            public void prepare() {
                builder = new AlertDialog.Builder(SongSelectionActivity.this);
            }

            @Override
            public void setAlertDialogMessage(String message) {
                builder.setMessage(message);
            }

            @Override
            public void setAlertDialogTitle(String title) {
                builder.setTitle(title);
            }

            @Override
            public void setAlertDialogPositiveBtn(String text, MvpAlertDialogClickListener listener) {
                // With a null listener the button is still added but reports nothing back;
                // pressing it only closes the dialog.
                builder.setPositiveButton(text, listener == null ? null : (dialog, which) -> listener.onClicked());
            }

            @Override
            public void setAlertDialogNegativeBtn(String text, MvpAlertDialogClickListener listener) {
                builder.setNegativeButton(text, listener == null ? null : (dialog, which) -> listener.onClicked());
            }

            @Override
            public void setCancelable(boolean cancelable, DialogCancelListener listener) {
                builder.setCancelable(cancelable);
                if (cancelable)
                    builder.setOnCancelListener(dialog -> listener.onCancel());
            }

            @Override
            public void buildAndShow() {
                // Each call builds a new dialog from the builder's current settings and shows it
                // at once.
                builder.create().show();
            }
        };
    }

    @Override
    public void showSubscriptionPackageView() {
        startActivity(PurchaseSubscriptionActivity.getStartIntent(this));
    }

    @Override
    public void showLoginView(boolean isRegistrationFlow) {
        startActivity(LoginActivity.start(this, isRegistrationFlow, false));
    }

    @Override
    public void toggleNavComponentVisibility(boolean hideNavComponents) {
        // Only the profile icon follows this flag; no other navigation view is changed here.
        int visibility = hideNavComponents? View.GONE : View.VISIBLE;
        ivUserProfileIcon.setVisibility(visibility);
    }

    @OnClick(R.id.iv__act_song_selector__close_filter)
    void onCloseFilter() {
        getPresenter().closeFilters();
    }

    /**
     * Pixel width of the default display; FilterAdapter reads it once, when it is constructed.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Horizontal list of filter cells. Items, count and clicks are handled by the FilterPresenter
     * made in createFilterAdapterPresenter, which must exist before the RecyclerView asks for a
     * count or a view.
     */
    class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterView> implements SongSelectionContract.FilterAdapterContract.Adapter {
        private final LayoutInflater layoutInflater;
        private SongSelectionContract.FilterAdapterContract.Presenter presenter;
        private final int screenWidth;
        /**
         * How many cells share the screen width; setFiltersOnScreen sets it to at most 3.
         */
        private int filtersOnScreen;

        public FilterAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
            screenWidth = getScreenWidth();
        }

        @Override
        public FilterView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.cell_filter, parent, false);
            // Worked example: a 1080 px screen with 5 filters gives filtersOnScreen 3, so each
            // cell is 360 px and the other two are reached by scrolling; with 2 filters each cell
            // is 540 px.
            view.getLayoutParams().width = screenWidth / filtersOnScreen;
            return new FilterView(view, songFilterPosition++);
        }

        /**
         * Counts the holders this adapter has created; onCreateViewHolder increments it and the
         * FilterView constructor reads it.
         */
        private int songFilterPosition = 0;

        @Override
        public void onBindViewHolder(FilterView holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        @Override
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public SongSelectionContract.FilterAdapterContract.Presenter createFilterAdapterPresenter(SongSelectionContract.Presenter songSelectionPresenter) {
            // The presenter is stored here and also returned, so the activity's presenter and this
            // adapter hold the same instance.
            return presenter = new SongSelectionPresenter.FilterPresenter(this, songSelectionPresenter);
        }

        private void setSongFilters(Map<SongFilter, List<SongFilterOption>> songFilters) {
            presenter.setSongFilters(songFilters);
            // This must follow the presenter update, because setFiltersOnScreen reads the new
            // count through getItemCount.
            setFiltersOnScreen();
        }

        private void setFiltersOnScreen() {
            // The smaller of the item count and 3: 2 filters give 2, 7 filters give 3.
            filtersOnScreen = getItemCount() < 3 ? getItemCount() : 3;
        }

        /**
         * One filter cell: a title plus a vertical list of that filter's options, which the
         * presenter shows or hides through showFilterOptions.
         */
        class FilterView extends RecyclerView.ViewHolder implements SongSelectionContract.FilterAdapterContract.FilterView {
            private View itemView;

            @BindView(R.id.ctv__cell_filter__filter_name)
            TextView tvTitle;

            @BindView(R.id.rv__cell_filter__filter_options)
            RecyclerView rvFilterOptions;

            private FilterOptionAdapter filterOptionAdapter;

            public FilterView(View itemView, int songFilterPosition) {
                super(itemView);
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
                filterOptionAdapter = new FilterOptionAdapter(itemView.getContext());
                rvFilterOptions.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
                rvFilterOptions.setAdapter(filterOptionAdapter);

                // Each cell gets its own option adapter and option presenter, registered with the
                // filter presenter under the adapter's holder counter so that presenter can reach
                // the options of this cell.
                presenter.addFilterOptionAdapterPresenter(filterOptionAdapter.createFilterOptionAdapterPresenter(presenter), FilterAdapter.this.songFilterPosition);

                // getAdapterPosition is read when the click happens, so it reports where the
                // holder sits now rather than where it sat when created.
                itemView.setOnClickListener(v -> presenter.onItemClicked(this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {
                tvTitle.setText(title);
            }

            @Override
            public void setSelected(boolean selected) {
                // Both the title and the whole cell are marked, so a selected state drawn on
                // either view follows the presenter.
                tvTitle.setSelected(selected);
                itemView.setSelected(selected);
            }

            @Override
            public void showFilterOptions(boolean show) {
                rvFilterOptions.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Vertical list of options inside one filter cell. Like FilterAdapter, it passes binding,
     * count and clicks to a presenter, here a FilterOptionPresenter that
     * createFilterOptionAdapterPresenter must create before the list is laid out.
     */
    class FilterOptionAdapter extends RecyclerView.Adapter<FilterOptionAdapter.FilterOptionView> implements SongSelectionContract.FilterOptionAdapterContract.Adapter {
        private final LayoutInflater layoutInflater;
        private SongSelectionContract.FilterOptionAdapterContract.Presenter presenter;

        public FilterOptionAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public FilterOptionView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterOptionView(layoutInflater.inflate(R.layout.cell_filter_option, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FilterOptionView holder, int position) {
            presenter.onBindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        @Override
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public SongSelectionContract.FilterOptionAdapterContract.Presenter createFilterOptionAdapterPresenter(SongSelectionContract.FilterAdapterContract.Presenter filterPresenter) {
            // The option presenter holds the filter presenter, which gives option clicks a path up
            // to the filter that owns them.
            return presenter = new SongSelectionPresenter.FilterOptionPresenter(this, filterPresenter);
        }


        class FilterOptionView extends RecyclerView.ViewHolder implements SongSelectionContract.FilterOptionAdapterContract.FilterOptionView {
            private View itemView;

            private TextView tvFilterOptionName;

            public FilterOptionView(View viewItem) {
                super(viewItem);
                this.itemView = viewItem;

                // Looked up directly by id; this holder does not use @BindView.
                tvFilterOptionName = viewItem.findViewById(R.id.cctv__cell_filter_option__filter_option_name);
                itemView.setOnClickListener(v -> presenter.onItemClicked(this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {
                tvFilterOptionName.setText(title);
            }

            @Override
            public void setSelected(boolean selected) {
                tvFilterOptionName.setSelected(selected);
                itemView.setSelected(selected);
            }
        }

    }

    /**
     * One pager page per SongSorter. It tracks each fragment it produces and each one the
     * FragmentManager hands back, so update can pass a new filter option to all of them.
     */
    class SongSorterAdapter extends FragmentPagerAdapter {
        public static final String TAG_LOG = "SongSorterAdapter";
        private List<SongSorter> songSorters;

        private List<SortedSongSelectionFragment> fragments = new ArrayList<>();

        SongSorterAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new page receives the curriculum id, the core flag, the current user song id, the
            // id of the sorter at this position and the presenter's current filter option.
            SortedSongSelectionFragment fragment = SortedSongSelectionFragment.newInstance(getLocalCurriculumId(), isCore(), getCurrentUserSongId(), songSorters.get(position).getId(), SongSelectionActivity.this.getPresenter().getFilterOption());
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment the FragmentManager already holds without
            // calling getItem, so such a fragment is added here; the contains check prevents a
            // second entry for fragments getItem already added.
            Object item = super.instantiateItem(container, position);
            if (item instanceof SortedSongSelectionFragment && !fragments.contains(item))
                fragments.add((SortedSongSelectionFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            // Returns 0 pages while songSorters is still null, before showSongs has run.
            return songSorters != null ? songSorters.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the label that the PagerTabStrip shows for this page.
            return songSorters.get(position).getName();
        }

        void setSongSorters(List<SongSorter> songSorters) {
            this.songSorters = songSorters;
            notifyDataSetChanged();
        }

        /**
         * Runs through refreshSongSorterAdapter and applies the presenter's current filter option
         * to every tracked fragment without recreating any page.
         */
        private void update() {
            for (SortedSongSelectionFragment fragment : fragments) {
                fragment.update(SongSelectionActivity.this.getPresenter().getFilterOption());
            }
        }
    }
}
