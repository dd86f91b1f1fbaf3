/*
 * Holds one sort option, made of a name, a school id and its position orderNo; SongSorterDao
 * stores it in SONG_SORTER, with id as the _id row key.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "SONG_SORTER".
 */
public class SongSorter {

    /**
     * Stays null until the row is inserted, when SongSorterDao.updateKeyAfterInsert fills it with
     * the new row id.
     */
    private Long id;
    private String name;
    private String schoolId;
    private int orderNo;

    public SongSorter() {
    }

    public SongSorter(Long id, String name, String schoolId, int orderNo) {
        this.id = id;
        this.name = name;
        this.schoolId = schoolId;
        this.orderNo = orderNo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
