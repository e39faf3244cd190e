/*
 * Callback given a sub-form and its tab; the nested class shares its name with the default in
 * CallbackFormListener, but it implements this interface and does nothing.
 */
package lorravan.com.componentlibrary.listener;

import lorravan.com.componentlibrary.entity.EditSubForm;
import lorravan.com.componentlibrary.entity.InfoTab;

public interface SubEditFormListener {
    //  处理 回调
    void onEditSubFormListener(EditSubForm editSubForm, InfoTab info_tab);

    public class DefaultCallbackFormListener implements SubEditFormListener {
        @Override
        public void onEditSubFormListener(EditSubForm editSubForm, InfoTab info_tab) {

        }
    }
}
