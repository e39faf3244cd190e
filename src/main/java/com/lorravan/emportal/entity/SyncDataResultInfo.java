package com.lorravan.emportal.entity;

/**
 * Reply of the address-book and profile requests: Result carries the address of the data file or the saved value.
 */
public class SyncDataResultInfo extends MobileDataResultInfo<String> {
}
