/*
 * RecyclerView adapter that shows each contest as a cell with a name, a second text line and a
 * background image, and reports taps by position. setContestList replaces the current list, and
 * each bind reads that list directly. ViewHolder click listeners call the listener set through
 * setOnClickContestListener, passing the holder's adapter position.
 */
package com.valdara.tsm.chooseContest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.R;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.network.model.FeaturedContest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ContestListAdapter extends RecyclerView.Adapter<ContestListAdapter.ViewHolder> {

    private OnClickContestListener listener;
    private Context context;
    private List<FeaturedContest> contestList;
    private LayoutInflater layoutInflater;
    /**
     * Formats a date as a two-digit day and month and a four-digit year, separated by dots.
     */
    private DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");


    ContestListAdapter(Context context) {
        this.context = context;
        // Starts empty, so getItemCount is 0 before the first setContestList.
        this.contestList = new ArrayList<>();
        // The inflater comes from the application context, while Glide uses the context passed in.
        this.layoutInflater = (LayoutInflater)
            TSMApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ContestListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.cell_contest_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContestListAdapter.ViewHolder viewHolder, int position) {
        // position indexes the list given to setContestList, in the caller's order.
        FeaturedContest contest = contestList.get(position);
        viewHolder.tvContestName.setText(contest.getDisplayName());
        // featured contests show their end date, others their description
        if (contest.getContestType() == 2) {
            viewHolder.tvContestEndDate
                .setText("Last date : " + formatter.format(contest.getContestEndDate()));

        } else {
            viewHolder.tvContestEndDate.setText(contest.getDescription());
        }
        // Loads the background image into the thumbnail with full disk caching, showing the
        // placeholder both while it loads and if it fails.
        Glide.with(context)
            .load(contest.getMetaData().getBackgroundImage())
            .placeholder(R.drawable.ic_album_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.ic_album_placeholder)
            .into(viewHolder.ivContestThumbnail);

    }



    @Override
    public int getItemCount() {
        // setContestList can store null, and this counts null as an empty list.
        return contestList == null ? 0 : contestList.size();
    }

    public void setOnClickContestListener(OnClickContestListener listener) {
        this.listener = listener;
    }

    public void setContestList(List<FeaturedContest> contestList) {
        this.contestList = contestList;
        // Redraws every row, since the whole list reference is swapped.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvContestName;
        TextView tvContestEndDate;
        ImageView ivContestThumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The adapter position and the listener are both read at click time, so the position
            // follows item moves and the listener may be set after holders exist.
            itemView.setOnClickListener(
                ignore -> listener.onClickContest(getAdapterPosition()));
        }
    }

    interface OnClickContestListener {

        void onClickContest(int position);
    }
}
