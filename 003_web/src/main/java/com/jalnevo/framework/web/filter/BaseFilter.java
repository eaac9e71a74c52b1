/*
 * Provides a base servlet filter that forces UTF8 encoding, lets whitelisted paths through
 * untouched, optionally logs each other request's client address, session id and parameters as
 * JSON, and then asks the subclass whether to continue. init stores the filter config, parses the
 * whiteListURL, logFilterArgs and recordLog init parameters, and then calls the no-argument init
 * hook, so subclasses see the parsed settings in that hook. For a non-whitelisted request,
 * doFilter logs, calls requestFilter, and only on true calls the overridable three-argument
 * doFilter, which by default passes on to the chain. The FastJSON value filter shortens long
 * parameter values and replaces listed sensitive ones with their lengths.
 */
package com.jalnevo.framework.web.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.jalnevo.framework.utils.StringUtils;
import com.jalnevo.framework.web.util.WebUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

public abstract class BaseFilter implements Filter {
    private static final Logger logger = LoggerFactory.getLogger("Access");

    private FilterConfig config = null;

    /**
     * Any one of comma, space, semicolon, CR or LF separates entries in the init parameters.
     */
    private final String URL_SPLIT_PATTERN = "[, ;\r\n]";

    private final String CHARSET_UTF8 = "UTF8";

    private String[] whiteListURLs = null;

    /**
     * Names of parameters whose values are logged only as their lengths; filled by initConfig.
     */
    private Set logFilterArgs = null;

    private final String[] NULL_STRING_ARRAY = new String[0];

    private final PathMatcher pathMatcher = new AntPathMatcher();

    /**
     * Set from the recordLog init parameter; stays false unless that parameter reads true or 1, in
     * any case.
     */
    private boolean recordLog = false;

    /**
     * Called by FastJSON for each entry of the parameter map; when logFilterArgs is set, String[]
     * values are copied and rewritten for the log line, any other non-null value becomes null, and
     * on an exception the original value is kept.
     */
    private ValueFilter valueFilter = new ValueFilter() {
        @Override
        public Object process(Object source, String name, Object value) {
            Object result = value;

            if ((logFilterArgs != null) && (value != null)) {
                try {
                    // 当前仅对数组字段做格式化。
                    if (!(value instanceof String[])) {
                        return null;
                    }
                    // 复制一份,避免改写请求本身的参数值
                    String[] arr = ((String[]) value).clone();
                    // 敏感参数不应记录到日志中
                    if (logFilterArgs.contains(name)) {
                        result = formatSensitiveStr(arr);
                    } else {
                        result = arrayToStr(arr);
                    }
                } catch (Throwable t) {
                    logger.error("FastJSON过滤异常", t);
                }
                return result;
            } else {
                return result;
            }
        }
    };

    /**
     * Order matters: the config must be stored before initConfig reads it, and the hook runs last
     * so overrides can rely on getConfig and the parsed settings.
     */
    public final void init(FilterConfig config) throws ServletException {
        this.config = config;
        this.initConfig();
        this.init();
    }

    public void init() throws ServletException {
        // 钩子函数,在容器启动后需要执行的初始化动作
    }

    /**
     * 根据白名单,决定当前请求是否被过滤还是放行
     */
    public final void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        // Set before any parameter is read, since the request encoding has no effect once the
        // parameters have been parsed.
        request.setCharacterEncoding(CHARSET_UTF8);
        response.setCharacterEncoding(CHARSET_UTF8);

