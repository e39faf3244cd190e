package com.lorravan.emportal.ui.announcement.entity;

/**
 * 
 * 获取信息发布栏目信息
 * 
 */
public class RequestAnnouncementList {

    public String modename;//模块名称
    public String app_id;//业务系统id
    public String user_id;//工号；
    /**
     * Paging is sent as text. page_num picks the page and page_size sets the rows per page.
     */
    public String page_num;//第几页
    public String page_size;//每页显示多少条
    public String flag;//1：已浏览；0：未浏览
    public String title_keyword;//关键字
    public String start_time;//起始日期
    public String end_time;//结束日期
    public String has_read;//是否已读
    public String days;//模块数据有效期
}
