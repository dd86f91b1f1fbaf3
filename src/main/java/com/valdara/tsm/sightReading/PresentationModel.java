/*
 * Holds the per-row display state for the sight-reading list.
 */
package com.valdara.tsm.sightReading;

import android.support.annotation.NonNull;

/**
 * Presentation models for sight reading cells.
 */

interface PresentationModel {

    /**
     * Only the title is set at construction, so the flags start false and the score starts at zero
     * until they are assigned.
     */
    class SightReadingCell {
        boolean isScoreable;
        boolean isAttempted;
        boolean didPass;
        int score;
        String title;

        SightReadingCell(@NonNull String title) {
            this.title = title;
        }
    }

}
