/*
 * Serializable wrapper around a list of DocumentNodeEntity records.
 */
package com.lorravan.emportal.ui.document.data;

import java.io.Serializable;
import java.util.ArrayList;

public class FsDocnodeListResult implements Serializable
{
	public ArrayList<DocumentNodeEntity> fsDocnodeList;
}
