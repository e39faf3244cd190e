package calendar;

/**
 * 默认值类
 */
public class ConstantValues {
        /**
         * 显示当月状态
         */
        public static final int Current_Month_State = 0;
        /**
         * 显示当天状态
         */
        public static final int Current_Day_State = 1;

    /**
     * 添加状态
     */
    public static final int ADD_STATE = 100;

    /**
     * 编辑状态
     */
    public static final int EDIT_STATE = 200;
}
