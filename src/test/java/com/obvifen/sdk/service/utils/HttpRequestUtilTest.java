/*
 * Tests the HTTP helper against local endpoints. A port known to be closed serves a request that
 * must fail. A JDK HttpServer that echoes the method and query it receives serves the GET test.
 */
package com.obvifen.sdk.service.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest {

    @Test
    public void aRequestWhoseAttemptsAllFailThrows() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port with no listener, so
        // connection attempts are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            // The final argument 2 is the attempt count. When all attempts fail, doRequest must
            // throw rather than return.
            HttpRequestUtil.doRequest("http://127.0.0.1:" + closedPort + "/report_sdk.php", Collections.singletonMap("uid", "1"), 2);
            fail("no exception");
        } catch (Exception expected) {
        }
    }

    @Test
    public void sendGetSendsAGetWithItsQuery() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Echoing "METHOD query" lets one assertion check both the GET method and the "a=1"
            // query.
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            assertEquals("GET a=1", HttpRequestUtil.sendGet("http://127.0.0.1:" + server.getAddress().getPort() + "/", "a=1", 5000));
        } finally {
            // stop(0) stops the server at once, even when the assertion has failed.
            server.stop(0);
        }
    }
}
