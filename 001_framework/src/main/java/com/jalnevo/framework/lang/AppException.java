/*
 * Unchecked exception that carries an error code beside its message, so callers can branch on
 * getErrorCode instead of parsing text.
 */
package com.jalnevo.framework.lang;

/**
 * <p>Description: 应用异常，携带错误码</p>
 */
public class AppException extends RuntimeException {
    private static final long serialVersionUID = 5043271630594458421L;

    private final String errorCode;

    /**
     * @param errorCode 错误码，同时作为异常信息
     */
    public AppException(String errorCode) {
        // With one argument the code also serves as the message: new AppException("error.system")
        // has both set to that string.
        this(errorCode, errorCode);
    }

    /**
     * @param errorCode 错误码
     * @param errorMsg  异常信息
     */
    public AppException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
