/*
 * Single-method callback that receives the EditField a form interaction refers to.
 */
package com.lorravan.htnativestartformplugin;

import lorravan.com.componentlibrary.entity.EditField;

public interface CallbackFormListener {
    public void onFormClick(EditField field);
}
