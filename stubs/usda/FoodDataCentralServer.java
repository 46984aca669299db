// Stand-in for the USDA FoodData Central REST API (a server that can't be reached here): a small
// local HTTP server with the two calls the app makes, over a small table of real foods with their
// real nutrients per 100 g. Start: FoodDataCentralServer PORT; point the app at it with
// -Dusda.base.url=http://127.0.0.1:PORT/fdc/v1
package usda;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import local.JsonServer;

public class FoodDataCentralServer {

    /** Energy (kcal), protein, carbohydrate, fat and fiber (g), in FOODS' nutrient order. */
    private static final int[] NUTRIENT_IDS = {1008, 1003, 1005, 1004, 1079};

    private record Food(int fdcId, String description, String brandName, double... nutrients) {}

    private static final Food[] FOODS = {
            new Food(171688, "Apples, raw, with skin", null, 52, 0.26, 13.81, 0.17, 2.4),
            new Food(173944, "Bananas, raw", null, 89, 1.09, 22.84, 0.33, 2.6),
            new Food(170379, "Broccoli, raw", null, 34, 2.82, 6.64, 0.37, 2.6),
            new Food(168878, "Rice, white, long-grain, regular, cooked", null, 130, 2.69, 28.17, 0.28, 0.4),
            new Food(171287, "Egg, whole, raw, fresh", null, 143, 12.56, 0.72, 9.51, 0),
            new Food(171477, "Chicken, broilers or fryers, breast, meat only, cooked, roasted", null, 165, 31.02, 0, 3.57, 0),
            new Food(172688, "Bread, whole-wheat, commercially prepared", null, 247, 12.45, 41.29, 3.35, 6.8),
            new Food(2345678, "Applesauce, unsweetened", "Mott's", 44, 0, 11.5, 0, 0.9),
            new Food(2456789, "Greek yogurt, plain, nonfat", "Chobani", 54, 10, 3.5, 0, 0),
    };

    public static HttpServer start(int port) throws IOException {
        return JsonServer.start(port, "/fdc/v1/", FoodDataCentralServer::handle);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("FoodData Central stand-in on http://127.0.0.1:" + args[0] + "/fdc/v1");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath().substring("/fdc/v1/".length());
        Food food = path.startsWith("food/") ? find(path.substring("food/".length())) : null;
        // Only the api_key query parameter counts and any non-empty value passes; api.data.gov
        // also takes the key from an X-Api-Key header and rejects unknown keys.
        if (params.getOrDefault("api_key", "").isEmpty()) {
            JsonServer.send(exchange, 403, error("API_KEY_MISSING", "No api_key was supplied."));
        } else if (path.equals("foods/search")) {
            // pageNumber is ignored, so only the first page is ever given; the real search pages
            // through results and reports totalHits and totalPages.
            JsonServer.send(exchange, 200, search(params.getOrDefault("query", ""),
                    Integer.parseInt(params.getOrDefault("pageSize", "50"))));
        } else if (food != null) {
            JsonServer.send(exchange, 200, details(food));
        } else {
            // Every other path, including the real API's foods and foods/list calls, ends here
            // with 404.
            JsonServer.send(exchange, 404, error("NOT_FOUND", "No food with that fdcId."));
        }
    }

    /** Foods whose description holds every word of the query, case-insensitively. */
    private static JsonObject search(String query, int pageSize) {
        JsonArray foods = new JsonArray();
        for (Food food : FOODS) {
            boolean match = true;
            for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
                match &= food.description().toLowerCase(Locale.ROOT).contains(word);
            }
            if (match && foods.size() < pageSize) {
                JsonObject item = new JsonObject();
                item.addProperty("fdcId", food.fdcId());
                item.addProperty("description", food.description());
                if (food.brandName() != null) item.addProperty("brandName", food.brandName());
                foods.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("foods", foods);
        return result;
    }

    private static Food find(String fdcId) {
        for (Food food : FOODS) {
            if (String.valueOf(food.fdcId()).equals(fdcId)) return food;
        }
        return null;
    }

    private static JsonObject details(Food food) {
        JsonArray nutrients = new JsonArray();
        // Each entry's nutrient holds only its id; the real API also gives its name, number and
        // unitName.
        for (int i = 0; i < NUTRIENT_IDS.length; i++) {
            JsonObject nutrient = new JsonObject();
            nutrient.addProperty("id", NUTRIENT_IDS[i]);
            JsonObject entry = new JsonObject();
            entry.add("nutrient", nutrient);
            entry.addProperty("amount", food.nutrients()[i]);
            nutrients.add(entry);
        }
        JsonObject result = new JsonObject();
        result.addProperty("fdcId", food.fdcId());
        result.addProperty("description", food.description());
        result.add("foodNutrients", nutrients);
        return result;
    }

    private static JsonObject error(String code, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", code);
        detail.addProperty("message", message);
        JsonObject result = new JsonObject();
        result.add("error", detail);
        return result;
    }
}
