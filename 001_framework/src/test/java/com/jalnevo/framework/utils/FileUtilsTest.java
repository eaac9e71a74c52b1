/*
 * Checks that readFileInputStream opens a class-path resource, and that it returns null rather
 * than throwing for a name that does not exist.
 */
package com.jalnevo.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

public class FileUtilsTest {

    @Test
    public void readsClassPathResourceAndMissingGivesNull() throws Exception {
        try (InputStream in = FileUtils.readFileInputStream("fileutils.txt")) {
            assertEquals("hello", new Scanner(in, "UTF-8").next());
        }
        assertNull(FileUtils.readFileInputStream("no-such-file.txt"));
    }
}
