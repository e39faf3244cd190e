package lorravan.com.componentlibrary;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.CheckForm;
import lorravan.com.componentlibrary.entity.InfoTab;

/**
 * A form field shown as a group of radio buttons: one choice, whose value is recorded for the
 * form when it is checked.
 */
public class LorravanRadioButton extends ChoiceField {

    public LorravanRadioButton(Context context, InfoTab tabInfo) {
        super(context, tabInfo);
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
}