        // Doubled slashes are collapsed so that a path like /a//b is matched as /a/b against the
        // whitelist.
        String currentURL = httpRequest.getServletPath().replaceAll("//", "/");
        // Whitelisted paths skip both logging and requestFilter.
        if (this.isWhiteURL(currentURL)) {
            chain.doFilter(request, response);
            return;
        }
        // 打印记录客户端请求参数的日志
        if (recordLog) {
            logger.info("{}|{}", currentURL, this.formatRequestParamToJSON(httpRequest));
        }
        // On false nothing further is called, so the request never reaches later filters or its
        // target.
        if (this.requestFilter(httpRequest, httpResponse, currentURL)) {
            this.doFilter(httpRequest, httpResponse, chain);
        } else {
            return;
        }
    }

    /**
     * 返回当前请求的全部参数,并封装在JSON字符串中
     * 
     * @param request
     * @return JSON格式参数字符串
     */
    private String formatRequestParamToJSON(HttpServletRequest request) {
        Map<String, String[]> allParameter = request.getParameterMap();
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append(WebUtil.getIpAddr(request));

        // getSession(false) keeps logging from creating a session; when there is none, the id
        // field is empty and the line reads ip||json.
        HttpSession httpSession = request.getSession(false);
        logBuffer.append("|").append((httpSession == null) ? "" : httpSession.getId());
        logBuffer.append("|").append(JSON.toJSONString(allParameter, valueFilter));

        return logBuffer.toString();
    }

    private boolean isWhiteURL(String currentURL) {
        for (String whiteURL : whiteListURLs) {
            if (pathMatcher.match(whiteURL, currentURL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求过滤
     * 
     * @param request
     * @param response
     * @param currentURL
     * @return false:过滤当前请求;true:继续后续的过滤器处理
     * @throws IOException
     * @throws ServletException
     */
    public boolean requestFilter(HttpServletRequest request, HttpServletResponse response, String currentURL)
            throws IOException, ServletException {
        return true;// 默认:继续后续的过滤器处理
    }

    /**
     * Reached only when requestFilter returned true; an override that does not call chain.doFilter
     * ends processing there.
     */
    public void doFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        chain.doFilter(request, response);
    }

    public void destroy() {
    }

    private void initConfig() {
        String whiteListURLStr = config.getInitParameter("whiteListURL");
        this.whiteListURLs = strToArray(whiteListURLStr);
        String logFilterArgsStr = config.getInitParameter("logFilterArgs");
        String[] filterArgsArray = strToArray(logFilterArgsStr);
        if (filterArgsArray != null) {
            this.logFilterArgs = new HashSet<String>();
            this.logFilterArgs.addAll(Arrays.asList(filterArgsArray));
        }
        String needLog = config.getInitParameter("recordLog");
        // Upper-casing makes the check case-insensitive, so true, True and 1 all enable logging; a
        // missing parameter leaves it false.
        if (needLog != null) {
            needLog = needLog.toUpperCase();
            this.recordLog = "TRUE".equals(needLog) || "1".equals(needLog);
        }
    }

    /**
     * Splits on the separator pattern, trims each piece and drops empty ones, e.g. "/a, /b;;/c"
     * gives [/a, /b, /c]; null gives an empty array, so a missing whitelist matches nothing.
     */
    private String[] strToArray(String urlStr) {
        if (urlStr == null) {
            return NULL_STRING_ARRAY;
        } else {
            String[] urlArray = urlStr.split(URL_SPLIT_PATTERN);
            List<String> urlList = new ArrayList<String>();
            for (String url : urlArray) {
                url = url.trim();
                if (url.length() != 0) {
                    urlList.add(url);
                }
            }
            return urlList.toArray(NULL_STRING_ARRAY);
        }
    }

    public FilterConfig getConfig() {
        return config;
    }

    private Object arrayToStr(String[] arr) {
        // A single value is logged as a plain string rather than a one-element array; multi-value
        // arrays are shortened in place, which is why the caller passes a clone.
        if (1 == arr.length) {
            String first = arr[0];
            return (first.length() > 100) ? formatTooLong(first) : first;
        }
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (arr[i].length() > 100) ? formatTooLong(arr[i]) : arr[i];
        }
        return arr;
    }

    /**
     * Keeps the first 100 characters and appends the full length, so a 150-character value becomes
     * its first 100 characters followed by ...(150).
     */
    private String formatTooLong(String value) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(StringUtils.substring(value, 0, 100)).append("...(").append(value.length()).append(")");
        return strBuf.toString();
    }

    /**
     * Logs only each value's length with an L suffix, so password=secret appears as 6L; an empty
     * array is returned unchanged.
     */
    private Object formatSensitiveStr(String[] arr) {
        int arrLength = arr.length;
        if (1 == arrLength) {
            return new StringBuilder(String.valueOf(arr[0].length())).append("L").toString();
        } else if (arrLength > 0) {
            for (int i = 0; i < arrLength; i++) {
                arr[i] = new StringBuilder(String.valueOf(arr[i].length())).append("L").toString();
            }
            return arr;
        } else {
            return arr;
        }
    }
}
