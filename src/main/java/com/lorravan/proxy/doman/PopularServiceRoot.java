package com.lorravan.proxy.doman;

import java.util.List;

/**
 * Reply of the common-app lists (app/getremovedapp ...).
 */
public class PopularServiceRoot extends ServerReply<List<PopularServiceResult>> {
}
