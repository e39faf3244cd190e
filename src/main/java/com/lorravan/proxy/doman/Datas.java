package com.lorravan.proxy.doman;

//需求态势信息
public class Datas {
    // 区域名称
    public String name;
    // 需求人数
    public String value;
    // 颜色
	public String color;
}
