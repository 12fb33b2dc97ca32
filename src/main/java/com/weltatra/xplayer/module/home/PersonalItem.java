package com.weltatra.xplayer.module.home;

/**
 * One row of the home drawer menu. PersonalAdapter opens the page by id, so ids must stay stable
 * when rows are hidden; title and icon are only shown.
 */
public class PersonalItem {
    public int id;
    public String title;
    public int icon;

    public PersonalItem(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
