package lorravan.com.componentlibrary;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.CheckForm;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.InfoTab;

/**
 * A form field shown as a group of radio buttons: one choice, whose value is recorded for the
 * form when it is checked.
 */
public class LorravanRadioButton {

    private final Context context;
    private final InfoTab tabInfo;
    private LinearLayout layout;
    private List<CheckForm> choices = new ArrayList<CheckForm>();
    private List<EditField> editFields;
    private EditField edit;
    private DocResultInfo docResultInfo;

    public LorravanRadioButton(Context context, InfoTab tabInfo) {
        this.context = context;
        this.tabInfo = tabInfo;
    }

    /** The row the buttons are put into. */
    public void setView(LinearLayout layout) {
        this.layout = layout;
    }

    /** Shows the choices; the one whose value or name equals value starts checked. */
    public void setTextList(List<CheckForm> choices, String value) {
        this.choices = choices == null ? new ArrayList<CheckForm>() : choices;
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.VERTICAL);
        for (int i = 0; i < this.choices.size(); i++) {
            final CheckForm choice = this.choices.get(i);
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(choice.name);
            group.addView(button);
            if (value != null && value.length() > 0 && (value.equals(choice.getValue()) || value.equals(choice.name))) {
                button.setChecked(true);
            }
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        commit(choice.getValue());
                    }
                }
            });
        }
        layout.addView(group, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Where a new choice is recorded: the form's edit list, this field, the document. */
    public void setEdit(List<EditField> editFields, EditField edit, DocResultInfo docResultInfo) {
        this.editFields = editFields;
        this.edit = edit;
        this.docResultInfo = docResultInfo;
    }

    /** Records the chosen value (see EditFieldList.record). */
    private void commit(String value) {
        if (edit == null) {
            return;
        }
        EditFieldList.record(edit, value, editFields, docResultInfo, tabInfo);
    }
}
