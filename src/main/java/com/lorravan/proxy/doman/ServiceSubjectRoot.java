package com.lorravan.proxy.doman;

import java.util.List;

/**
 * Reply of edugov/rmfw/getServiceProjectList: the hot service topics.
 */
public class ServiceSubjectRoot extends ServerReply<List<ServiceSubjectResult>> {
}
