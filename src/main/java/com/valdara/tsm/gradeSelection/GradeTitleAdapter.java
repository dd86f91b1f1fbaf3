/*
 * Shows a grade's concept titles as a RecyclerView list, one row per concept. setGradeConceptList
 * replaces the whole list and asks for every row to be redrawn; before any list is set, or with
 * null, the count is zero so no rows are bound. Each row inflates the grade title layout and binds
 * its text view through ButterKnife.
 */
package com.valdara.tsm.gradeSelection;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.data.db.model.GradeConcept;

import java.util.List;

public class GradeTitleAdapter extends RecyclerView.Adapter<GradeTitleAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<GradeConcept> gradeConceptList;

    GradeTitleAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept as given, so changes made to it later show only after another notify.
     */
    void setGradeConceptList(List<GradeConcept> gradeConceptList) {
        this.gradeConceptList = gradeConceptList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies layout params.
        View view = layoutInflater.inflate(R.layout.cell_grade_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Positions come from getItemCount, so the list is non-null whenever a row is bound.
        GradeConcept concept = gradeConceptList.get(position);
        viewHolder.tvGradeTitle.setText(concept.getTitle());
    }

    @Override
    public int getItemCount() {
        return (gradeConceptList == null)? 0:gradeConceptList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_grade_title) TextView tvGradeTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
