/*
 * Carries search parameters as public fields; most Strings start empty, and page_size, page_num
 * and days start at 0.
 */
package com.lorravan.htcommonformplugin.entity;

import java.util.List;

public class Searchcondition {
	public String app_id = "";
	public int page_size;
	public int page_num;

	public String user_id = "";
	public String starttime = "";
	public String endtime = "";
	public String title_keyword = "";
	public String todoflag = "";
	public String mystartflag = "";
	public String myfavflag = "";
	public String otherfavflag = "";
	public String modulename = "";
	public String flag = "";
	/**
	 * Starts null, as does TimeoutValue, unlike the empty-string defaults above.
	 */
	public List<Conidtionfiled> otherconditions;
	public int days;
    public String TimeoutValue;
}
