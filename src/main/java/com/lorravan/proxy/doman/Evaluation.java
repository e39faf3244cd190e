/*
 * Holds one set of evaluation figures as private ints: a service count, four scores and an overall
 * score. It also keeps create and update times and users as strings, each field behind a setter
 * and getter pair. Nothing here derives one value from another.
 */
package com.lorravan.proxy.doman;

public class Evaluation{
	/**
	 * 服务次数
	 */
    private int cishu;
    /**
     * 指南评分
     */
    private int zhinan;
    /**
     * 效率评分
     */
    private int xiaolv;
    /**
     *质量评分 
     */
    private int zhiliang;
    /**
     * 体验评分
     */
    private int tiyan;
    /**
     * 平均分
     */
    private int zongti;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 创建用户
	 */
	private String createUser;
	/**
	 * 更新时间
	 */
	private String updateTime;
	/**
	 * 更新用户
	 */
	private String updateUser;
    public void setCishu(int cishu) {
        this.cishu = cishu;
    }
    public int getCishu() {
        return cishu;
    }

    public void setZhinan(int zhinan) {
        this.zhinan = zhinan;
    }
    public int getZhinan() {
        return zhinan;
    }

    public void setXiaolv(int xiaolv) {
        this.xiaolv = xiaolv;
    }
    public int getXiaolv() {
        return xiaolv;
    }

    public void setZhiliang(int zhiliang) {
        this.zhiliang = zhiliang;
    }
    public int getZhiliang() {
        return zhiliang;
    }

    public void setTiyan(int tiyan) {
        this.tiyan = tiyan;
    }
    public int getTiyan() {
        return tiyan;
    }

    /**
     * Stores the overall score as given; it is not computed from the four scores, so callers must
     * set it themselves to keep it in step.
     */
    public void setZongti(int zongti) {
        this.zongti = zongti;
    }
    public int getZongti() {
        return zongti;
    }
	/**
	 * Times are plain strings, with no parsing or format check here.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCreateUser() {
		return createUser;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	public String getUpdateUser() {
		return updateUser;
	}
}
