package lorravan.com.componentlibrary;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.CheckForm;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.InfoTab;

/**
 * A form field whose value is chosen among choices shown in a row; the choice is recorded for the
 * form (see EditFieldList.record).
 */
abstract class ChoiceField {

    protected final Context context;
    protected LinearLayout layout;
    protected List<CheckForm> choices = new ArrayList<CheckForm>();
    private final InfoTab tabInfo;
    private List<EditField> editFields;
    private EditField edit;
    private DocResultInfo docResultInfo;

    ChoiceField(Context context, InfoTab tabInfo) {
        this.context = context;
        this.tabInfo = tabInfo;
    }

    /** The row the choices are put into. */
    public void setView(LinearLayout layout) {
        this.layout = layout;
    }

    /** Where a change is recorded: the form's edit list, this field, the document. */
    public void setEdit(List<EditField> editFields, EditField edit, DocResultInfo docResultInfo) {
        this.editFields = editFields;
        this.edit = edit;
        this.docResultInfo = docResultInfo;
    }

    /** Records the chosen value (nothing before setEdit). */
    protected void commit(String value) {
        if (edit == null) {
            return;
        }
        EditFieldList.record(edit, value, editFields, docResultInfo, tabInfo);
    }
}
