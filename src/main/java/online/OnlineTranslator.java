package online;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Asks the translation server; its address is the system property translator.url. */
public class OnlineTranslator {

    /**
     * The server's reply: the translation, optionally followed by "\n\n###dict" and one
     * dictionary translation a line. Failures throw.
     */
    public static String translate(String text, String from, String to) throws IOException {
        // The from and to codes are appended without encoding, so they must already be URL-safe,
        // such as fi and ru.
        URL url = new URL(System.getProperty("translator.url", "http://localhost:8085/translate")
                + "?text=" + URLEncoder.encode(text, "UTF-8") + "&from=" + from + "&to=" + to);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Timeouts are in milliseconds: 5 s to connect, then 10 s for each read.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // For an HTTP error status, getInputStream throws an IOException that reaches the caller.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            // The reply is decoded as UTF-8, whatever charset the server declares.
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
