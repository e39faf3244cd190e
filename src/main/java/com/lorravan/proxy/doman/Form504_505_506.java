package com.lorravan.proxy.doman;

/**
 * Reply of /restApi/getFormDics: the dictionary of a form field (types 504, 505, 506).
 */
public class Form504_505_506 extends ServerReply<Result> {
}
