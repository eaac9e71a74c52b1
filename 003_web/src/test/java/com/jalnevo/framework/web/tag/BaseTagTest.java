/*
 * Tests BaseTag.contentWriter through TextTag, which only exposes it. Text must reach the writer
 * and be flushed, and a writer failure must become an AppException.
 */
package com.jalnevo.framework.web.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalnevo.framework.lang.AppException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.junit.Test;

public class BaseTagTest {

    static class TextTag extends BaseTag {
        void write(Writer out, String text) {
            contentWriter(out, text.toCharArray());
        }
    }

    @Test
    public void contentIsWrittenAndFlushed() {
        StringWriter target = new StringWriter();
        // The BufferedWriter holds text until it is flushed, so seeing the text in target shows
        // that contentWriter flushes.
        new TextTag().write(new BufferedWriter(target), "<b>标签</b>");
        assertEquals("<b>标签</b>", target.toString());
    }

    @Test
    public void failingWriterRaisesSystemError() {
        // Every write on this writer throws IOException, and contentWriter must turn that into an
        // AppException with code error.system.
        Writer broken = new Writer() {
            public void write(char[] cbuf, int off, int len) throws IOException {
                throw new IOException("closed");
            }

            public void flush() {
            }

            public void close() {
            }
        };
        try {
            new TextTag().write(broken, "x");
            fail();
        } catch (AppException e) {
            assertEquals("error.system", e.getErrorCode());
        }
    }
}
