// Stand-in for the online translation server, which can't be had here. It answers
// GET /translate?text=..&from=..&to=.. from glossary.txt (a line per word: from, to, word,
// comma-separated translations): the first translation, and when there are more, "\n\n###dict"
// with one translation a line; an unknown word gets an empty reply.
package translator;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class TranslationServer {

    /** Starts the server on the port (0: any free one) of this machine. */
    public static HttpServer start(int port, String glossaryPath) throws IOException {
        Map<String, String[]> glossary = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(glossaryPath), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            glossary.put(fields[0] + fields[1] + fields[2], fields[3].split(","));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/translate", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
            }
            String[] translations = glossary.get(query.get("from") + query.get("to") + query.get("text").toLowerCase());
            String reply = "";
            if (translations != null) {
                reply = translations[0] + (translations.length > 1 ? "\n\n###dict" + String.join("\n", translations) : "");
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8085, "stubs/translator/glossary.txt");
    }
}
