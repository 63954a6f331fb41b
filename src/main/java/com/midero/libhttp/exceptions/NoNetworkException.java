/*
 * Unchecked exception for a missing network connection, carrying only a message.
 */
package com.midero.libhttp.exceptions;

/**
 * Describe: 网络没有连接的异常
 */

public class NoNetworkException extends RuntimeException {

    public NoNetworkException(String detailMessage) {
        super(detailMessage);
    }
}
