/*
 * Page layout data: banner entries, a column count, a background image URL and a two-dimensional
 * grid of Metro tiles, filled either through setters or through parseJson.
 */
package com.lorravan.emportal.entity;

import com.alibaba.fastjson.JSON;

public class PageResult {
	Banner BannerItems[];
	int ColumnCount;
	String BackGroundImageURL;
	/**
	 * Indexed as rows of tiles; Java arrays are jagged, so rows may differ in length.
	 */
	Metro MetroItems[][];

	/**
	 * Parses the text into a new PageResult with fastjson, then copies its four fields onto this
	 * instance; a parse failure propagates as an exception, and fields absent from the text arrive
	 * as null or 0.
	 */
	public void parseJson(String jsonObject) throws Exception {
		PageResult entity= JSON.parseObject(jsonObject, PageResult.class);
		BannerItems=entity.BannerItems;
		ColumnCount=entity.ColumnCount;
		BackGroundImageURL=entity.BackGroundImageURL;
		MetroItems=entity.MetroItems;
	}

	public Banner[] getBannerItems() {
		return BannerItems;
	}

	public void setBannerItems(Banner[] bannerItems) {
		BannerItems = bannerItems;
	}

	public int getColumnCount() {
		return ColumnCount;
	}

	public void setColumnCount(int columnCount) {
		ColumnCount = columnCount;
	}

	public String getBackGroundImageURL() {
		return BackGroundImageURL;
	}

	public void setBackGroundImageURL(String backGroundImageURL) {
		BackGroundImageURL = backGroundImageURL;
	}

	public Metro[][] getMetroItems() {
		return MetroItems;
	}

	public void setMetroItems(Metro[][] metroItems) {
		MetroItems = metroItems;
	}

}
