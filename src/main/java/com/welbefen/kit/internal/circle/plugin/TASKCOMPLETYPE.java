package com.welbefen.kit.internal.circle.plugin;

/**
 * Completion filter of a task list: all tasks, finished ones or unfinished ones.
 */
public enum TASKCOMPLETYPE {
    TASK_COMPLETION_ALL, TASK_COMPLETION_YES, TASK_COMPLETION_NO
}
