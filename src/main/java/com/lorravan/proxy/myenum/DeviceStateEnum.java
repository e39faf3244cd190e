/*
 * Maps each device state to a numeric bindState, an apply-type code and a display label, and lets
 * each state run its own device operation. Static lookups scan values() in declaration order and
 * stop at the first match, so shared codes resolve to the earliest constant. BIND is the one state
 * that does real work: it checks connectivity through isNotWork, which shows a Toast when offline.
 * It then calls checkState, which reads the pull-black flags from a DeviceSafeMainActivity config
 * and writes them into the chosen ISCheckEnum constant before returning it.
 */
package com.lorravan.proxy.myenum;

import android.content.Context;
import android.widget.Toast;

import com.lorravan.proxy.activity.DeviceSafeMainActivity;
import com.lorravan.proxy.doman.DeviceSafeConfigResult;
import com.lorravan.proxy.interfaces.IDeviceState;
import com.lorravan.thread.Network;

public enum DeviceStateEnum implements IDeviceState {

    /**
     * When offline this returns NOT_NET_WORK before checkState runs, so the activity config is
     * read only when a network is present.
     */
    BIND(1,1,"绑定"){
        @Override
        public ISCheckEnum deviceOperate(Context context) {
            //判断网络
            if(notNetWork(context)){
                return ISCheckEnum.NOT_NET_WORK;
            }
            return   checkState(context);
        }
        @Override
        public ISCheckEnum deviceOperate(Context context, int bindNum, DeviceSafeConfigResult mDeviceSafeConfigResult) {
            return null;
        }
        @Override
        public boolean notNetWork(Context context) {
            return isNotWork(context);
        }
    },
    /**
     * UNBIND, PULLBLACK, LOSS and LOOK return NOT_NET_WORK from deviceOperate(Context) without
     * consulting the network, while their notNetWork still checks and may show a Toast.
     */
    UNBIND(0,2,"未绑定"){
        @Override
        public ISCheckEnum deviceOperate(Context context) {
            return ISCheckEnum.NOT_NET_WORK;
        }
        @Override
        public ISCheckEnum deviceOperate(Context context, int bindNum, DeviceSafeConfigResult mDeviceSafeConfigResult) {
            return null;
        }
        @Override
        public boolean notNetWork(Context context) {
            return isNotWork(context);
        }
    },
    PULLBLACK(-1,3,"拉黑"){
        @Override
        public ISCheckEnum deviceOperate(Context context) {
            return ISCheckEnum.NOT_NET_WORK;
        }
        @Override
        public ISCheckEnum deviceOperate(Context context, int bindNum, DeviceSafeConfigResult mDeviceSafeConfigResult) {
            return null;
        }
        @Override
        public boolean notNetWork(Context context) {
            return isNotWork(context);
        }
    },
    LOSS(-2,4,"挂失"){
        @Override
        public ISCheckEnum deviceOperate(Context context) {
            return ISCheckEnum.NOT_NET_WORK;
        }
        @Override
        public ISCheckEnum deviceOperate(Context context, int bindNum, DeviceSafeConfigResult mDeviceSafeConfigResult) {
            return null;
        }
        @Override
        public boolean notNetWork(Context context) {
            return isNotWork(context);
        }
    },
    LOOK(100,100,"查看"){
        @Override
        public ISCheckEnum deviceOperate(Context context) {
            return ISCheckEnum.NOT_NET_WORK;
        }
        @Override
        public ISCheckEnum deviceOperate(Context context, int bindNum, DeviceSafeConfigResult mDeviceSafeConfigResult) {
            return null;
        }

        @Override
        public boolean notNetWork(Context context) {
            return isNotWork(context);
        }

    },

    /**
     * UNPULLBLACK and UNLOSS report a network as present without checking, and return null from
     * both deviceOperate overloads, so callers must handle a null result.
     */
    UNPULLBLACK(0,5,"解拉黑"){
        @Override
        public boolean notNetWork(Context context) {
            return false;
        }
        @Override
        public ISCheckEnum deviceOperate(Context context) {
            return null;
        }
        @Override
        public ISCheckEnum deviceOperate(Context context, int bindNum, DeviceSafeConfigResult mDeviceSafeConfigResult) {
            return null;
        }
    },

