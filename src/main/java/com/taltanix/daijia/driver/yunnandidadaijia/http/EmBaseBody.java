/*
 * Gson fills these private fields from the server's JSON reply, and with only getters exposed,
 * callers can read a reply but not change it.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.http;

/**
 * 服务器返回的基本结构，code为0表示成功
 */
public class EmBaseBody {

    private int code;
    private String message;
    private String token;//登录成功时返回

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
