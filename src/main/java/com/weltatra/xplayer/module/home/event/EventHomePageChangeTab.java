package com.weltatra.xplayer.module.home.event;

/**
 * Event that carries the name of the home page tab to switch to.
 */
public class EventHomePageChangeTab {

    private String tabName;

    public EventHomePageChangeTab(String tabName){
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
}
