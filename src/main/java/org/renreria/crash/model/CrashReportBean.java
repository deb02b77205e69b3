/*
 * Response bean with only a status code.
 */
package org.renreria.crash.model;

public class CrashReportBean {

    private int code;

    public int getCode() {
        return code;
    }
}
