/*
 * A LitePal model holding an integer id and an update string. The name field is marked with
 * ignore, so it is never saved.
 */
package com.weltatra.xplayer.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class XPlayerData extends LitePalSupport {

    private int id;
    private String update;

    /**
     * Excluded from the table, so it is empty again after each load.
     */
    @Column(ignore = true)
    public String name;

    public int getId() {
        return id;
    }

    public String getUpdate() {
        return update;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

}
