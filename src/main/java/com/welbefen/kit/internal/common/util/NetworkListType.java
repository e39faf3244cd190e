package com.welbefen.kit.internal.common.util;

/**
 * The external network lists. The order is the order of the tabs that show them.
 */
public enum NetworkListType {
    NETWORK_OURS, NETWORK_MINE, NETWORK_RELETAVE
}
