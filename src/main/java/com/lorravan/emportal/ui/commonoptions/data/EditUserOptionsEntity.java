package com.lorravan.emportal.ui.commonoptions.data;

import com.lorravan.emportal.entity.MobileDataResultInfo;

/**
 * Reply of saving, adding or deleting a common opinion of the user.
 */
public class EditUserOptionsEntity extends MobileDataResultInfo<String> {
}
