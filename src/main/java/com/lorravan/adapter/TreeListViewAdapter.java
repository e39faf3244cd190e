package com.lorravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lorravan.domain.Node;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.domain.TreeNodeId;
import com.lorravan.domain.TreeNodeLabel;
import com.lorravan.domain.TreeNodePid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of a department tree: every department (the fields marked @TreeNodeId,
 * @TreeNodePid and @TreeNodeLabel give its id, parent and name) and every person below it
 * becomes a Node; the rows shown are the nodes whose parents are expanded. Tapping a department
 * row opens or closes it (setOnItemClick). Subclasses draw the rows in getConvertView.
 */
public abstract class TreeListViewAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<Node> mAllNodes = new ArrayList<Node>();
    private final List<Node> mVisibleNodes = new ArrayList<Node>();

    public TreeListViewAdapter(Context context, List<SYS_Department> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        for (SYS_Department department : datas) {
            addDepartment(department, null);
        }
        for (Node node : mAllNodes) {
            if (node.getLevel() < defaultExpandLevel) {
                node.setExpand(true);
            }
        }
        filterVisible();
    }

    private void addDepartment(SYS_Department department, Node parent) throws IllegalAccessException {
        String id = null;
        String pid = null;
        String label = null;
        for (Field field : SYS_Department.class.getDeclaredFields()) {
            if (field.getAnnotation(TreeNodeId.class) != null) {
                field.setAccessible(true);
                id = (String) field.get(department);
            } else if (field.getAnnotation(TreeNodePid.class) != null) {
                field.setAccessible(true);
                pid = (String) field.get(department);
            } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                field.setAccessible(true);
                label = (String) field.get(department);
            }
        }
        if (id == null) {
            throw new IllegalArgumentException("department without id: " + label);
        }
        Node node = new Node(department);
        if (parent == null) {
            // a top department may still hang below another one of the list
            for (Node other : mAllNodes) {
                if (!other.isPeople && other.getId().equals(pid)) {
                    parent = other;
                    break;
                }
            }
        }
        link(node, parent);
        if (department.getSYS_User() != null) {
            for (SYS_User user : department.getSYS_User()) {
                link(new Node(user, id), node);
            }
        }
        if (department.getSYS_DepartmentList() != null) {
            for (SYS_Department child : department.getSYS_DepartmentList()) {
                addDepartment(child, node);
            }
        }
    }

    private void link(Node node, Node parent) {
        node.setParent(parent);
        if (parent != null) {
            parent.getChildren().add(node);
            parent.setIcon(parent.isExpand() ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        }
        mAllNodes.add(node);
    }

    private void filterVisible() {
        mVisibleNodes.clear();
        for (Node node : mAllNodes) {
            if (node.isRoot() || node.isParentExpand()) {
                if (!node.isLeaf()) {
                    node.setIcon(node.isExpand() ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
                }
                mVisibleNodes.add(node);
            }
        }
    }

    /**
     * Opens or closes the department of the row at position.
     */
    public void expandOrCollapse(int position) {
        Node node = mVisibleNodes.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            filterVisible();
            notifyDataSetChanged();
        }
    }

    /**
     * Lets a tap on a row of the list open or close its department.
     */
    public void setOnItemClick(AdapterView<?> listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    /**
     * Redraws the rows (subclasses keep what the flag switches).
     */
    public void setData(boolean isFlag) {
        notifyDataSetChanged();
    }

    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
