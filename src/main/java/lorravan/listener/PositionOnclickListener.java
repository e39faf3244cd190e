/*
 * Click callback that passes a SelectPoisition7001 object instead of a View.
 */
package lorravan.listener;

import lorravan.formConfig.SelectPoisition7001;

public interface PositionOnclickListener {
    void onClick(SelectPoisition7001 position);
}
