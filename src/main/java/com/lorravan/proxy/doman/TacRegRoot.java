package com.lorravan.proxy.doman;

/**
 * Reply of the account registration at the portal server.
 */
public class TacRegRoot extends ServerReply<String> {
}
