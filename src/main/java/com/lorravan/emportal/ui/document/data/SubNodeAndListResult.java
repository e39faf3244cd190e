/*
 * Serializable wrapper holding the FsDocResultList entries of a DocumentSubNodeAndList response.
 */
package com.lorravan.emportal.ui.document.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SubNodeAndListResult implements Serializable {

	public ArrayList<FsDocResultList> fsDocList;
}
