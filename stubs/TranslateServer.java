// Stand-in for the online translation service, which can't be reached here. It answers the app's
// translate endpoint on 127.0.0.1, word by word through the app's own dictionary (src/main/assets/words.txt):
// English to Gujarati for tl=gu, Gujarati to English for tl=en; a word it doesn't know stays as it is.
// The answer has the service's nested-array form, [[["translation","source text"]]].
// Run: java stubs/TranslateServer.java [port], then start the app with -Dtranslate.url=http://127.0.0.1:port/
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {

    public static HttpServer start(int port) throws IOException {
        Map<String, Map<String, String>> dictionaries = Map.of("gu", new HashMap<>(), "en", new HashMap<>());
        for (String line : Files.readAllLines(Path.of("src/main/assets/words.txt"))) {
            String[] entry = line.split("\t");
            String gujarati = entry[1].replace("[s]", "").replace("[/]", "");
            dictionaries.get("gu").put(entry[0], gujarati);
            dictionaries.get("en").put(gujarati, entry[0]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/translate_a/single", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            String text = query.getOrDefault("q", "");
            Map<String, String> dictionary = dictionaries.getOrDefault(query.get("tl"), Map.of());
            StringBuilder translation = new StringBuilder();
            // Text is split only on spaces, and each word is looked up lowercased or else kept as
            // it is, unlike the public service, which translates the text as a whole.
            for (String word : text.split(" ")) {
                translation.append(translation.length() > 0 ? " " : "").append(dictionary.getOrDefault(word.toLowerCase(), word));
            }
            byte[] body = ("[[[" + json(translation.toString()) + "," + json(text) + "]]]").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Translation stand-in on http://127.0.0.1:" + port + "/");
    }
}
