/*
 * Serializable paging request; pageSize and pageNum default to 10000 and 1 unless overwritten.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class DeviceUserListRequest implements Serializable {

    public String userId;

    public int pageSize = 10000;

    public int pageNum = 1;

    public String groupCorpId;


}
