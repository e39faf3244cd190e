package com.welbefen.kit.api.callback;

/**
 * Location source that the host app hands to MXKit.
 */
public interface MXLocationProvider {
}
