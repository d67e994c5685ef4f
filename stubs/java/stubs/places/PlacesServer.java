package stubs.places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for GotYa's places server (the app's own server, which can't be had here). It serves
 * GET /api/places/?lat=..&lng=..&radius=.. as {"result","message","value":[place...]} with the
 * places of its data file (tab-separated: placeId, name, address, latitude, longitude, rating,
 * comma-separated types) that lie within radius metres of the point, by great-circle distance.
 * Missing or bad parameters get result "001" and a message. It listens on this machine only.
 *
 * Run by itself: java stubs/java/stubs/places/PlacesServer.java [port] [data file]
 */
public final class PlacesServer {

  public static final int DEFAULT_PORT = 8089;
  public static final String DEFAULT_DATA = "stubs/data/places.tsv";
  private static final double EARTH_RADIUS_METERS = 6371009;

  private final List<String[]> places = new ArrayList<>();
  private HttpServer server;

  public PlacesServer(Path dataFile) throws IOException {
    for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
      if (!line.trim().isEmpty() && !line.startsWith("#")) {
        places.add(line.split("\t"));
      }
    }
  }

  public void start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/api/places/", this::handle);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String body;
    try {
      Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
      body = answer(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")),
          Double.parseDouble(query.get("radius")));
    } catch (NullPointerException | NumberFormatException e) {
      body = "{\"result\":\"001\",\"message\":\"lat, lng and radius must be numbers\",\"value\":[]}";
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static Map<String, String> parseQuery(String rawQuery) {
    Map<String, String> query = new HashMap<>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          query.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
      }
    }
    return query;
  }

  private String answer(double lat, double lng, double radius) {
    StringBuilder value = new StringBuilder();
    for (String[] place : places) {
      double placeLat = Double.parseDouble(place[3]);
      double placeLng = Double.parseDouble(place[4]);
      if (distance(lat, lng, placeLat, placeLng) <= radius) {
        StringBuilder types = new StringBuilder();
        for (String type : place[6].split(",")) {
          types.append(types.length() == 0 ? "" : ",").append(quote(type.trim()));
        }
        value.append(value.length() == 0 ? "" : ",")
            .append("{\"placeId\":").append(quote(place[0]))
            .append(",\"name\":").append(quote(place[1]))
            .append(",\"address\":").append(quote(place[2]))
            .append(",\"latitude\":").append(placeLat)
            .append(",\"longitude\":").append(placeLng)
            .append(",\"rating\":").append(Float.parseFloat(place[5]))
            .append(",\"types\":[").append(types).append("]}");
      }
    }
    return "{\"result\":\"000\",\"message\":\"OK\",\"value\":[" + value + "]}";
  }

  /** Great-circle distance in metres (haversine). */
  static double distance(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    double a = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
    return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a));
  }

  private static String quote(String text) {
    return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
    new PlacesServer(data).start(port);
    System.out.println("Places server stand-in on http://localhost:" + port + "/api/places/ serving " + data);
  }
}
