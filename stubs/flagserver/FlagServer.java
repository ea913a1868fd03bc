package flagserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the flags server: on loopback, serves flags and keeps each posted event. */
public final class FlagServer {
  public final HttpServer server;

  public volatile String flags = "{}";

  public volatile int eventStatus = 200;

  public final List<String> events = new CopyOnWriteArrayList<>();

  public FlagServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext(
        "/",
        exchange -> {
          // GET /flags serves the flags; POST /events keeps the body and answers eventStatus.
          boolean post = exchange.getRequestMethod().equals("POST");
          if (post) {
            events.add(new String(exchange.getRequestBody().readAllBytes()));
          }
          byte[] body = (post ? "{}" : flags).getBytes();
          exchange.sendResponseHeaders(post ? eventStatus : 200, body.length);
          exchange.getResponseBody().write(body);
          exchange.close();
        });
    server.start();
  }

  public String url() {
    return "http://localhost:" + server.getAddress().getPort();
  }
}
