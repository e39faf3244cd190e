/*
 * Plain holder for a place's description, latitude, longitude and title strings.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;

public class ScheduleCpId implements Serializable {

    public String cpDesc;
    public String cpLatitude;
    public String cpLongitude;
    public String cpTitle;

}
