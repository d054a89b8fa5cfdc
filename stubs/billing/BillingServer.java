// Stand-in for the VIP/key billing server that the main menu asks: an HTTP server on this machine
// that answers every request "unpaid", a list that names no user ("|"), so no profile is VIP on
// the server and the game's 7-day rule applies. It logs each request.
// Run: java stubs/billing/BillingServer.java [port=8787]   (paths /vip and /key)

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BillingServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> unpaid");
            byte[] body = "|".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("billing stand-in on http://127.0.0.1:" + port + "/vip and /key, answering unpaid");
    }
}
