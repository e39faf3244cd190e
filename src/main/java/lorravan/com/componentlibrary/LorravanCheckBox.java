package lorravan.com.componentlibrary;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.CheckForm;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.InfoTab;

/**
 * A form field shown as check boxes: several choices, recorded for the form as their values
 * joined with ";" whenever one is checked or unchecked.
 */
public class LorravanCheckBox {

    private final Context context;
    private final InfoTab tabInfo;
    private LinearLayout layout;
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private List<CheckForm> choices = new ArrayList<CheckForm>();
    private List<EditField> editFields;
    private EditField edit;
    private DocResultInfo docResultInfo;

    public LorravanCheckBox(Context context, InfoTab tabInfo) {
        this.context = context;
        this.tabInfo = tabInfo;
    }

    /** The row the boxes are put into. */
    public void setView(LinearLayout layout) {
        this.layout = layout;
    }

    /** Shows the choices; those whose value or name is among values start checked. */
    public void setList(List<CheckForm> choices, String[] values) {
        this.choices = choices == null ? new ArrayList<CheckForm>() : choices;
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        boxes.clear();
        for (CheckForm choice : this.choices) {
            CheckBox box = new CheckBox(context);
            box.setText(choice.name);
            if (values != null) {
                for (String value : values) {
                    if (value.equals(choice.getValue()) || value.equals(choice.name)) {
                        box.setChecked(true);
                    }
                }
            }
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    commit(checkedValues());
                }
            });
            boxes.add(box);
            group.addView(box);
        }
        layout.addView(group, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Where a change is recorded: the form's edit list, this field, the document. */
    public void setEdit(List<EditField> editFields, EditField edit, DocResultInfo docResultInfo) {
        this.editFields = editFields;
        this.edit = edit;
        this.docResultInfo = docResultInfo;
    }

    /** Values of the checked choices, joined with ";". */
    private String checkedValues() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(choices.get(i).getValue());
            }
        }
        return sb.toString();
    }

    /** Records the chosen value (see EditFieldList.record). */
    private void commit(String value) {
        if (edit == null) {
            return;
        }
        EditFieldList.record(edit, value, editFields, docResultInfo, tabInfo);
    }
}
