/*
 * Stand-in for the game's center server (the real one is not rebuilt here). It listens on
 * 127.0.0.1 at the port that src/main/assets/sdkConfig.txt names, prints the form fields of each
 * POST to /connector/client, and answers "success" to func=device.
 * Run: java stubs/center/CenterServer.java [port]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class CenterServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18600;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/connector/client", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String func = "";
            System.out.println("[center] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            for (String field : body.split("&")) {
                String[] pair = field.split("=", 2);
                String value = pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "";
                System.out.println("[center]   " + pair[0] + " = " + value);
                if (pair[0].equals("func")) {
                    func = value;
                }
            }
            byte[] answer = (func.equals("device") ? "success" : "unknown func").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("[center] listening on 127.0.0.1:" + port);
    }
}
