/*
 * Serializable wrapper for a list of DeviceUserListResultItem rows, null unless assigned.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceUserListResult implements Serializable{

    public ArrayList<DeviceUserListResultItem> dcUserDeviceBindList;

}
