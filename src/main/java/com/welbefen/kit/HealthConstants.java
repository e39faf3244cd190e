/*
 * String constants used as keys for health data: a name, initial and today's step values, and an
 * install marker.
 */
package com.welbefen.kit;

public class HealthConstants {
    public static final String HEALTH_SP_NAME = "health_sp_name";

    public static final String HEALTH_SP_INIT_STEP = "health_sp_init_step";
    public static final String HEALTH_SP_TODAY_STEP = "health_sp_today_step";

    public static final String HEALTH_INSTALL = "health_install";
}
