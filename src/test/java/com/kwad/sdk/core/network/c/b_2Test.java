/*
 * Checks that b_2's GET, POST, response-only GET and ranged download each reach a real HTTP server
 * and return its status and body. An in-process JDK HttpServer on a free loopback port answers
 * every request. It echoes the method, the X-Ad header and the body, or, when a Range header is
 * present, returns a slice of a fixed ten-character string.
 */
package com.kwad.sdk.core.network.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.core.network.c_2;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {

  private HttpServer server;
  private String base;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port; base is read back from the address after start.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String range = exchange.getRequestHeaders().getFirst("Range");
      String answer = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Ad")
          + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
      if (range != null) {
        // All non-digits are stripped from the Range value, so "bytes=4-" gives 4 and the answer
        // is "456789".
        answer = "0123456789".substring(Integer.parseInt(range.replaceAll("\\D", "")));
      }
      byte[] bytes = answer.getBytes("UTF-8");
      // /missing gives 404, a ranged request gives 206, and everything else gives 200.
      exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : range == null ? 200 : 206, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  @Test
  public void forwardsCallsToTheHttpHelper() throws Exception {
    b_2 proxy = new b_2();
    c_2 get = proxy.doGet(base + "/get", Collections.singletonMap("X-Ad", "7"));
    assertEquals(200, get.code);
    // The trailing space comes from the empty GET body.
    assertEquals("GET 7 ", get.body);

    c_2 post = proxy.doPost(base + "/post", null, new JSONObject().put("a", 1));
    // No headers are passed, so getFirst("X-Ad") gives null and the echo contains "null".
    assertEquals("POST null {\"a\":1}", post.body);

    assertEquals(404, proxy.doGetWithoutResponse(base + "/missing", null).code);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Offset 4 must turn into a Range request, since only then does the server return "456789".
    assertTrue(proxy.downloadUrlToStream(base + "/file", out, 4, null));
    assertEquals("456789", out.toString("UTF-8"));
  }
}
