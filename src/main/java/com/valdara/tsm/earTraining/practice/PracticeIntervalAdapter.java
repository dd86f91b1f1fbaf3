/*
 * Shows a list of practice intervals in a RecyclerView and sends item taps to the practice
 * presenter. Each row shows its question in one of three forms: text, a Glide-loaded image or
 * sheet music from a file. It also marks the row tapped last with a different play icon. The list
 * is set later through setIntervalList, and the adapter reports zero items until then. The tapped
 * position is shared between the adapter and its holders' click listeners, which redraw the old
 * and new rows.
 */
package com.valdara.tsm.earTraining.practice;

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
import com.valdara.tsm.earTraining.practice.model.Interval;
import com.valdara.widget.SheetMusicView;

import java.io.File;
import java.util.List;

public class PracticeIntervalAdapter extends RecyclerView.Adapter<PracticeIntervalAdapter.ViewHolder> {

    private final EarTrainingPracticeContract.Presenter presenter;
    private LayoutInflater layoutInflater;
    private List<Interval> intervalList;

    /**
     * Adapter position of the row tapped last, or -1 while no row has been tapped.
     * onBindViewHolder reads it to choose the play icon.
     */
    private int lastSelectedIntervalPosition = -1;

    PracticeIntervalAdapter(Context context, EarTrainingPracticeContract.Presenter presenter) {
        this.layoutInflater = LayoutInflater.from(context);
        this.presenter = presenter;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.cell_et_practice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Interval interval = intervalList.get(position);

        // Question type 1 is text, 2 is an image URL and 3 is a sheet music file. Each helper
        // shows its own view and hides the other two, because a recycled holder may still show
        // another type's view.
        switch (interval.getQuestionType()) {
            case 1:
                //Text
                holder.setQuestionText(interval.getText());
                break;
            case 2:
                //Image
                holder.loadImage(interval.getImageUrl());
                break;
            case 3:
                //Sheet
                holder.setSheetMusicViewFilePath(interval.getMusicNotation());
                break;
        }
        // Only the last tapped row gets the "current" play icon. Every other row is reset to the
        // plain icon, so a recycled holder does not keep a stale highlight.
        if (position == lastSelectedIntervalPosition) {
            holder.ivBtnPlayInterval.setImageResource(R.drawable.ic_btn_et_current_song_play);
        } else {
            holder.ivBtnPlayInterval.setImageResource(R.drawable.ic_btn_et_play);
        }
    }

    @Override
    public int getItemCount() {
        // Before setIntervalList is called the list is null, so the RecyclerView sees an empty
        // adapter instead of failing on size().
        return intervalList != null ? intervalList.size() : 0;
    }

    void setIntervalList(List<Interval> intervalList) {
        this.intervalList = intervalList;
        // The whole list is redrawn, but lastSelectedIntervalPosition is kept. If a new list is
        // shorter, the stored position may point past its end.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SheetMusicView sheetMusicView;

        ImageView ivBtnPlayInterval;

        ImageView ivQuestion;

        TextView tvQuestion;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The presenter is told first, then both affected rows are redrawn. For example,
            // tapping row 3 after row 1 refreshes row 1 (back to the plain icon), stores 3 and
            // refreshes row 3 (now the current icon).
            itemView.setOnClickListener(view -> {
                presenter.onClick(getAdapterPosition());
                //Refresh the previously selected item so its play icon is reset.
                if (lastSelectedIntervalPosition != -1) {
                    notifyItemChanged(lastSelectedIntervalPosition);
                }
                lastSelectedIntervalPosition = getAdapterPosition();
                notifyItemChanged(getAdapterPosition());
            });
        }

        /**
         * Glide shows the placeholder while loading and also when loading fails.
         * DiskCacheStrategy.ALL lets repeated binds of the same URL come from the disk cache.
         */
        private void loadImage(String imageUrl) {
            ivQuestion.setVisibility(View.VISIBLE);
            tvQuestion.setVisibility(View.GONE);
            sheetMusicView.setVisibility(View.GONE);

            Glide.with(itemView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.bg_image_placeholder)
                    .into(ivQuestion);
        }

        /**
         * Passes the file's absolute path to the sheet music view. The file must be non-null,
         * because getAbsolutePath is called on it directly.
         */
        private void setSheetMusicViewFilePath(File file) {
            sheetMusicView.setVisibility(View.VISIBLE);
            sheetMusicView.setMusicXmlPath(file.getAbsolutePath());

            ivQuestion.setVisibility(View.GONE);
            tvQuestion.setVisibility(View.GONE);
        }

        /**
         * The text view is the only one left visible, and its text is replaced each time the
         * holder is bound.
         */
        private void setQuestionText(String text) {
            tvQuestion.setVisibility(View.VISIBLE);
            tvQuestion.setText(text);

            sheetMusicView.setVisibility(View.GONE);
            ivQuestion.setVisibility(View.GONE);
        }
    }
}
