/*
 * Response envelope whose result carries a list of FsDocResultList entries.
 */
package com.lorravan.emportal.ui.document.data;

import java.io.Serializable;

public class DocumentSubNodeAndList  implements Serializable{

	public int code;
	public String message;
	public String debugMsg;
	public SubNodeAndListResult result;
}
