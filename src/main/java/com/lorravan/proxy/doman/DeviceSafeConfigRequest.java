/*
 * Serializable request naming a user and a group corp by string id.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class DeviceSafeConfigRequest implements Serializable{

    /**
     * 用户
     */
    public String userId;

    /**
     * 单位ID
     */
    public String groupCorpId;
}
