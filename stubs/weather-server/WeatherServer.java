/*
 * Stand-in for the weather server that the app names as http://weather.example: a small HTTP
 * server on loopback that answers the browse, search, city-at-a-point and forecast paths from the
 * CSV files in data/. Run alone:
 *   java stubs/weather-server/WeatherServer.java PORT [DATA_DIR]
 * and start the app with -Dweather.server=http://127.0.0.1:PORT. Tests call start(port, dataDir).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class WeatherServer {
	private static final int PAGE_SIZE = 5;
	private static final double NEAR_KM = 100;

	private final List<String[]> continents;
	private final List<String[]> countries;
	private final List<String[]> states;
	private final List<String[]> cities;

	private WeatherServer(File dataDir) throws IOException {
		continents = read(new File(dataDir, "continents.csv"));
		countries = read(new File(dataDir, "countries.csv"));
		states = read(new File(dataDir, "states.csv"));
		cities = read(new File(dataDir, "cities.csv"));
	}

	public static void main(String[] args) throws IOException {
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/weather-server/data");
		start(Integer.parseInt(args[0]), dataDir);
		System.out.println("weather server on http://127.0.0.1:" + args[0] + ", data " + dataDir);
	}

	/** Serves on 127.0.0.1:port (0 takes a free port); stop it with stop(0). */
	public static HttpServer start(int port, File dataDir) throws IOException {
		final WeatherServer data = new WeatherServer(dataDir);
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/weather/", exchange -> data.answer(exchange));
		server.start();
		return server;
	}

	private static List<String[]> read(File file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.split(",", -1));
			}
		}
		return rows;
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String body;
		try {
			body = route(exchange.getRequestURI().getPath(), q);
		} catch (RuntimeException e) { // a missing or malformed parameter
			body = null;
		}
		byte[] bytes = (body != null ? body : "{\"items\":[]}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The JSON answer, or null for an empty result. */
	private String route(String path, Map<String, String> q) {
		switch (path) {
		case "/weather/guide/continent":
			return items(named(continents, -1, null));
		case "/weather/guide/country":
			return items(named(countries, 2, q.get("continentid")));
		case "/weather/guide/state":
			return items(named(states, 2, q.get("countryid")));
		case "/weather/guide/cities": {
			String letter = q.get("alphabet");
			List<String> found = new ArrayList<>();
			TreeSet<String> letters = new TreeSet<>();
			for (String[] c : cities) {
				if (c[2].equals(q.get("stateid"))) {
					String first = c[1].substring(0, 1).toUpperCase(Locale.ROOT);
					letters.add(first);
					if (letter == null || first.equalsIgnoreCase(letter)) {
						found.add(city(c));
					}
				}
			}
			return found.isEmpty() ? null
					: "{\"items\":[" + String.join(",", found) + "],\"letters\":"
							+ str(String.join("", letters)) + "}";
		}
		case "/weather/search": {
			String keyword = q.get("keyword").toLowerCase(Locale.ROOT);
			int page = Integer.parseInt(q.getOrDefault("page", "1"));
			List<String> found = new ArrayList<>();
			for (String[] c : cities) {
				if (c[1].toLowerCase(Locale.ROOT).contains(keyword)) {
					found.add(city(c));
				}
			}
			int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
			if (page < 1 || page > pages) {
				return null;
			}
			List<String> shown = found.subList((page - 1) * PAGE_SIZE,
					Math.min(found.size(), page * PAGE_SIZE));
			return "{\"items\":[" + String.join(",", shown) + "],\"page\":" + page
					+ ",\"pages\":" + pages + "}";
		}
		case "/weather/locate": {
			double lat = Double.parseDouble(q.get("lat"));
			double lng = Double.parseDouble(q.get("lng"));
			String[] nearest = null;
			double best = NEAR_KM;
			for (String[] c : cities) {
				double km = distanceKm(lat, lng, Double.parseDouble(c[3]),
						Double.parseDouble(c[4]));
				if (km <= best) {
					best = km;
					nearest = c;
				}
			}
			return nearest == null ? null : "{\"items\":[" + city(nearest) + "]}";
		}
		case "/weather/forecast":
			for (String[] c : cities) {
				if (c[0].equals(q.get("cityid"))) {
					List<String> days = new ArrayList<>();
					for (String day : c[9].split(";")) {
						String[] d = day.split("/");
						days.add("{\"high\":" + d[0] + ",\"low\":" + d[1] + ",\"type\":" + d[2] + "}");
					}
					return "{\"city\":" + city(c) + ",\"current\":{\"temp\":" + c[5]
							+ ",\"high\":" + c[6] + ",\"low\":" + c[7] + ",\"type\":" + c[8]
							+ "},\"forecasts\":[" + String.join(",", days) + "]}";
				}
			}
			return null;
		default:
			return null;
		}
	}

	/** {"id":…,"name":…} of the rows whose column parentColumn is parentId (all when -1). */
	private static List<String> named(List<String[]> rows, int parentColumn, String parentId) {
		List<String> found = new ArrayList<>();
		for (String[] r : rows) {
			if (parentColumn < 0 || r[parentColumn].equals(parentId)) {
				found.add("{\"id\":" + Integer.parseInt(r[0]) + ",\"name\":" + str(r[1]) + "}");
			}
		}
		return found;
	}

	private static String items(List<String> found) {
		return found.isEmpty() ? null : "{\"items\":[" + String.join(",", found) + "]}";
	}

	private String city(String[] c) {
		String[] state = find(states, c[2]);
		String[] country = find(countries, state[2]);
		String[] continent = find(continents, country[2]);
		return "{\"id\":" + str(c[0]) + ",\"name\":" + str(c[1]) + ",\"state\":" + str(state[1])
				+ ",\"country\":" + str(country[1]) + ",\"continent\":" + str(continent[1])
				+ ",\"label\":" + str(c[1] + ", " + state[1] + ", " + country[1]) + "}";
	}

	private static String[] find(List<String[]> rows, String id) {
		for (String[] r : rows) {
			if (r[0].equals(id)) {
				return r;
			}
		}
		throw new IllegalStateException("data: no row " + id);
	}

	private static String str(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				b.append('\\').append(ch);
			} else if (ch < 0x20) {
				b.append(String.format("\\u%04x", (int) ch));
			} else {
				b.append(ch);
			}
		}
		return b.append('"').toString();
	}

	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
						* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
