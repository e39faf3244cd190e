package lorravan.com.componentlibrary.entity;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;

/**
 * The required fields of the form on screen that are still empty. Controls add a field when it is
 * marked required and remove it once it has a value; an action checks the list before it is sent.
 */
public class EditFieldList {

    private static EditFieldList mEditFieldList;

    private final List<EditField> list = new ArrayList<EditField>();

    public static synchronized EditFieldList getInstance() {
        if (mEditFieldList == null) {
            mEditFieldList = new EditFieldList();
        }
        return mEditFieldList;
    }

    public List<EditField> getList() {
        return list;
    }

    public void Clear() {
        list.clear();
    }

    private static boolean sameField(EditField a, EditField b) {
        return a.getKey() != null && a.getKey().equalsIgnoreCase(b.getKey())
                && (a.getFormKey() == null ? b.getFormKey() == null : a.getFormKey().equalsIgnoreCase(b.getFormKey()));
    }

    /**
     * Records value for the edited field: in the form's edit list (once per key and form), in the
     * document, in the list of required fields, and tells the form listener.
     */
    public static void record(EditField edit, String value, List<EditField> editFields, DocResultInfo docResultInfo,
                              InfoTab tabInfo) {
        edit.setValue(value);
        if (editFields != null) {
            boolean found = false;
            for (EditField field : editFields) {
                if (sameField(field, edit)) {
                    field.setValue(value);
                    found = true;
                    break;
                }
            }
            if (!found) {
                editFields.add(edit);
            }
            if (docResultInfo != null) {
                docResultInfo.getResult().setEditFields(editFields, tabInfo == null ? null : tabInfo.dataId);
            }
        }
        for (EditField must : getInstance().getList()) {
            if (sameField(must, edit)) {
                must.setValue(value);
            }
        }
        ComponentInit.getInstance().getmCallbackFormListener().onFormClick(edit, tabInfo);
    }
}
