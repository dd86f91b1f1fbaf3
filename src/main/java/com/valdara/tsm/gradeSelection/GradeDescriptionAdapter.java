/*
 * Feeds a RecyclerView with one cell per GradeConcept, showing its title and description. The list
 * arrives through setGradeConceptList, which refreshes the whole view. Each cell is inflated from
 * cell_grade_description, and its holder gets its text views through ButterKnife binding.
 */
package com.valdara.tsm.gradeSelection;

import android.content.Context;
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

public class GradeDescriptionAdapter extends RecyclerView.Adapter<GradeDescriptionAdapter.ViewHolder> {

    private List<GradeConcept> gradeConceptList;
    private LayoutInflater layoutInflater;


    GradeDescriptionAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * The given list reference is stored as is, and notifyDataSetChanged redraws every row;
     * passing null empties the view.
     */
    void setGradeConceptList(List<GradeConcept> gradeConceptList) {
        this.gradeConceptList = gradeConceptList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.cell_grade_description, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so the list is non-null whenever
        // this runs.
        GradeConcept gradeConcept = gradeConceptList.get(position);
        holder.tvGradeTitle.setText(gradeConcept.getTitle());
        holder.tvGradeDescription.setText(gradeConcept.getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return gradeConceptList == null ? 0 : gradeConceptList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_grade_title)
        TextView tvGradeTitle;

        @BindView(R.id.tv_grade_description)
        TextView tvGradeDescription;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
