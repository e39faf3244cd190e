/*
 * Holds six string values, each reached only through its own getter and setter pair; no method
 * derives, checks or converts anything, so every value comes back exactly as it was set, null or
 * empty included, and all start null until their setters run.
 */
package com.lorravan.htworkflowformpluginnew.entity;

public class EvaluationRoot {

    private String cishu;
    private String zhinan;
    private String xiaolv;
    private String zhiliang;
    private String tiyan;
    private String zongti;

    public void setCishu(String cishu) {
        this.cishu = cishu;
    }

    public String getCishu() {
        return cishu;
    }

    public void setZhinan(String zhinan) {
        this.zhinan = zhinan;
    }

    public String getZhinan() {
        return zhinan;
    }

    public void setXiaolv(String xiaolv) {
        this.xiaolv = xiaolv;
    }

    public String getXiaolv() {
        return xiaolv;
    }

    public void setZhiliang(String zhiliang) {
        this.zhiliang = zhiliang;
    }

    public String getZhiliang() {
        return zhiliang;
    }

    public void setTiyan(String tiyan) {
        this.tiyan = tiyan;
    }

    public String getTiyan() {
        return tiyan;
    }

    public void setZongti(String zongti) {
        this.zongti = zongti;
    }

    public String getZongti() {
        return zongti;
    }

}
