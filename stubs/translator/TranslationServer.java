// Stand-in for the online translation server, which can't be had here. GET /translate?text=&from=&to=
// is answered from glossary.txt (from, to, word, translations): the first translation, and with more
// than one, "\n\n###dict" and a translation a line; an unknown word gets an empty reply.
package translator;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class TranslationServer {

    /** Starts the server on this machine's port (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        Map<String, String[]> glossary = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/translator/glossary.txt"))) {
            String[] fields = line.split("\t");
            glossary.put(fields[0] + fields[1] + fields[2], fields[3].split(","));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/translate", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                query.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], "UTF-8"));
            }
            String[] translations = glossary.get(query.get("from") + query.get("to") + query.get("text").toLowerCase());
            String reply = translations == null ? "" : translations[0] + (translations.length > 1 ? "\n\n###dict" + String.join("\n", translations) : "");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
