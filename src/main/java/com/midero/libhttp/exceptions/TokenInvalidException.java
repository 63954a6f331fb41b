/*
 * Unchecked exception for an invalid token, carrying only a detail message.
 */
package com.midero.libhttp.exceptions;

/**
 * Describe: token失效异常
 */

public class TokenInvalidException extends RuntimeException {

    public TokenInvalidException(String detailMessage) {
        super(detailMessage);
    }
}
