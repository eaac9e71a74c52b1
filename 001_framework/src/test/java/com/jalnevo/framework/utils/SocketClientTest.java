/*
 * Tests getDataByPost against a loopback server socket run on a second thread. The request bytes
 * must reach the server, and the reply must be read only up to the end flag. A second case checks
 * that a refused connection gives an empty string.
 */
package com.jalnevo.framework.utils;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketClientTest {

    @Test
    public void replyLinesAreJoinedUpToTheEndFlag() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getLocalPort, so the
        // test never clashes with a fixed port.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final byte[] received = new byte[5];
        Thread serverThread = new Thread(new Runnable() {
            public void run() {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    // read may return fewer bytes than asked for, so the loop keeps reading until
                    // all five bytes of "HELLO" have arrived before it replies.
                    for (int n = 0; n < received.length; ) {
                        n += in.read(received, n, received.length - n);
                    }
                    OutputStream out = s.getOutputStream();
                    // The reply spans several lines and goes on past the flag. The expected result
                    // joins the first two lines without the line break and stops at the line
                    // holding #END, so "after" is dropped.
                    out.write("<a>\n中文</a>#END\nafter\n".getBytes("UTF-8"));
                    out.flush();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        serverThread.start();
        String reply = SocketClient.getDataByPost("127.0.0.1", server.getLocalPort(), "HELLO", "#END", 5000);
        serverThread.join(5000);
        server.close();
        assertEquals("HELLO", new String(received, "UTF-8"));
        assertEquals("<a>中文</a>#END", reply);
    }

    @Test
    public void nothingListeningGivesEmptyString() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        // Closing the socket frees the port, so the connect is refused and the method must return
        // "" instead of throwing.
        closed.close();
        assertEquals("", SocketClient.getDataByPost("127.0.0.1", port, "HELLO", "#END", 1000));
    }
}
