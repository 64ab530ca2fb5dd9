/*
 * Holds two HTTP header names, in lower case, as shared constants.
 */
package com.elvetor.wxapp.smstowx.common;

/**
 * 常量
 */
public class HttpConstants {
    public static final String EXPIRES = "expires";
    public static final String CACHE_CONTROL = "cache-control";
}
