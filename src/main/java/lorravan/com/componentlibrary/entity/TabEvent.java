/*
 * Holds a tab button's event type code and its target string in public fields.
 */
package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

public class TabEvent implements Serializable {

    /**
     *按钮事件类型:0-无；1-显示前端内置网页；2-拨打电话
     */
    public int eventType;

    /**
     *判断 eventType 类型：1-显示前端内置网页；2-拨打电话
     */
    public String eventApi;

}
