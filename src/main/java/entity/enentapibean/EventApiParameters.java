package entity.enentapibean;

import entity.OtherValues;

import java.io.Serializable;
import java.util.List;

/**   "userId": "用户ID",
 "formId": "表单ID",
 "formKey": "0",
 "appId":"10001",
 "appVersionId":"121",
 "eventType" : 'REFRESH"或者"JUMP",
 "flowId" : "流程ID，流程启动的id",
 "dataId" :"data表中的数据ID",
 "fieldKey":"字段的英文名称",
 "fieldValue":"字段的值"
 "otherValues":[
 {
 "key":"字段的英文名称",
 "value":"字段值"
 }，
 {
 "key":"字段的英文名称",
 "value":"字段值"
 }
 ]
 */
public class EventApiParameters implements Serializable {
    /**
     * Field names mirror the keys listed above. otherValues carries any extra key/value pairs
     * beyond the single fieldKey/fieldValue.
     */
    public String eventType;
    public String userId;
    public String formId;
    public String formKey;
    public String appId;
    public String appVersionId;
    public String flowId;
    public String dataId;
    public String fieldKey;
    public String fieldValue;
    public List<OtherValues> otherValues;
}
