/*
 * Package-private, memberless element type of OpinionResult's attachment list.
 */
package com.lorravan.proxy.doman;

class HandleAttachment {
}
