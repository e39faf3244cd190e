package com.welbefen.kit;

/**
 * 空的占位类
 */
public class EmptyPlaceholder {
}
