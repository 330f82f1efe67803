/*
 * Sends one HTTP request to a fixed URL and keeps the whole reply body as UTF-8 text, whatever the
 * status code, for getResponse to return.
 */
package com.nordatia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request to a URL; the body of the reply, an error reply's too, is kept as the
 * response.
 */
public class RestClient {

	public enum RequestMethod {
		GET
	}

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void Execute(RequestMethod method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		try {
			connection.setRequestMethod(method.name());
			// Codes of 400 and above carry their body on the error stream, which may be null; a
			// null stream leaves the response as an empty string.
			InputStream in = connection.getResponseCode() < 400 ? connection
					.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			response = body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Null until an Execute call finishes; an IOException from Execute leaves the previous value
	 * in place.
	 */
	public String getResponse() {
		return response;
	}
}
