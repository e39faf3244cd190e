package com.lorravan.proxy.doman;

/**
 * Reply of the handling opinion of a matter.
 */
public class OpinionRoot extends ServerReply<OpinionResult> {
}
