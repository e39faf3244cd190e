/*
 * Plain holder of public fields, nearly all strings plus one OAConText; nothing here sets defaults
 * or checks values, so callers fill whichever fields the receiving code reads.
 */
package entity;

import com.lorravan.emportal.entity.OAConText;

public class DoActionParameter {
    public String DocId;
    public String SelectAuthorID;//当前选择人id
    public String ActionName;
    public String FlowId;//流程id
    public String Kind;
    public String CommentFieldName;
    public String CurrentNodeid;//当前节点id
    public String NextNodeId;//下个节点id
    public String CurrentTrackid;//当前节点轨迹id
    public String Comments;//签批意见
    public String DocType;//流程类型
    public OAConText context;
    public String app_id;
    public String actionId;
    public String FlowName;//当前流程名称
}
