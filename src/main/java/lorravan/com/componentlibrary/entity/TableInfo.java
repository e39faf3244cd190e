/*
 * Describes a sub-table view through public fields. Each String starts empty rather than null,
 * while editRowBehavor starts at 0.
 */
package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

public class TableInfo implements Serializable {
    private static final long serialVersionUID = 58209713041086852L;

    public String editable = "";

    public int editRowBehavor;

    public String tableName = "";

    public String subFormId = "";

    public String subFormTabelNameInDB = "";

    public String editRowTemplate = "";

    public String viewRowTemplate = "";
}
