/*
 * Pairs a Date string with a State string; unlike its siblings it isn't Serializable.
 */
package com.lorravan.proxy.doman.schedulebean;

public class countInfoBean {

    public String Date;
    public String State;

}
