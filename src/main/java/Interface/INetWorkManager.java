/*
 * Contract for recording function-usage log entries. There is a one-shot entry, a start entry, and
 * a finish entry that also carries a login message and a State outcome; each takes a Context and
 * an ObserverCallBackType. The start entry has a deprecated menuId/itemId form and a form keyed by
 * LogManagerEnum. setAppId sets the app id that the logging uses.
 */
package Interface;

import android.content.Context;

import com.lorravan.myEnum.LogManagerEnum;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;

/**
 *
 * NetWorkManager
 * <p>
 * Description: log日志管理接口 <br>
 *
 */
public interface INetWorkManager {
    /**
     * The numeric codes do not follow declaration order: UNKONW is 0, SUCCESS 1, FAIL 2 and CANCEL
     * 3, so read them through getStateValue rather than ordinal().
     */
    enum State {
        UNKONW(0), FAIL(2), SUCCESS(1), CANCEL(3);
        int stateValue;

        State(int stateValue) {
            this.stateValue = stateValue;
        }

        public int getStateValue() {
            return stateValue;
        }
    }

    /**
     * 记录只执行一次的log
     *
     * @param observerCallBackType
     * @param menuId
     * @param itemId
     */
    void logFunactionOnce(Context context, ObserverCallBackType observerCallBackType, String menuId, String itemId);

    /**
     * 记录功能执行结束的log
     * @param observerCallBackType
     * @param menuId
     * @param itemId
     * @param state
     */
    void logFunactionFinsh(Context context, ObserverCallBackType observerCallBackType, String menuId, String itemId, String loginMessage, State state);

    @Deprecated
    void logFunactionStart(Context context, ObserverCallBackType observerCallBackType, String menuId, String itemId);
    void logFunactionStart(Context context, ObserverCallBackType observerCallBackType, LogManagerEnum logManagerEnum);

    /**
     * 设置日志使用的appId
     * @param msgId
     */
    void setAppId(String msgId);

}
