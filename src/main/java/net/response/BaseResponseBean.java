package net.response;

/**
 * The envelope of every response: a status code and a message to show. Each subclass adds its own
 * data field.
 */
public class BaseResponseBean {
    public static final int CODE_OK = 200;
    public static final int CODE_TOKEN_INVALID = 401;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
