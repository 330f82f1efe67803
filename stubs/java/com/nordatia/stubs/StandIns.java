/*
 * Stand-ins, for the tests and the start command only, for the hosts that these machines can't
 * reach (see README): Facebook's Graph API (graph.facebook.com) and the size-chart host
 * (cdn.example), served on 127.0.0.1:80 (http) and 127.0.0.1:443 (https) from the data folder
 * (graph.json, the pictures in images/, and a folder of files for each other host), and the mail
 * server smtp.gmail.com, GreenMail on 127.0.0.1:465 (SMTPS) with the logins that the app gives.
 * The JVM's hosts file (stubs/hosts) points the app's host names at this machine.
 */
package com.nordatia.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandIns implements HttpHandler {

	public static GreenMail mail;
	/** The folder that every reply is made from; a test may point it at another. */
	public static File data = new File("stubs/data");
	private static boolean started;

	/** Starts every stand-in once for the whole JVM. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		// the JVM's default context holds the stand-ins' key (javax.net.ssl.keyStore)
		https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", new StandIns());
			server.start();
		}
		mail = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
		mail.setUser("inbox@example.com", "inbox@example.com", "YOUR_MAIL_PASSWORD");
		mail.setUser("orders@shop.example", "orders@shop.example", "YOUR_PASSWORD");
		mail.start();
		started = true;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
		String path = exchange.getRequestURI().getPath();
		try {
			if (!host.equals("graph.facebook.com")) {
				reply(exchange, "image/jpeg", Files.readAllBytes(new File(data, host + path).toPath()));
				return;
			}
			String base = (exchange instanceof HttpsExchange ? "https://" : "http://") + host;
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			JSONObject graph = new JSONObject(new String(
					Files.readAllBytes(new File(data, "graph.json").toPath()), "UTF-8"));
			int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : graph.getInt("limit");
			int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
			String[] parts = path.substring(1).split("/");
			JSONObject node = find(graph.getJSONObject("pages"), parts[0]);
			Object answer = null;
			if (parts.length == 2 && parts[1].equals("albums")) {
				JSONArray albums = new JSONArray();
				JSONArray all = graph.getJSONObject("pages").getJSONArray(parts[0]);
				for (int i = 0; i < all.length(); i++) {
					JSONObject album = all.getJSONObject(i);
					albums.put(new JSONObject().put("id", album.get("id")).put("name", album.get("name"))
							.putOpt("cover_photo", album.opt("cover_photo")));
				}
				answer = page(albums, limit, offset, base + path + "?fields=" + query.get("fields") + "&");
			} else if (parts.length == 1 && node != null && node.has("photos")) {
				Matcher photoLimit = Pattern.compile("photos\\.limit\\((\\d+)\\)").matcher("" + query.get("fields"));
				int first = photoLimit.find() ? Integer.parseInt(photoLimit.group(1)) : limit;
				answer = new JSONObject().put("id", node.get("id"))
						.put("photos", page(photos(node, base), first, 0, base + path + "/photos?"));
			} else if (parts.length == 2 && parts[1].equals("photos") && node != null && node.has("photos")) {
				answer = page(photos(node, base), limit, offset, base + path + "?");
			} else if (parts.length == 2 && parts[1].equals("picture") && node != null && node.has("image")) {
				reply(exchange, "image/jpeg", Files.readAllBytes(new File(data, "images/" + node.getString("image")).toPath()));
				return;
			}
			if (answer == null) {
				throw new IllegalArgumentException("Unsupported get request: " + path);
			}
			reply(exchange, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			// Every failure comes back as status 404 with the message as a plain string under
			// "error"; the Graph API instead gives an object with message, type and code under
			// "error", mostly with status 400.
			byte[] error = ("{\"error\":" + JSONObject.quote("" + e.getMessage()) + "}").getBytes("UTF-8");
			exchange.sendResponseHeaders(404, error.length);
			exchange.getResponseBody().write(error);
			exchange.close();
		}
	}

	/** The album or photo with that id, on any page; null when there is none. */
	private static JSONObject find(JSONObject pages, String id) throws Exception {
		for (Iterator<String> page = pages.keys(); page.hasNext();) {
			JSONArray albums = pages.getJSONArray(page.next());
			for (int i = 0; i < albums.length(); i++) {
				JSONObject album = albums.getJSONObject(i);
				if (album.getString("id").equals(id)) {
					return album;
				}
				JSONArray photos = album.getJSONArray("photos");
				for (int j = 0; j < photos.length(); j++) {
					if (photos.getJSONObject(j).getString("id").equals(id)) {
						return photos.getJSONObject(j);
					}
				}
			}
		}
		return null;
	}

	/** An album's photos as the Graph API gives them: id, name when there is one, picture URL. */
	private static JSONArray photos(JSONObject album, String base) throws Exception {
		JSONArray photos = new JSONArray();
		JSONArray all = album.getJSONArray("photos");
		for (int i = 0; i < all.length(); i++) {
			JSONObject photo = all.getJSONObject(i);
			photos.put(new JSONObject().put("id", photo.get("id")).putOpt("name", photo.opt("name"))
					.put("picture", base.replace("http:", "https:") + "/" + photo.get("id") + "/picture"));
		}
		return photos;
	}

	/** One page of a list, with a paging object whose next URL is there while more remain. */
	private static JSONObject page(JSONArray items, int limit, int offset, String next) throws Exception {
		JSONArray data = new JSONArray();
		for (int i = offset; i < Math.min(items.length(), offset + limit); i++) {
			data.put(items.get(i));
		}
		JSONObject paging = new JSONObject();
		if (offset + limit < items.length()) {
			paging.put("next", next + "limit=" + limit + "&offset=" + (offset + limit));
		}
		return new JSONObject().put("data", data).put("paging", paging);
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return query;
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		exchange.close();
	}
}