    UNLOSS(0,6,"解挂失"){
        @Override
        public boolean notNetWork(Context context) {
            return false;
        }
        @Override
        public ISCheckEnum deviceOperate(Context context) {
            return null;
        }
        @Override
        public ISCheckEnum deviceOperate(Context context, int bindNum, DeviceSafeConfigResult mDeviceSafeConfigResult) {
            return null;
        }
    };



    /**
     * Field initializers run before this body, so the -10 defaults are always overwritten.
     * bindState 0 is shared by UNBIND, UNPULLBLACK and UNLOSS.
     */
    DeviceStateEnum(int bindState,int appplyType,String typeName) {
        this.bindState = bindState;
        this.appplyType = appplyType;
        this.typeName=typeName;
    }

    public int bindState=-10;
    public int appplyType = -10;
    public String typeName ;





    /**
     * Returns the apply type of the first constant with this bindState, or 0 when none matches.
     * For example, getApplyType(0) gives 2 from UNBIND, because UNBIND precedes UNPULLBLACK (5)
     * and UNLOSS (6).
     */
    public static int getApplyType(int bindState){
        int applyType =0;
        for (DeviceStateEnum d :values()) {
            if(d.bindState==bindState){
                applyType =  d.appplyType;
                break;
            }
        }
        return applyType;
    }

    /**
     * Unknown apply types give 0, which is also UNBIND's bindState, so getBindState(99) and
     * getBindState(2) both return 0.
     */
    public static int getBindState(int  applyType){
        int bindState =0;
        for (DeviceStateEnum d :values()) {
            if(d.appplyType==applyType){
                bindState =  d.bindState;
                break;
            }
        }
        return bindState;
    }

    public static String getTypeName(int  applyType){
        String typeName ="";
        for (DeviceStateEnum d :values()) {
            if(d.appplyType==applyType){
                typeName =  d.typeName;
                break;
            }
        }
        return typeName;
    }
    /**
     * The first match wins, so getBindName(0) returns UNBIND's label rather than UNPULLBLACK's or
     * UNLOSS's, and an unknown state gives an empty string.
     */
    public static String getBindName(int  bindState){
        String typeName ="";
        for (DeviceStateEnum d :values()) {
            if(d.bindState==bindState){
                typeName =  d.typeName;
                break;
            }
        }
        return typeName;
    }

    /**
     * Returns true when Network.checkNetWork fails, and then shows a short Toast on the given
     * context, so it must run on a thread with a Looper, normally the UI thread.
     */
    public boolean isNotWork(Context context) {
        boolean notnet=false;
        if (!Network.checkNetWork(context)){
            Toast.makeText(context,"网络异常，请检查！",Toast.LENGTH_SHORT).show();
            notnet=true;
        }
        return  notnet;
    }

    /**
     * The context must be a DeviceSafeMainActivity, otherwise the casts throw ClassCastException.
     * The verify flag wins over the audit flag: check=1 gives IS_NEET_CHECK whatever audit is,
     * check=0 with audit=1 gives IS_NEET_AUDIT, and anything else gives OTHER.
     */
    public ISCheckEnum checkState(Context context)
    {
         int isNeedCheck=((DeviceSafeMainActivity)context).deviceSafeConfig.appVerifyPullBlack;
         int isNeedAudit=((DeviceSafeMainActivity)context).deviceSafeConfig.auditPullBlack;
        ISCheckEnum iSCheckEnum;
        if(isNeedCheck==1){
            // Both flags are written into the shared enum constant, so the returned value carries
            // the flags of the most recent call for every holder of that constant.
            ISCheckEnum.IS_NEET_CHECK.setIeedAuditValue(isNeedAudit);
            ISCheckEnum.IS_NEET_CHECK.setIneedCheckValue(isNeedCheck);
            iSCheckEnum=ISCheckEnum.IS_NEET_CHECK;
        }else if (isNeedAudit==1){
            ISCheckEnum.IS_NEET_AUDIT.setIeedAuditValue(isNeedAudit);
            ISCheckEnum.IS_NEET_AUDIT.setIneedCheckValue(isNeedCheck);
            iSCheckEnum= ISCheckEnum.IS_NEET_AUDIT;
        }else{
            ISCheckEnum.OTHER.setIeedAuditValue(isNeedAudit);
            ISCheckEnum.OTHER.setIneedCheckValue(isNeedCheck);
            iSCheckEnum= ISCheckEnum.OTHER;
        }
        return  iSCheckEnum;
    }

}
