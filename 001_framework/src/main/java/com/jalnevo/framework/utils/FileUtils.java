package com.jalnevo.framework.utils;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resources load through the system class loader, so location is a classpath path; a missing
 * resource yields null.
 */
public class FileUtils {
    private static Logger logger = LoggerFactory.getLogger(FileUtils.class);

    /**
     * read file input stream
     *
     * @param location
     *            location includes file name ,location is relative to src
     */
    public static final InputStream readFileInputStream(String location) {
        // try to load the CONFIG file location
        return ClassLoader.getSystemResourceAsStream(location);
    }

}
