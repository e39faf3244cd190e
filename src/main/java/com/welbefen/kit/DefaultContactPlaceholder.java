package com.welbefen.kit;

/**
 * Declares no fields or methods and holds no state or behavior.
 */
public class DefaultContactPlaceholder {
}
