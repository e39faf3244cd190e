/*
 * Serializable holder that bundles a context and an app id with an OptionsAdd option, in the same
 * shape as OptionsParameters.
 */
package com.lorravan.emportal.ui.commonoptions.data;

import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.entity.OptionsAdd;

import java.io.Serializable;

public class OptionsParametersAdd implements Serializable {
	private static final long serialVersionUID = -8592118312872488356L;
	public OAConText context;
	public String app_id;
	public OptionsAdd option;
}
