/*
 * Callback taking a BaseDialog through its single method, onConfirm.
 */
package Interface;

import widget.BaseDialog;

public interface DialogConfirmListener {
    void onConfirm(BaseDialog dialog);
}
