/*
 * Request identifying one schedule whose details are wanted, by user, corp and ids.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;

public class ScheduleDetailRequest implements Serializable {
    public String userId;
    public String corpId;
    public String groupCorpId;
    /**
     * Primitive long, so it defaults to 0 when unset, unlike the nullable schId.
     */
    public long appId;
    public Long schId;
}
