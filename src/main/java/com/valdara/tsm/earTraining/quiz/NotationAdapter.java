/*
 * Shows one question's answer options in a RecyclerView, one cell per Notation, and reports taps
 * to a NotationClickListener. onBindViewHolder picks which of three child views is visible from
 * the notation's answer type: 1 for text, 2 for an image loaded with Glide, 3 for sheet music from
 * an XML path. bind then wires the cell's selection button to ask the listener whether selection
 * is allowed, check correctness, report the result and recolor the cell.
 */
package com.valdara.tsm.earTraining.quiz;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.R;
import com.valdara.tsm.earTraining.quiz.model.Notation;
import com.valdara.widget.SheetMusicView;

import java.util.List;

public class NotationAdapter extends RecyclerView.Adapter<NotationAdapter.ViewHolder> {
    /**
     * Held by reference as passed in; positions index into it and getItemCount reads its size.
     */
    private List<Notation> notationList;
    private NotationClickListener notationClickListener;

    NotationAdapter(List<Notation> notationList, NotationClickListener notationClickListener) {
        this.notationList = notationList;
        this.notationClickListener = notationClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_et_answer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notation notation = notationList.get(position);
        // For a type other than 1 to 3 no setter runs, so a recycled holder keeps whichever view
        // an earlier bind made visible.
        switch (notation.getAnswerType()) {
            case 1:
                holder.setQuestionText(notation.getText());
                break;
            case 2:
                holder.loadImage(notation.getImageUrl());
                break;
            case 3:
                holder.setSheetMusicViewFilePath(notation.getXmlPath());
                break;
        }

        // A new click listener is set on every bind and replaces the old one, so a recycled holder
        // reports the notation at its current position.
        holder.bind(notation, notationClickListener);
    }

    @Override
    public int getItemCount() {
        return notationList.size();
    }

    /**
     * isAnswerSelectable guards each tap, isNotationCorrect decides the result, and notifyUI
     * records it.
     */
    interface NotationClickListener {
        boolean isAnswerSelectable();

        void notifyUI(Notation notation, boolean result);

        boolean isNotationCorrect(Notation notation);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        HorizontalScrollView hsVContainer;
        ImageView notationImage;
        ImageView selectionImage;
        ImageView ivShadow;
        SheetMusicView sheetMusicView;
        TextView tvAnswer;
        ConstraintLayout notationBtnContainer;
        ConstraintLayout clEtAnswerContainer;

        public ViewHolder(View v) {
            super(v);

            clEtAnswerContainer = v.findViewById(R.id.cl_et_answer_container);
            notationBtnContainer = v.findViewById(R.id.notationBtnContainer);
            hsVContainer = v.findViewById(R.id.hsv__cell_et_answer__notation);
            notationImage = v.findViewById(R.id.img_notation);
            selectionImage = v.findViewById(R.id.btn_select_notation);
            sheetMusicView = v.findViewById(R.id.sheetMusic);
            tvAnswer = v.findViewById(R.id.tv__answer);
            ivShadow = v.findViewById(R.id.layout_shadow);
        }

        void bind(Notation notation, NotationClickListener notationClickListener) {
            selectionImage.setOnClickListener(v -> {
                if (notationClickListener.isAnswerSelectable()) {
                    // Correctness must be computed before notifyUI, because notifyUI advances the
                    // listener's current question and isNotationCorrect reads that question.
                    boolean result = notationClickListener.isNotationCorrect(notation);
                    notationClickListener.notifyUI(notation, result);
                    // Only the tapped cell changes: its shadow is hidden and its background turns
                    // to the right or wrong drawable.
                    ivShadow.setVisibility(View.GONE);
                    clEtAnswerContainer.setBackgroundResource(result ? R.drawable.mcq_answer_right : R.drawable.mcq_answer_wrong);
                }

            });
        }

        private void loadImage(String url) {
            // Each of the three setters shows one view and hides the other two, which is needed
            // because holders are reused across answer types.
            hsVContainer.setVisibility(View.VISIBLE);
            tvAnswer.setVisibility(View.GONE);
            sheetMusicView.setVisibility(View.GONE);
            // The placeholder drawable is shown both while loading and when loading fails, and
            // DiskCacheStrategy.ALL caches both the source and the transformed image.
            Glide.with(itemView.getContext())
                    .load(url)
                    .placeholder(R.drawable.bg_image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.bg_image_placeholder)
                    .into(notationImage);
        }

        private void setSheetMusicViewFilePath(String xmlPath) {
            sheetMusicView.setVisibility(View.VISIBLE);
            sheetMusicView.setMusicXmlPath(xmlPath);
            hsVContainer.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
        }

        /**
         * The parameter holds the answer text shown in tvAnswer.
         */
        private void setQuestionText(String notation) {
            tvAnswer.setVisibility(View.VISIBLE);
            tvAnswer.setText(notation);
            sheetMusicView.setVisibility(View.GONE);
            hsVContainer.setVisibility(View.GONE);
        }

    }
}
