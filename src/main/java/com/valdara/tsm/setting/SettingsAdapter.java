/*
 * Feeds a list of Setting entries to a RecyclerView, one row per entry inflated from cell_setting.
 * Each row shows the entry's title and, when present, its subtitle. The list is held by reference
 * and swapped wholesale through setSettingList, which redraws every row. A click on a row looks up
 * the entry at the holder's current adapter position and hands it to the click listener.
 */
package com.valdara.tsm.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.setting.model.Setting;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    /**
     * Taken from the context's system service once and reused for every row.
     */
    private LayoutInflater layoutInflater;
    private List<Setting> settingList;
    private SettingClickListener settingClickListener;


    public SettingsAdapter(Context context) {
        this.layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The Context passed in must implement SettingClickListener, or this cast throws
        // ClassCastException. setSettingClickListener can replace the listener afterwards.
        this.settingClickListener = (SettingClickListener) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.cell_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Setting setting = settingList.get(position);
        viewHolder.settingTitle.setText(setting.getTitle());
        // Only a non-null subtitle makes the subtitle view visible and sets its text.
        if(setting.getSubTitle() != null) {
            viewHolder.settingSubTitle.setVisibility(View.VISIBLE);
            viewHolder.settingSubTitle.setText(setting.getSubTitle());
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows before any list is set, so onBindViewHolder never reads a null list; a
        // list of 4 gives 4 rows.
        if(settingList == null) {
            return 0;
        } else {
            return settingList.size();
        }
    }

    public void setSettingList(List<Setting> settingList) {
        // Keeps the caller's list itself rather than a copy.
        this.settingList = settingList;
        notifyDataSetChanged();
    }

    public void setSettingClickListener(SettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    interface SettingClickListener {
        void onClickSetting(Setting setting);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView settingTitle;
        TextView settingSubTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The position is read at click time, not at bind time, so the entry delivered matches
            // the row's current place in the list.
            itemView.setOnClickListener(view ->
                    settingClickListener.onClickSetting(settingList.get(getAdapterPosition()))
            );
        }
    }
}
