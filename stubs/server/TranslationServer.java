// Stand-in for the translation server that MainActivity.langtolang calls, which cannot be
// reached from here. A plain HTTP server on 127.0.0.1 that answers
// GET /api/v1.5/tr.json/translate?key=...&lang=de-en|en-de&text=... by translating word by word
// from a small German-English glossary; unknown words and all between words stay as they are.
// Start: java stubs/server/TranslationServer.java PORT
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationServer {

	private static final String[] GLOSSARY = { "guten", "good", "tag", "day", "morgen", "morning",
			"abend", "evening", "nacht", "night", "hallo", "hello", "welt", "world", "danke", "thanks",
			"ja", "yes", "nein", "no", "ich", "I", "du", "you", "bin", "am", "bist", "are", "ist", "is",
			"das", "the", "ein", "a", "haus", "house", "buch", "book", "wasser", "water", "und", "and",
			"sprechen", "speak", "deutsch", "German", "englisch", "English" };

	private static final Map<String, String> DE_EN = new HashMap<>(), EN_DE = new HashMap<>();

	static {
		for (int i = 0; i < GLOSSARY.length; i += 2) {
			DE_EN.put(GLOSSARY[i], GLOSSARY[i + 1]);
			EN_DE.put(GLOSSARY[i + 1].toLowerCase(), GLOSSARY[i]);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Starts the server on 127.0.0.1 at port, or at a free port for 0. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/v1.5/tr.json/translate", TranslationServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
		}
		// The key parameter is parsed but never checked, so any key, or none, gets an answer; the
		// real service checks the key and answers a wrong one with an error code instead of a
		// translation.
		String lang = query.getOrDefault("lang", "");
		Map<String, String> glossary = lang.equals("de-en") ? DE_EN : lang.equals("en-de") ? EN_DE : null;
		String body;
		int status;
		if (glossary == null) {
			status = 501;
			body = "{\"code\":501,\"message\":\"The specified translation direction is not supported\"}";
		} else {
			status = 200;
			body = "{\"code\":200,\"lang\":\"" + lang + "\",\"text\":[\""
					+ escape(translate(query.getOrDefault("text", ""), glossary)) + "\"]}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Replaces each known word, keeping a capital first letter; the rest stays as it is. */
	static String translate(String text, Map<String, String> glossary) {
		Matcher word = Pattern.compile("\\p{L}+").matcher(text);
		StringBuilder out = new StringBuilder();
		while (word.find()) {
			String found = word.group();
			String translated = glossary.getOrDefault(found.toLowerCase(), found);
			if (Character.isUpperCase(found.charAt(0))) {
				translated = Character.toUpperCase(translated.charAt(0)) + translated.substring(1);
			}
			word.appendReplacement(out, Matcher.quoteReplacement(translated));
		}
		word.appendTail(out);
		return out.toString();
	}

	private static String escape(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c == '\n') {
				out.append("\\n");
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
