package com.lorravan.proxy.doman;

/**
 * Reply of tilecontroller/init: the home page banner.
 */
public class BannerRoot extends ServerReply<BannerResult> {
}
