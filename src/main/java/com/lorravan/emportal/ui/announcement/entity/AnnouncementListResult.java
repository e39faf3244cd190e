/*
 * Serializable record for one announcement entry, holding its id, title, links, summary, image
 * URL, read flag, side info texts and time.
 */
package com.lorravan.emportal.ui.announcement.entity;

import java.io.Serializable;

public class AnnouncementListResult implements Serializable {

    public String image_url;
    public String summary_desc;
    public String id;
    public String title;
    public String url;
    public boolean has_read;
    public String form_id;
    public String left_info;
    public String right_info;
    public String time;
}
