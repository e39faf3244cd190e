/*
 * Carries the result of binding an agent to an enterprise, with the raw bind code kept as text.
 */
package gov.valbenix.iam.tacsdk.rpc.msg;

import gov.valbenix.iam.tacsdk.api.AgenterStatus;
import lombok.Data;

/**
 * 经办人绑定结果
 */
@Data
public class CorpConfirm {
    //证件号
    private String certificateKey;
    //证件类型
    private String certificateSno;
    //说明
    private String detail;
    //企业名称
    private String corpName;
    //绑定结果
    private String isBind;

    /**
     * Converts isBind through AgenterStatus.fromCode on each call, so the status always follows
     * the current isBind value.
     */
    public AgenterStatus getBindStatus() {
        return AgenterStatus.fromCode(isBind);
    }
}
