/*
 * Holds one curriculum option cell for presentation, whose flag is true for the academic option
 * and false for hobby.
 */
package com.valdara.tsm.chooseCurriculum;

public class PresentationModel {

    static class OptionCell {
        private boolean isAcademicCell;

        public OptionCell(boolean isAcademicCell) {
            this.isAcademicCell = isAcademicCell;
        }

        public boolean isAcademicCell() {
            return isAcademicCell;
        }
    }
}
