/*
 * Common response envelope holding a numeric status code and a message; LoginInfoBean and
 * LoginReturn extend it, and the dialogs read both fields from it.
 */
package com.eltator.gamesdk.net.model;

public class BaseDataV2 {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
