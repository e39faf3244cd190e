/*
 * Serializable request carrying user, device, group corp and picture ids, the device serial, and
 * int apply, source, verification and audit codes.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class DeviceAuditRequest implements Serializable {

    public String userId;

    public String deviceId;
    /**
     * 单位ID
     */
    public String groupCorpId;

    public int applyType;

    public int applySource;

    public int verifyMethod;

    public String deviceSn;

    public int needAudit;

    public String pictureId;

}
