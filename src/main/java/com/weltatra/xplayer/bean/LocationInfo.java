/*
 * Holds a country, an IP address and coordinates, with the coordinates kept as strings.
 */
package com.weltatra.xplayer.bean;

public class LocationInfo {

    public String country;

    public String longitude;
    public String latitude;

    public String ip;

}
