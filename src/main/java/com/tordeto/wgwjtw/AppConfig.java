/*
 * Holds the logging switch that LogUtil checks before every write.
 */
package com.tordeto.wgwjtw;

/**
 * 功能介绍：APP相关信息
 */

public class AppConfig {

    public static boolean LOG_DEBUG = true;//LOG打印开关
}
