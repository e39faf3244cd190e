/*
 * Empty public class that declares no fields or methods.
 */
package com.lorravan.proxy.doman;

public class PicColors {
}
