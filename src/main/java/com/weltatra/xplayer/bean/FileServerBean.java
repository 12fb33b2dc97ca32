/*
 * Stores one file-server connection record through LitePal: the name, style, port, login name and
 * password, and the shared-folder string. Every member is a plain getter or setter over one
 * private field. LitePal maps the field names to columns, so renaming a field changes the stored
 * schema.
 */
package com.weltatra.xplayer.bean;

import org.litepal.crud.LitePalSupport;

public class FileServerBean extends LitePalSupport {

    private long id;

    private String serverName;
    private String serverStyle;

    private int serverPort;

    private String userName;
    private String userPassword;

    /**
     * The capitalised name is used as the column name as it stands, so the setter assigns it
     * without "this".
     */
    private String SharedFolders;

    public long getId() {
        return id;
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getServerStyle() {
        return serverStyle;
    }

    public String getSharedFolders() {
        return SharedFolders;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setServerStyle(String serverStyle) {
        this.serverStyle = serverStyle;
    }

    public void setSharedFolders(String sharedFolders) {
        SharedFolders = sharedFolders;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
