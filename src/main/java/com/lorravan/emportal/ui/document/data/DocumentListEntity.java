/*
 * Response envelope holding a status code, two messages and a result with the document list.
 */
package com.lorravan.emportal.ui.document.data;

import java.io.Serializable;

public class DocumentListEntity implements Serializable {

	public int code;
	public String message;
	public String debugMsg;
	public FsDocListResult result;


}
