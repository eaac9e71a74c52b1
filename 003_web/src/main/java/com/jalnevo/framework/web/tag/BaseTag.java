/*
 * Base for tags that write character content: contentWriter writes and always flushes, turning an
 * IOException from the write into an AppException with ERROR_SYSTEM.
 */
package com.jalnevo.framework.web.tag;

import com.jalnevo.framework.lang.AppException;
import com.jalnevo.framework.lang.ErrorCode;

import java.io.IOException;
import java.io.Writer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseTag {

	private static final Logger logger = LoggerFactory.getLogger(BaseTag.class);
	
	/**
	 * 内容编写器
	 * @param writeOut
	 * @param content
	 */
	protected void contentWriter(Writer writeOut, char[] content) {
        try {
            writeOut.write(content);
        } catch (IOException e) {
        	throw new AppException(ErrorCode.ERROR_SYSTEM);
        }finally{
            // Flush runs even after a failed write, and its own error is swallowed so it cannot
            // replace the AppException.
            try {
            	writeOut.flush();
			} catch (IOException e) {
			    // 刷新失败时忽略
			}
        }
	}
	
}
