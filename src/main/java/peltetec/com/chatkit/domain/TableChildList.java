/*
 * Wraps one row's list of TableChild cells; the list is kept as passed, not copied.
 */
package peltetec.com.chatkit.domain;

import java.util.ArrayList;

public class TableChildList {

    public ArrayList<TableChild> children;
    public TableChildList(ArrayList<TableChild> children){
        this.children = children;
    }

    public ArrayList<TableChild> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<TableChild> children) {
        this.children = children;
    }
}
