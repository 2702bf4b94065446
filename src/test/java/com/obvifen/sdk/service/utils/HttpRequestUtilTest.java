package com.obvifen.sdk.service.utils;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest {

    @Test
    public void aRequestWhoseAttemptsAllFailThrows() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            HttpRequestUtil.doRequest("http://127.0.0.1:" + closedPort + "/report_sdk.php", Collections.singletonMap("uid", "1"), 2);
            fail("no exception");
        } catch (Exception expected) {
        }
    }
}
