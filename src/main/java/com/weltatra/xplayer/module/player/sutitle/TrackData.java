/*
 * Serializable row model for TrackAdapter: `id` keys player track calls, `name` is displayed,
 * `select` marks the single chosen row, and `type` separates folder from file rows.
 */
package com.weltatra.xplayer.module.player.sutitle;

import java.io.File;
import java.io.Serializable;

public class TrackData implements Serializable {
    public int id;

    public String url;

    public String name;

    public boolean select = false;

    public int type = 0;//0,folder,1---file

    public File spuFile = null;

    public TrackData(){

    }

    public TrackData(int id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public TrackData(String name, String url, boolean select) {
        this.url = url;
        this.name = name;
        this.select = select;
    }

}
