package gov.valbenix.iam.tacsdk.rpc.msg;

import java.util.List;

import lombok.Data;

/**
 * @program 企业类型--实名制类型映射MAP
 **/
@Data
public class CorpTypeMap {
    /**
     * 企业编码
     */
    private String corpType;

    /**
     * 实名制类型
     */
    private List<CertType> corpSub;
}
