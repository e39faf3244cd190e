/*
 * Declares device checks: whether the device has no network, and two deviceOperate variants that
 * return an ISCheckEnum result. One variant is driven by a bind number and a
 * DeviceSafeConfigResult, the other by the context alone. The ISCheckEnum constants each carry two
 * mutable int values set through setters.
 */
package com.lorravan.proxy.interfaces;

import android.content.Context;

import com.lorravan.proxy.doman.DeviceSafeConfigResult;

public interface IDeviceState {


    enum  ISCheckEnum{
        //是否要调用第三方我自己的
        IS_NEET_CHECK,
        IS_NEET_AUDIT,
        OTHER,
        NOT_NET_WORK;
        int ineedCheckValue;
        int ieedAuditValue;
        /**
         * Every constant uses this constructor, so both values start at 0 until a setter changes
         * them on the shared constant.
         */
        ISCheckEnum(){

        }
        ISCheckEnum(int value,int ieedAuditValue ){
            this.ineedCheckValue=value;
            this.ieedAuditValue =ieedAuditValue;
        }
        public void setIeedAuditValue(int ieedAuditValue) {
            this.ieedAuditValue = ieedAuditValue;
        }
        public void setIneedCheckValue(int ineedCheckValue) {
            this.ineedCheckValue = ineedCheckValue;
        }
        public int getIeedAuditValue() {
            return ieedAuditValue;
        }
        public int getIneedCheckValue() {
            return ineedCheckValue;
        }
    }
    /**先判断这台设备网络否**/
    public boolean notNetWork(Context context);

    /**
     * 送检 根据当前的登录方式
     * @param mContext
     * @param bindNum 启动方式   信封
     * @param mDeviceSafeConfigResults 返回的实体
     */
    public ISCheckEnum deviceOperate(Context mContext,int bindNum, DeviceSafeConfigResult mDeviceSafeConfigResults);

    public ISCheckEnum deviceOperate(Context mContext);
}
