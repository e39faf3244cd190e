package calendar.manager;

import android.support.annotation.NonNull;

import org.joda.time.LocalDate;

/**
 * {@link Formatter} - 格式注册接口
 */
public interface Formatter {
        /**
         * 获取周标识文本
         */
        String getDayName(@NonNull LocalDate date);

        /**
         * 获取头部标题，可根据当前状态切换标题
         *
         * @param state 状态位
         *              <p>
         *              {@link calendar.ConstantValues#Current_Month_State}
         *              {@link calendar.ConstantValues#Current_Day_State}
         */
        String getHeaderText(int state, @NonNull LocalDate date, @NonNull LocalDate dd, @NonNull LocalDate currentDate);

}
