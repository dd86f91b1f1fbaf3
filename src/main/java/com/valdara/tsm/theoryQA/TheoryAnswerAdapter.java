/*
 * Shows the answer options for one theory question as rows in a RecyclerView. Each row shows an
 * image, sheet music or plain text, chosen by the answer's type. The row looks up its state
 * through a TheoryAnswerListener, which the activity's presenter side provides. When the test has
 * finished, the listener marks the attempted row as right or wrong. While answers can still be
 * selected, tapping a row asks the listener whether it is correct, reports the result and paints
 * that row right or wrong.
 */
package com.valdara.tsm.theoryQA;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdara.tsm.R;
import com.valdara.tsm.theoryQA.model.TheoryAnswer;
import com.valdara.widget.SheetMusicView;

import java.util.List;

public class TheoryAnswerAdapter extends RecyclerView.Adapter<TheoryAnswerAdapter.ViewHolder> {

    /**
     * Both references are kept as passed, so later changes to the list only appear once the
     * RecyclerView rebinds its rows.
     */
    List<TheoryAnswer> answerList;
    TheoryAnswerListener theoryAnswerListener;

    TheoryAnswerAdapter(List<TheoryAnswer> answerList, TheoryAnswerListener theoryAnswerListener) {
        this.answerList = answerList;
        this.theoryAnswerListener = theoryAnswerListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell__theory_answer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The adapter position is passed to bind so the holder can compare it with the listener's
        // attempted answer position.
        holder.bind(answerList.get(position), theoryAnswerListener, position);
    }

    @Override
    public int getItemCount() {
        return answerList.size();
    }

    /**
     * Each holder keeps its row's views and the backgrounds they had when inflated, because
     * recycled holders must be reset before they are reused.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout cellContainer;
        private TextView txtAnswer;
        private HorizontalScrollView hsvImgAnswerContainer;
        private ImageView ivAnswer;
        private SheetMusicView sheetMusicView;
        private ImageView ivOptionStatus;
        private Drawable defaultCellBackground;
        private Drawable defaultStatusBackground;

        public ViewHolder(View view) {
            super(view);
            cellContainer = view.findViewById(R.id.csl__theoryAnswerContainer);
            txtAnswer = view.findViewById(R.id.lbl__theoryAnswer);
            hsvImgAnswerContainer = view.findViewById(R.id.hsv__imgAnswerContainer);
            ivAnswer = view.findViewById(R.id.iv__imgAnswer);
            sheetMusicView = view.findViewById(R.id.sheetMusic);
            ivOptionStatus = view.findViewById(R.id.iv_option_status);
            // The two defaults are read here, before any bind changes them, so they stay the
            // layout's own backgrounds for the life of the holder.
            defaultCellBackground = cellContainer.getBackground();
            defaultStatusBackground = ivOptionStatus.getBackground();
        }

        void bind(final TheoryAnswer answer, final TheoryAnswerListener listener, int position) {
            // Only the attempted row is coloured once the test has finished. For example, with the
            // attempted position 2 and a correct attempt, row 2 gets the right backgrounds and
            // every other row takes the else branch.
            if (listener.hasTestFinished() && position == listener.getAttemptedAnswerPosition()) {
                boolean isAnswerCorrect = listener.isAttemptedAnswerCorrect();
                Drawable drawable = cellContainer.getContext().getDrawable(isAnswerCorrect ? R.drawable
                        .mcq_answer_right : R.drawable.mcq_answer_wrong);
                Drawable statusDrawable = isAnswerCorrect ? cellContainer.getContext().getDrawable(R.drawable
                        .cb_btn_right) : cellContainer.getContext().getDrawable(R.drawable.cb_btn_wrong);
                cellContainer.setBackground(drawable);
                ivOptionStatus.setBackground(statusDrawable);

            } else {
                // The else branch clears right/wrong colours that a recycled holder may still
                // carry from another position.
                cellContainer.setBackground(defaultCellBackground);
                ivOptionStatus.setBackground(defaultStatusBackground);
            }
            // Type 1 shows the image inside its horizontal scroller and type 3 loads sheet music
            // from the XML path. Any other type shows the answer text, and each branch hides the
            // other two views.
            if (answer.getAnswerType() == 1) {
                txtAnswer.setVisibility(View.GONE);
                sheetMusicView.setVisibility(View.GONE);
                hsvImgAnswerContainer.setVisibility(View.VISIBLE);
                ivAnswer.setImageBitmap(answer.getImageAnswer());
            } else if (answer.getAnswerType() == 3) {
                txtAnswer.setVisibility(View.GONE);
                hsvImgAnswerContainer.setVisibility(View.GONE);
                sheetMusicView.setVisibility(View.VISIBLE);
                sheetMusicView.setMusicXmlPath(answer.getXmlPath());
            } else {
                hsvImgAnswerContainer.setVisibility(View.GONE);
                sheetMusicView.setVisibility(View.GONE);
                txtAnswer.setVisibility(View.VISIBLE);
                txtAnswer.setText(answer.getAnswer());
            }

            // The click listener is replaced on every bind, so it always refers to the answer
            // currently shown in this row.
            cellContainer.setOnClickListener(view -> {
                if (listener.isAnswerSelectable()) {
                    boolean isCorrectAnswer = listener.isTheoryAnswerCorrect(answer);
                    // The listener is told of the result first, and then the tapped row is
                    // painted. The painting is not stored anywhere, so a later rebind decides the
                    // row's look again from the listener's state.
                    listener.notifyUI(isCorrectAnswer, answer);
                    int resId;
                    Drawable drawable = cellContainer.getContext().getDrawable(isCorrectAnswer ? R.drawable
                            .mcq_answer_right : R.drawable.mcq_answer_wrong);
                    resId = isCorrectAnswer ? R.drawable.cb_btn_right : R.drawable.cb_btn_wrong;
                    cellContainer.setBackground(drawable);
                    ivOptionStatus.setBackgroundResource(resId);
                }
            });
        }

    }

    /**
     * Callbacks the adapter queries while binding and on clicks. They cover test state, the
     * attempted position, whether taps count, judging an answer and reporting an attempt.
     */
    interface TheoryAnswerListener {
        boolean hasTestFinished();

        boolean isAttemptedAnswerCorrect();

        int getAttemptedAnswerPosition();

        boolean isAnswerSelectable();

        boolean isTheoryAnswerCorrect(TheoryAnswer theoryAnswer);

        void notifyUI(boolean isCorrectAnswer, TheoryAnswer theoryAnswer);
    }
}
