package com.welbefen.kit.internal.circle;

/**
 * What happened to a message on its detail screen; handed back to the list so it can update or drop it.
 */
public enum MessageOperator {
    UPDATE, DELETE
}
