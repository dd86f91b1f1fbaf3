/*
 * Supplies each row of the awards list from the cell list and highlighted position handed in
 * through setAwardCell. onBindView copies the cell at a position onto a row view and picks the
 * subtitle format and icon by award type. Clicks are not acted on here: they are posted to the
 * RxBus as an AwardAdapterClickEvent carrying the row position, so whoever listens on that bus
 * decides what to open.
 */
package com.valdara.tsm.curriculum.award;

import com.valdara.tsm.R;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AwardAdapterPresenter implements AwardContract.AwardAdapterContract.Presenter {

    private static final String TAG_LOG = AwardAdapterPresenter.class.getSimpleName();

    private RxBus rxBus;
    private List<PresentationModel.AwardCell> awardCells;
    private int highlightCellPosition;
    /**
     * Icon lookup keyed by cell award type. Types 1 and 2 are the score-based song and lesson
     * cells; 3 to 7 are built from award mappings.
     */
    private Map<Integer, Integer> awardTypeMap = new HashMap<>();

    AwardAdapterPresenter(RxBus rxBus) {
        this.rxBus = rxBus;
        // award type -> icon
        awardTypeMap.put(1, R.drawable.ic_award_song);
        awardTypeMap.put(2, R.drawable.ic_award_lesson);

        awardTypeMap.put(3, R.drawable.ticket_known);
        awardTypeMap.put(4, R.drawable.perform_known);
        awardTypeMap.put(5, R.drawable.instrument_knwon);
        awardTypeMap.put(6, R.drawable.suprise_unknown);
        awardTypeMap.put(7, R.drawable.merchandise_known);
    }

    @Override
    public void onBindView(AwardContract.AwardAdapterContract.View view, int position) {
        PresentationModel.AwardCell presentationModel = awardCells.get(position);
        view.setTitle(presentationModel.getTitle());

        // Types 1 and 2 carry a numeric score, so a score string "85" is shown as "85pt". Every
        // other type carries a description, which is shown as is.
        if (presentationModel.getAwardType() == 1
                || presentationModel.getAwardType() == 2) {
            view.setSubTitle(String.format("%spt", presentationModel.getScore()));
        } else {
            view.setSubTitle(presentationModel.getScore());
        }

        view.setSelected(position == highlightCellPosition);
        view.showAwardTypeIcon(awardTypeMap.get(presentationModel.getAwardType()));
    }

    @Override
    public int getItemCount() {
        // Zero until setAwardCell has run, so the list renders empty instead of failing before
        // data arrives.
        return awardCells != null ? awardCells.size() : 0;
    }

    @Override
    public void setAwardCell(List<PresentationModel.AwardCell> awardCells, int highlightCellPosition) {
        // Only the reference is stored; the caller must refresh the adapter afterwards, as
        // AwardAdapter.setAwardCells does with notifyDataSetChanged.
        this.awardCells = awardCells;
        this.highlightCellPosition = highlightCellPosition;
    }

    @Override
    public void onItemClicked(AwardContract.AwardAdapterContract.View view, int position) {
        rxBus.post(new BusEvents.AwardAdapterClickEvent(position));
    }
}
