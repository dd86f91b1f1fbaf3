/*
 * Keeps the cell list and the highlight position for the sight-reading list and maps each cell
 * onto a row view; row clicks go to the screen presenter by position. setSightReading has to run
 * before any bind: getItemCount reports 0 while the list is null, so no rows are requested until
 * then.
 */
package com.valdara.tsm.sightReading;

import com.valdara.tsm.sightReading.PresentationModel.SightReadingCell;
import com.valdara.tsm.sightReading.SightReadingContract.Presenter;
import com.valdara.tsm.sightReading.SightReadingContract.SightReadingAdapterContract.SightReadingView;

import java.util.List;

public class SightReadingAdapterPresenter implements SightReadingContract.SightReadingAdapterContract.Presenter {
    private final Presenter presenter;
    private List<SightReadingCell> sightReadingCells;
    private int highLightCellPosition;
    private boolean didHighlightCell = false;


    SightReadingAdapterPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty, so the list shows no rows before the first
        // setSightReading.
        return sightReadingCells != null ? sightReadingCells.size() : 0;
    }

    @Override
    public void onBindView(SightReadingView sightReadingView, int position) {
        SightReadingCell sightReadingCell = sightReadingCells.get(position);
        // setSelected runs before hideDivider so that the divider decision for the row always
        // comes last.
        sightReadingView.setSelected(position == highLightCellPosition);
        sightReadingView.setTitle(sightReadingCell.title);
        // isAttempted is passed both as show and as attempted, so both score views are shown or
        // hidden together.
        sightReadingView.setScore(sightReadingCell.isAttempted, sightReadingCell.isAttempted, sightReadingCell.didPass, sightReadingCell.score);
        sightReadingView.showEnter(!sightReadingCell.isAttempted);
        // Only the last row hides its divider; with 5 cells, position 4 does.
        sightReadingView.hideDivider(position == sightReadingCells.size() - 1);
    }

    @Override
    public void onItemClicked(SightReadingView sightReadingView, int position) {
        // Only the position is forwarded, so the screen presenter resolves the cell from its own
        // data.
        presenter.sightReadingClicked(position);
    }

    @Override
    public void setSightReading(List<SightReadingCell> sightReadingCells, int highLightCellPosition) {
        this.sightReadingCells = sightReadingCells;
        this.highLightCellPosition = highLightCellPosition;
    }
}
