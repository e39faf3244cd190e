/*
 * A plain data holder for one form tab, with public fields for id, title, style, order, linked
 * form, flow and data ids, an optional button event and its regions. It has no methods, so nothing
 * enforces the codes described on the fields.
 */
package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

public class InfoTab implements Serializable {

    /**
     * Tab页ID
     */
    public String tabId;
    /**
     * Tab页标题
     */
    public String tabName;
    /**
     * Tab预留内容，可能未来存放Tab默认，1-默认Tab；0-其它；-1-未知状态、错误或未定义
     * 默认置为0
     */
    public String tabContent;
    /**
     * Tab预留类型，-9999表示无效数据，此时tabContent可能包含其它有效数据
     */
    public int tabType;
    /**
     * Tab类型，0-隐藏Tab页；1-显示Tab页，2-样式3（手机端暂时不支持）；3-样式4，弹出显示；4-样式6，重置按钮；(3-4在手机端表现形式相同)，
     * 默认置为1
     */
    public int tabStyle;
    /**
     *是否隐藏Tab页当只有一个Tab页时
     */
    public int tabHide;
    /**
     * 显示顺序
     */
    public int displayOrder;
    /**
     *Tab关联表单Key，仅有关联流程时有效，否则无效
     */
    public String formKey;
    /**
     * 关联流程ID，无关联流程时无效
     */
    public String flowId;
    public int tabPurpose;
    /**
     * Tab关联业务数据ID，仅有关联流程时有效，否则无效
     */
    public String dataId;
    public int tab;
    /**
     * 按钮事件类型
     */
    public TabEvent tabEvent;

    /**
     * This is null until assigned, and each InfoRegion carries its own DisplayOrder.
     */
    public InfoRegion[] regions;

}
