/*
 * Immutable pair of an error code and a message, both set once in the constructor.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.update;

/**
 * 更新过程中的错误：错误码和错误信息
 */
public class UpdateError {

    public final int code;
    public final String message;

    public UpdateError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
