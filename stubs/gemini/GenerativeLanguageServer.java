// Stand-in for the Gemini generateContent REST API (a model no package can replace): a plain local
// server that answers in the API's response shape from the request's own content. A question gets
// a reply that quotes it; a JPEG gets, as JSON text, the food of the table below whose colour is
// nearest the photo's average colour. Start: GenerativeLanguageServer PORT; point AiHelper at it
// with -Dai.base.url=http://127.0.0.1:PORT/v1beta
package gemini;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import local.JsonServer;

public class GenerativeLanguageServer {

    private record Food(String name, int red, int green, int blue,
                        int calories, int protein, int carbs, int fat, int fiber) {}

    /** One serving each: a medium apple and banana, a cup of broccoli and of cooked rice, a slice of bread. */
    private static final Food[] FOODS = {
            new Food("Apple", 200, 30, 40, 95, 0, 25, 0, 4),
            new Food("Banana", 230, 200, 60, 105, 1, 27, 0, 3),
            new Food("Broccoli", 60, 140, 50, 31, 3, 6, 0, 2),
            new Food("White rice", 240, 240, 235, 205, 4, 45, 0, 1),
            new Food("Whole wheat bread", 150, 100, 60, 81, 4, 14, 1, 2),
    };

    public static HttpServer start(int port) throws IOException {
        // Every path under the models prefix is handled alike, whatever model or method it names;
        // the real API answers an unknown model with 404.
        return JsonServer.start(port, "/v1beta/models/", GenerativeLanguageServer::handle);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Gemini API stand-in on http://127.0.0.1:" + args[0] + "/v1beta");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        // Only a key query parameter is accepted and any value passes; the real API also reads the
        // x-goog-api-key header and rejects invalid keys.
        if (query == null || !query.matches("(.*&)?key=[^&]+.*")) {
            JsonServer.send(exchange, 403, error(403, "PERMISSION_DENIED", "Method doesn't allow unregistered callers."));
            return;
        }
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String question = "";
        BufferedImage image = null;
        // Only the first contents entry is read, and a later text part overwrites an earlier one;
        // the real model takes in every entry and part.
        for (JsonElement part : request.getAsJsonArray("contents").get(0).getAsJsonObject().getAsJsonArray("parts")) {
            JsonObject p = part.getAsJsonObject();
            if (p.has("text")) question = p.get("text").getAsString();
            if (p.has("inline_data")) {
                byte[] bytes = Base64.getDecoder().decode(p.getAsJsonObject("inline_data").get("data").getAsString());
                image = ImageIO.read(new ByteArrayInputStream(bytes));
                if (image == null) {
                    JsonServer.send(exchange, 400, error(400, "INVALID_ARGUMENT", "Unable to process input image."));
                    return;
                }
            }
        }
        JsonServer.send(exchange, 200, reply(image == null
                ? "You asked: \"" + question + "\". This local stand-in has no model to answer it."
                : describe(nearest(image))));
    }

    private static Food nearest(BufferedImage image) {
        long red = 0, green = 0, blue = 0, pixels = (long) image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                red += (rgb >> 16) & 0xff;
                green += (rgb >> 8) & 0xff;
                blue += rgb & 0xff;
            }
        }
        Food best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Food food : FOODS) {
            long dr = red / pixels - food.red(), dg = green / pixels - food.green(), db = blue / pixels - food.blue();
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = food;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static String describe(Food food) {
        JsonObject json = new JsonObject();
        json.addProperty("name", food.name());
        json.addProperty("calories", food.calories());
        json.addProperty("protein", food.protein());
        json.addProperty("carbs", food.carbs());
        json.addProperty("fat", food.fat());
        json.addProperty("fiber", food.fiber());
        return json.toString();
    }

    /**
     * Holds just candidates; real responses also carry usageMetadata and modelVersion.
     */
    private static JsonObject reply(String text) {
        JsonObject part = new JsonObject();
        part.addProperty("text", text);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject content = new JsonObject();
        content.add("parts", parts);
        content.addProperty("role", "model");
        JsonObject candidate = new JsonObject();
        candidate.add("content", content);
        candidate.addProperty("finishReason", "STOP");
        JsonArray candidates = new JsonArray();
        candidates.add(candidate);
        JsonObject response = new JsonObject();
        response.add("candidates", candidates);
        return response;
    }

    private static JsonObject error(int code, String status, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", code);
        detail.addProperty("message", message);
        detail.addProperty("status", status);
        JsonObject result = new JsonObject();
        result.add("error", detail);
        return result;
    }
}
