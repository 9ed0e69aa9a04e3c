/*
 * Pairs a single create_time string with a recordList of GoodsInfo entries, so every record in
 * that list shares the one time value; plain accessors only.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrowsingHistoryBean implements Serializable {
    String create_time;
    ArrayList<GoodsInfo> recordList;

    public ArrayList<GoodsInfo> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<GoodsInfo> recordList) {
        this.recordList = recordList;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
