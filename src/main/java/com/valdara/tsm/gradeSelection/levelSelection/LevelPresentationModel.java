/*
 * Pairs a Level with a map of string lists for one row of the level list; the map is set after
 * construction, so it stays null until setStringListMap is called.
 */
package com.valdara.tsm.gradeSelection.levelSelection;

import com.valdara.tsm.data.db.model.Level;

import java.util.List;
import java.util.Map;

class LevelPresentationModel {
    private Level level;
    private Map<String, List<String>> stringListMap;

    LevelPresentationModel(Level level) {
        this.level = level;
    }

    void setStringListMap(Map<String, List<String>> stringListMap) {
        this.stringListMap = stringListMap;
    }

    Level getLevel() {
        return level;
    }

    Map<String, List<String>> getStringListMap() {
        return stringListMap;
    }
}
