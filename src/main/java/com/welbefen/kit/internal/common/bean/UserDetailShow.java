/*
 * Mutable bean, extending AbstractPO, that holds one named detail entry: name, value and column
 * strings plus deleted, dial and revisable flags, each read and written as given.
 */
package com.welbefen.kit.internal.common.bean;

public class UserDetailShow extends AbstractPO {

    private static final long serialVersionUID = -6960834050255481612L;

    private String            name;

    private String            value;

    private String            column;

    /**
     * The getter is isDeleted and the setter setDeleted, so under JavaBean naming the property is
     * called deleted, not isDeleted like the field.
     */
    private boolean           isDeleted;

    private boolean           dial;

    private boolean           revisable;

    public String getColumn() {
        return column;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isDial() {
        return dial;
    }

    public boolean isRevisable() {
        return revisable;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setDial(boolean dial) {
        this.dial = dial;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRevisable(boolean revisable) {
        this.revisable = revisable;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
