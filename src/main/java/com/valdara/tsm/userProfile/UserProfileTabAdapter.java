/*
 * Shows a row of profile tabs as icons, draws one tab with its selected icon, and reports taps to
 * a listener. Each tab's open mode picks a UserProfileTabInfo from sparseArray, which gives that
 * tab's normal and selected drawables. The selection lives in lastSelectedIntervalPosition. A tap
 * updates it and swaps icons directly on the holders involved, while
 * setLastSelectedIntervalPosition sets it from outside and rebinds every row. setUserProfileTabs
 * must be called before the list is laid out, because getItemCount and binding both read that
 * list.
 */
package com.valdara.tsm.userProfile;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdara.tsm.R;

import java.util.List;

public class UserProfileTabAdapter extends RecyclerView.Adapter<UserProfileTabAdapter.ViewHolder> {
    private static final String TAG_LOG = UserProfileTabAdapter.class.getSimpleName();
    private List<UserProfileTab> userProfileTabs;
    private LayoutInflater layoutInflater;
    /**
     * The value -1 means no tab is selected yet, so no row matches it during binding.
     */
    private int lastSelectedIntervalPosition = -1;
    /**
     * Holder that was last given the selected icon. It may since have been recycled for another
     * row, which the click handler checks before changing it.
     */
    private ViewHolder lastSelectedViewHolder;
    /**
     * Keys are open modes 0 to 4. A tab whose open mode is outside that range has no entry here.
     */
    private SparseArray<UserProfileTabInfo> sparseArray = new SparseArray<>();
    private UserProfileTabListener userProfileTabListener;

    UserProfileTabAdapter(UserProfileTabListener userProfileTabListener) {
        this.userProfileTabListener = userProfileTabListener;
        sparseArray.put(0, new UserProfileTabInfo(0, R.drawable.ic_tab_user_profile_overview, R.drawable.ic_tab_user_profile_selected_overview));
        sparseArray.put(1, new UserProfileTabInfo(1, R.drawable.ic_tab_user_profile_stage, R.drawable.ic_tab_user_profile_selected_stage));
        sparseArray.put(2, new UserProfileTabInfo(2, R.drawable.ic_tab_user_profile_my_teacher, R.drawable.ic_tab_user_profile_selected_my_teacher));
        sparseArray.put(3, new UserProfileTabInfo(3, R.drawable.ic_tab_user_profile_settings, R.drawable.ic_tab_user_profile_selected_settings));
        sparseArray.put(4, new UserProfileTabInfo(4, R.drawable.ic_tab_user_profile_reviews, R.drawable.ic_tab_user_profile_selected_reviews));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflater is created once from the first parent's context and reused for every later
        // cell.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.cell_user_profile_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        UserProfileTabInfo userProfileTabInfo = sparseArray.get(userProfileTabs.get(position).getOpenMode());

        holder.ivTabIcon.setImageResource(userProfileTabInfo.tabIcon);

        // Binding is where a recycled or rebuilt holder picks up the selection again. It is also
        // where lastSelectedViewHolder moves to the holder that now shows the selected row.
        if (position == this.lastSelectedIntervalPosition) {
            this.lastSelectedViewHolder = holder;
            holder.ivTabIcon.setImageResource(userProfileTabInfo.selectedTabIcon);
        } else {
            holder.ivTabIcon.setImageResource(userProfileTabInfo.tabIcon);
        }
    }

    @Override
    public int getItemCount() {
        return userProfileTabs.size();
    }

    void setUserProfileTabs(List<UserProfileTab> userProfileTabs) {
        this.userProfileTabs = userProfileTabs;
    }

    /**
     * Sets the selection without calling the listener. notifyDataSetChanged rebinds all rows, so
     * the previously selected row goes back to its normal icon.
     */
    void setLastSelectedIntervalPosition(int intervalPosition) {
        this.lastSelectedIntervalPosition = intervalPosition;
        notifyDataSetChanged();
    }

    interface UserProfileTabListener {
        void onClickUserProfileTab(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_tab_icon)
        ImageView ivTabIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(view -> {

                int position = getAdapterPosition();

                // Tapping the tab that is already selected does nothing and does not notify the
                // listener.
                if (lastSelectedIntervalPosition == position) {
                    return;
                }

                // The old holder is unselected only if it still shows the selected row. For
                // example, with row 2 selected and its holder recycled to row 7, tapping row 4
                // leaves that holder alone. Row 2 then gets its normal icon when it is bound
                // again.
                if (lastSelectedViewHolder != null && lastSelectedViewHolder.getBindPosition() == lastSelectedIntervalPosition) {
                    lastSelectedViewHolder.unSelectTab();
                }

                lastSelectedIntervalPosition = position;
                lastSelectedViewHolder = ViewHolder.this;
                lastSelectedViewHolder.selectTab();

                userProfileTabListener.onClickUserProfileTab(position);

            });
        }

        private int getBindPosition() {
            return this.getAdapterPosition();
        }

        private void unSelectTab() {
            int openMode = userProfileTabs.get(getAdapterPosition()).getOpenMode();
            UserProfileTabInfo userProfileTabInfo = sparseArray.get(openMode);
            ivTabIcon.setImageResource(userProfileTabInfo.tabIcon);
        }

        private void selectTab() {
            int openMode = userProfileTabs.get(getAdapterPosition()).getOpenMode();
            UserProfileTabInfo userProfileTabInfo = sparseArray.get(openMode);
            ivTabIcon.setImageResource(userProfileTabInfo.selectedTabIcon);
        }

    }
}
