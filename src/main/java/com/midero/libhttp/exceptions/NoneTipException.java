/*
 * Unchecked exception that carries only a detail message, for errors needing no tip.
 */
package com.midero.libhttp.exceptions;

/**
 * Describe 无提示的异常
 */

public class NoneTipException extends RuntimeException {

    public NoneTipException(String detailMessage) {
        super(detailMessage);
    }
}
