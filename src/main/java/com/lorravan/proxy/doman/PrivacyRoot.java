package com.lorravan.proxy.doman;

/**
 * Reply of edugov/czsc/getInfo: the address of the user manual page.
 */
public class PrivacyRoot extends ServerReply<PrivacyResult> {
}
