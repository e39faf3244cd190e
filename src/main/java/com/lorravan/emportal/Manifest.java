/*
 * Holds two custom permission name strings, nested as Manifest.permission the way the platform's
 * generated class is.
 */
package com.lorravan.emportal;

/**
 * 系统
 * 权限
 */
public final class Manifest {
    public static final class permission {
        public static final String signature = "com.gov.edu.emportal.permission.signature";
        public static final String SIGNIGNATURE = "com.gov.edu.emportal.permission.SIGNIGNATURE";
    }
}
