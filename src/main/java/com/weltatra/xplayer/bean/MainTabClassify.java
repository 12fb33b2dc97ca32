/*
 * Models one main-page tab: its dictionary fields (code, label, sort, value, CSS class) and the
 * items shown under it. MainRecommendBean fills the synthetic tab's fields through the setters. It
 * reads the classify tabs' list field directly.
 */
package com.weltatra.xplayer.bean;

import java.util.ArrayList;
import java.util.List;

public class MainTabClassify extends ResponseBase {

    public String cssClass;
    public int dictCode;
    public String dictLabel;
    public int dictSort;
    public String dictValue;

    /**
     * Public and possibly null. Only getList replaces null with an empty list.
     */
    public List<MainTabItem> list;


    public String getCssClass() {
        return cssClass;
    }

    public int getDictCode() {
        return dictCode;
    }

    public String getDictLabel() {
        return dictLabel;
    }

    public int getDictSort() {
        return dictSort;
    }

    public String getDictValue() {
        return dictValue;
    }

    public List<MainTabItem> getList() {

        // The new list is stored back into the field, so items a caller adds to the returned list
        // stay with this tab.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public void setDictCode(int dictCode) {
        this.dictCode = dictCode;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public void setDictSort(int dictSort) {
        this.dictSort = dictSort;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public void setList(List<MainTabItem> list) {
        this.list = list;
    }
}
