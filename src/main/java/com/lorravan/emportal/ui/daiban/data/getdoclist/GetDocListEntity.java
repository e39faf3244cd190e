package com.lorravan.emportal.ui.daiban.data.getdoclist;

import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.entity.MobileDataResultInfo;

/**
 * Reply of GetMobileData/GetDbYbList: the page of to-do or done documents.
 */
public class GetDocListEntity extends MobileDataResultInfo<Doc[]> {
}
