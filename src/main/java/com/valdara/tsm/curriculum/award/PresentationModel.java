/*
 * Holds AwardCell, a mutable row model with an id, a numeric award type, a title and a score
 * string, each read and written through package-private accessors.
 */
package com.valdara.tsm.curriculum.award;

public class PresentationModel {
  static class AwardCell {

    /**
     * Boxed and package-private, so it may be null and can be read within the package without
     * getId.
     */
    Long id;
    private int AwardType;
    private String title;
    private String score;

    AwardCell(Long id, int awardType, String title, String score) {
      this.id = id;
      AwardType = awardType;
      this.title = title;
      this.score = score;
    }

    Long getId() {
      return id;
    }

    int getAwardType() {
      return AwardType;
    }

    String getTitle() {
      return title;
    }

    String getScore() {
      return score;
    }

    void setId(Long id) {
      this.id = id;
    }

    void setAwardType(int awardType) {
      AwardType = awardType;
    }

    void setTitle(String title) {
      this.title = title;
    }

    void setScore(String score) {
      this.score = score;
    }
  }

}
