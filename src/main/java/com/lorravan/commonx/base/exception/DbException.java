package com.lorravan.commonx.base.exception;

/**
 * Failure of the store behind the download list.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }
}
