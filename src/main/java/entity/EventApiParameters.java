/*
 * Serializable holder of id, key, type and value strings for one event call, plus a list of extra
 * OtherValues key and value pairs.
 */
package entity;

import java.io.Serializable;
import java.util.List;

public class EventApiParameters implements Serializable {
    public String dataId;
    public String formId;
    public String fieldKey;
    public String fieldValue;
    public String flowId;
    public String formKey;
    public String eventType;
    public String appId;
    public String appVersionId;
    public String userId;

    public List<OtherValues> otherValues;
}
