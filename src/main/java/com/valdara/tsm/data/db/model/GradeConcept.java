/*
 * Entity for one GRADE_CONCEPT row: a titled, described item tied to a grade by gradeId, with an
 * order value that the grade's concept query sorts by. It has no session or relations, so it reads
 * and writes only its own fields.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "GRADE_CONCEPT".
 */
public class GradeConcept {

    /**
     * Null until inserted; the DAO then writes the generated row id here.
     */
    private Long id;
    private String gradeId;
    private String title;
    private String subtitle;
    private String description;
    /**
     * A primitive, so it is never null and fits the NOT NULL column; it defaults to 0 when unset.
     */
    private int order;

    public GradeConcept() {
    }

    public GradeConcept(Long id, String gradeId, String title, String subtitle, String description, int order) {
        this.id = id;
        this.gradeId = gradeId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.order = order;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
