/*
 * String result codes: plain success and fail, plus error codes tagged with a human-readable
 * Description annotation.
 */
package com.jalnevo.framework.lang;

public class ErrorCode {

    public final static String SUCCESS = "success";

    public final static String FAIL = "fail";

    @Description("系统内部异常")
    public final static String ERROR_SYSTEM = "error.system";

    /**
     * 远程调用错误
     */
    @Description("系统内部异常")
    public static final String ERROR_REMOTE_INVOKE  = "error.remote.invoke";

}
