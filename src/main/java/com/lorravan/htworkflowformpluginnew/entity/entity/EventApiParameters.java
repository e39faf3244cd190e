/*
 * Serializable request describing a form event: event type, user, app and version, flow, form and
 * record ids, the field key and value concerned, and any extra OtherValues.
 */
package com.lorravan.htworkflowformpluginnew.entity.entity;

import com.lorravan.htcommonformplugin.entity.OtherValues;

import java.io.Serializable;
import java.util.List;

public class EventApiParameters implements Serializable {

    public String eventType;
    public String userId;
    public String appId;
    public String appVersionId;
    public String flowId;
    public String formId;
    public String dataId;
    public String formKey;
    public String fieldKey;
    public String fieldValue;
    public List<OtherValues> otherValues;
}
