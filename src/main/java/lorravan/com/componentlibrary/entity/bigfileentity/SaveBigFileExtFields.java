/*
 * Request body for saving extension fields: ids for subsystem, app, form, data record and user,
 * plus the list of edited fields.
 */
package lorravan.com.componentlibrary.entity.bigfileentity;

import java.util.List;

public class SaveBigFileExtFields {
    /**
     * subsystemid and id start as empty strings, while the other fields stay null until set.
     */
    public String subsystemid = "";
    public String appId;
    public String formId;
    public String dataId;
    public String userId;
    public String id = "";
    public List<SaveBigFileEditFieldsList> editFields;
}
