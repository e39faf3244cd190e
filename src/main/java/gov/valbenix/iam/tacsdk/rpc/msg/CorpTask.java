package gov.valbenix.iam.tacsdk.rpc.msg;

import lombok.Data;

/**
 * @program 企业对应任务
 **/
@Data
public class CorpTask {
    /**
     * ID
     */
    private String id;
    /**
     * 企业ID
     */
    private String corpId;
    /**
     * 企业经办人ID
     */
    private String corpAgentId;
    /**
     * 任务代码
     */
    private String taskCode;
    /**
     * 任务名称
     */
    private String taskName;
    /**
     * 最后更新时间
     */
    private String updateTime;
    /**
     * addtime
     */
    private String creatTime;
    /**
     * 是否有效
     */
    private String yn;
    /**
     * 有效开始时间
     */
    private String effStartTime;
    /**
     * 有效结束时间
     */
    private String effEndTime;
}
