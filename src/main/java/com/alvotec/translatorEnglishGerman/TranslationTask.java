package com.alvotec.translatorEnglishGerman;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a translation on its own thread. running stays true until the request has ended,
 * however it ended; getResult then holds the JSON text of the answer's "text" value, for
 * example ["Good day"], or null if the request failed.
 */
public class TranslationTask extends Thread {

	volatile boolean running = true;
	private final String url;
	private String result;

	public TranslationTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try (InputStream in = new URL(url).openStream()) {
			String response = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			result = new JSONObject(response).getString("text");
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		} finally {
			running = false;
		}
	}

	public String getResult() {
		return result;
	}
}
