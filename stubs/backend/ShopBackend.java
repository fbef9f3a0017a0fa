/*
 * Stand-in for the shop's server, which can't be had here: a small HTTP server on this machine
 * that answers GET /region/agent/client from a JSON file of region agent orders, applying
 * "where" (each key equals the order's value), "order" (a field, "-" for descending), "skip" and
 * "limit", as {"results":[...]}. Any other path answers 404.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class ShopBackend {

    private ShopBackend()
    {
    }

    public static HttpServer start(int port, Path ordersFile) throws IOException
    {
        JsonArray orders = JsonParser.parseString(Files.readString(ordersFile)).getAsJsonArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, orders));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JsonArray orders) throws IOException
    {
        if(!"GET".equals(exchange.getRequestMethod()) || !"/region/agent/client".equals(exchange.getRequestURI().getPath()))
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for(String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
        {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        JsonObject where = JsonParser.parseString(query.getOrDefault("where", "{}")).getAsJsonObject();
        Stream<JsonObject> rows = StreamSupport.stream(orders.spliterator(), false)
                .map(JsonElement::getAsJsonObject)
                .filter(order -> where.entrySet().stream().allMatch(e -> e.getValue().equals(order.get(e.getKey()))));
        String order = query.get("order");
        if(order != null && !order.isEmpty())
        {
            String field = order.startsWith("-") ? order.substring(1) : order;
            Comparator<JsonObject> byField = (a, b) -> compare(a.getAsJsonPrimitive(field), b.getAsJsonPrimitive(field));
            rows = rows.sorted(order.startsWith("-") ? byField.reversed() : byField);
        }
        JsonArray results = new JsonArray();
        rows.skip(Long.parseLong(query.getOrDefault("skip", "0")))
                .limit(Long.parseLong(query.getOrDefault("limit", String.valueOf(Long.MAX_VALUE))))
                .forEach(results::add);
        JsonObject body = new JsonObject();
        body.add("results", results);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static int compare(JsonPrimitive a, JsonPrimitive b)
    {
        return a.isNumber() ? Double.compare(a.getAsDouble(), b.getAsDouble()) : a.getAsString().compareTo(b.getAsString());
    }
}
