/*
 * Callback for user sync completion and for progress text; the nested default class ignores both
 * calls, so callers can pass it where no handling is needed.
 */
package lorravan.com.componentlibrary.listener;

public interface CallBackSuccess {

    void sysUserSuccess(boolean isNeed);
    void setProgressbar(String pro);

    public static class DefalutCallBackSuccess implements CallBackSuccess{

        @Override
        public void sysUserSuccess(boolean isNeed) {

        }

        @Override
        public void setProgressbar(String pro) {

        }
    }
}
