/*
 * Callback for a click on a form field, given the field and its tab; the nested default class does
 * nothing, for callers that want no reaction.
 */
package lorravan.com.componentlibrary.listener;

import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.InfoTab;

public interface CallbackFormListener {
    void onFormClick(EditField editField, InfoTab infoTab);

    class DefaultCallbackFormListener implements CallbackFormListener {

        @Override
        public void onFormClick(EditField editField, InfoTab infoTab) {

        }
    }
}
