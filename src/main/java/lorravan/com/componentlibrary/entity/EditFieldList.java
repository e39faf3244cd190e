package lorravan.com.componentlibrary.entity;

import java.util.ArrayList;
import java.util.List;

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
}
