/*
 * Callback that a ComboBox row click invokes with the field, the chosen text, and the matching
 * value and id.
 */
package com.lorravan.commonx.base.view.combo;

import android.view.View;

public interface IValueChagedEvent {
    public void ValueChanged(View comboBox, String optionText, String value,String id);
}
