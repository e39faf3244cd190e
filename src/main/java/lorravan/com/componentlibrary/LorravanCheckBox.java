package lorravan.com.componentlibrary;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.CheckForm;
import lorravan.com.componentlibrary.entity.InfoTab;

/**
 * A form field shown as check boxes: several choices, recorded for the form as their values
 * joined with ";" whenever one is checked or unchecked.
 */
public class LorravanCheckBox extends ChoiceField {

    private final List<CheckBox> boxes = new ArrayList<CheckBox>();

    public LorravanCheckBox(Context context, InfoTab tabInfo) {
        super(context, tabInfo);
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
}
