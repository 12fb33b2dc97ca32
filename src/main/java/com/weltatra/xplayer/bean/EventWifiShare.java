/*
 * Pairs an integer type code with a message string, both set once by the constructor.
 */
package com.weltatra.xplayer.bean;

public class EventWifiShare {

    public int type;
    public String msg;

    public EventWifiShare(int type,String msg){
        this.type = type;
        this.msg = msg;
    }

}
