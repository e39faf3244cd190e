/*
 * Carries a context object and a Shortoucs string as public fields, with no behavior.
 */
package com.lorravan.emportal.ui.appcenter.data;

import com.lorravan.emportal.entity.OAConText;

public class OcuSaveEntity {

    public OAConText Context;

    public String Shortoucs;
}
