/*
 * Unchecked exception carrying a message and an integer error code; the code stays 0 unless the
 * two-argument constructor or setErrorCode sets it.
 */
package com.midero.libhttp.exceptions;

/**
 * Describe: 带错误码的提示异常
 */

public class TipException extends RuntimeException {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public TipException(String detailMessage) {
        super(detailMessage);
    }

    public TipException(String detailMessage, int code) {
        super(detailMessage);
        this.errorCode = code;
    }
}
