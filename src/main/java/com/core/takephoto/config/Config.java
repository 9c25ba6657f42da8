package com.core.takephoto.config;

/**
 * 常用常量配置.
 */
public interface Config {

    /**
     * The constant DEBUG.
     */
    static boolean DEBUG = false;
}
