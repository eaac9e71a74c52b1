/*
 * Sends one UTF-8 request over a new TCP socket and reads the reply line by line until the joined
 * text ends with a caller-given marker or the stream ends. Requests and replies carrying PWD, pwd
 * or SignIn markers are kept out of the info log. Exceptions are caught and logged, not thrown, so
 * a failure before the reply is stored returns an empty string.
 */
package com.jalnevo.framework.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketClient {

    private static Logger logger = LoggerFactory.getLogger(SocketClient.class);
    private static final String charset = "UTF-8";

    /**
     * 发送消息到指定的IP和端口
     *
     * @param serverName
     * @param serverPort
     * @param request
     * @param endsFlag
     * @param timeoutMS
     * @return String
     */
    public static String getDataByPost(String serverName, int serverPort, final String request, final String endsFlag, int timeoutMS) {
        OutputStream outputStream = null;
        BufferedReader in = null;
        StringBuffer strBuf = new StringBuffer();
        Socket s = null;
        try {
            // Encoding happens before the socket opens, so a null request fails here and the
            // method returns an empty string.
            byte[] data = request.getBytes(charset);
            s = new Socket(serverName, serverPort);
            // Each blocking read waits at most timeoutMS; a timeout throws, is caught below and
            // gives an empty result, while zero means no limit.
            s.setSoTimeout(timeoutMS);
            outputStream = s.getOutputStream();
            outputStream.write(data);

            if (!request.contains("PWD") && !request.contains("SignIn") && !request.contains("pwd")) {
                logger.info("请求:" + request);
            }
            in = new BufferedReader(new InputStreamReader(s.getInputStream(), charset));
            String line = in.readLine();
            String info = "";
            while (line != null) {
                // readLine strips line terminators, so lines are joined with nothing between them;
                // e.g. lines "AB" and "CD</end>" give "ABCD</end>", which ends the loop when
                // endsFlag is "</end>".
                info += line;
                if (info.endsWith(endsFlag)) {
                    break;
                }
                line = in.readLine();
            }
            strBuf.append(info);
            // Unlike the request check, this also hides the reply when the reply itself contains
            // PWD.
            if (!info.contains("PWD") && !request.contains("PWD") && !request.contains("SignIn") && !request.contains("pwd")) {
                logger.info("银行返回:" + info);
            }
        } catch (Exception e) {

            e.printStackTrace();
            logger.error("error happens in SocketClient.getDataByPost() and error message is  : " + e.getMessage());
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (in != null) {
                    in.close();
                }
                if (s != null) {
                    s.close();
                }
            } catch (Exception e) {
                logger.error("error happens in SocketClient.getDataByPost() and error message is  :" + e.getMessage());
            }

        }
        return strBuf.toString();
    }


}
