/*
 * Callback taking a BaseDialog through its single method, onCancel.
 */
package Interface;

import widget.BaseDialog;

public interface DialogCancelListener {
    void onCancel(BaseDialog dialog);
}
