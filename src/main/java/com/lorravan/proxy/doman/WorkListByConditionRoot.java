package com.lorravan.proxy.doman;

import java.util.List;

/**
 * Reply of edugov/yyb/getWorkListByCondition: the work items.
 */
public class WorkListByConditionRoot extends ServerReply<List<WorkListByConditionResult>> {
}
