/*
 * Holds the crash report endpoint URL as a single constant.
 */
package org.renreria.crash;

public class BaseService {

    public static final String BUGLY = "https://crash.example/v1/crash_report";
}
