package com.lorravan.commonx.base.task;

/**
 * 任务队列的执行优先级
 */
public enum Priority {
    /**
     * ui线程任务的最高优先级
     */
    UI_TOP,
    /**
     * ui线程任务的普通优先级
     */
    UI_NORMAL,
    /**
     * ui线程的最低优先级
     */
    UI_LOW,

    /**
     * 默认优先级
     */
    DEFAULT,

    /**
     * 后台线程的最高优先级
     */
    BG_TOP,
    /**
     * 后台线程的普通优先级
     */
    BG_NORMAL,
    /**
     * 后台线程的最低优先级
     */
    BG_LOW
}
