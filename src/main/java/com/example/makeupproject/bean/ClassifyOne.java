/*
 * A category entry with an id, a name and a selected flag that a list can toggle.
 */
package com.example.makeupproject.bean;

public class ClassifyOne {
    private String id;
    private String categoryname;
    /**
     * Starts false by Java default until setSelect is called.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
