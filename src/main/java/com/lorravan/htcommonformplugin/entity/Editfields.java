package com.lorravan.htcommonformplugin.entity;

import lorravan.com.componentlibrary.entity.EditField;

/**
 * An edited value of a common form: the field key and its new value.
 */
public class Editfields extends EditField {
}
