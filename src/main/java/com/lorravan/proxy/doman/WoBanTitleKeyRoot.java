package com.lorravan.proxy.doman;

import java.util.List;

/**
 * Reply of edugov/yyb/getDepartmentList: the departments.
 */
public class WoBanTitleKeyRoot extends ServerReply<List<WoBanTitleKeyResult>> {
}
