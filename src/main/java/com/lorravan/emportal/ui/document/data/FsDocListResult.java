/*
 * Serializable wrapper holding the DocumentEntity list of a DocumentListEntity response.
 */
package com.lorravan.emportal.ui.document.data;

import java.io.Serializable;
import java.util.ArrayList;

public class FsDocListResult implements Serializable {
    public ArrayList<DocumentEntity> fsDocList;
}
