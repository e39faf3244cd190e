package com.lorravan.domain;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the organisation tree picker: a department or a person. A department shows how
 * many people below it are checked ("checked/total"); setNumber changes that count on all
 * departments above the row, getCheckNumber refreshes the shown counts.
 */
public class Node {

    private String id;
    private String pId;
    private String name;
    /** -1: no expand icon */
    private int icon = -1;
    private boolean expand;
    private Node parent;
    private final List<Node> children = new ArrayList<Node>();
    private SYS_User mSYS_User;
    private SYS_Department mSYS_Department;
    private TextView showNumber;
    public boolean isPeople;

    public Node(SYS_Department department) {
        this.mSYS_Department = department;
        this.id = department.getDepartmentCode();
        this.pId = department.getParentDepartment();
        this.name = department.getFullName();
        department.node = this;
    }

    public Node(SYS_User user, String departmentCode) {
        this.mSYS_User = user;
        this.isPeople = true;
        this.id = user.getUserId();
        this.pId = departmentCode;
        this.name = user.getFullName();
        user.node = this;
    }

    /**
     * Adds delta (1 checked, -1 unchecked) to the checked count of every department above.
     */
    public void setNumber(int delta) {
        for (Node p = parent; p != null; p = p.parent) {
            if (p.mSYS_Department != null) {
                p.mSYS_Department.checkNumber = Math.max(0, p.mSYS_Department.checkNumber + delta);
            }
        }
    }

    /**
     * Shows the current counts on the rows of the departments above and returns the count of
     * the department directly above (0 for a top row).
     */
    public int getCheckNumber() {
        for (Node p = parent; p != null; p = p.parent) {
            if (p.showNumber != null && p.mSYS_Department != null && p.id != null
                    && p.id.equals(p.showNumber.getTag())) {
                p.showNumber.setText(p.mSYS_Department.checkNumber + "/" + p.mSYS_Department.getNumber());
            }
        }
        return parent != null && parent.mSYS_Department != null ? parent.mSYS_Department.checkNumber : 0;
    }

    public void setShowNumber(TextView showNumber) {
        this.showNumber = showNumber;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isParentExpand() {
        return parent == null || (parent.expand && parent.isParentExpand());
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isExpand() {
        return expand;
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public SYS_User getmSYS_User() {
        return mSYS_User;
    }

    public SYS_Department getmSYS_Department() {
        return mSYS_Department;
    }
}
