/*
 * Holds one delegated-user record as plain string fields, with Lombok's @Data generating the
 * accessors; the bind status is exposed as an AgenterStatus derived from the raw isBindFlag string
 * rather than stored separately.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import gov.valbenix.iam.tacsdk.api.AgenterStatus;
import lombok.Data;

/**
 * 用户代办信息
 */
@Data
public class Agenter {

    /**
     * 委托账户ID
     */
    private String accountId;

    /**
     * 委托人登录ID或姓名
     */
    private String loginNo;
    private String loginNoSec;
    private String loginNoKey;

    /**
     * 委托人密码
     */
    private String password;

    /**
     * 委托人证件
     */
    private String cert;
    private String certSec;
    private String certFromDate;
    private String certToDate;

    private String fromDate;
    private String toDate;

    /**
     * 联系电话
     */
    private String mobile;
    private String mobileSec;

    /**
     * 委托人姓名
     */
    private String name;
    private String nameSec;

    /**
     * 被委托信任账户(一般账户)
     */
    private String trustLoginNo;

    /**
     * 绑定状态
     */
    private String isBindFlag;

    /**
     * Converts isBindFlag through AgenterStatus.fromCode on every call, so the result always
     * follows the current flag string.
     */
    public AgenterStatus getBindStatus()
    {
        return AgenterStatus.fromCode(isBindFlag);
    }
}
