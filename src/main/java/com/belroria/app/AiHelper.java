/*
 * Builds requests for a generative language REST endpoint and turns the first candidate's text in
 * the reply into results for two callers. One is a chat dialog that posts the typed question. The
 * other is a food scan that posts a fixed nutrition prompt with the photo and parses six values
 * from the reply. Both build an array of parts and pass it to generate, which wraps it as
 * {"contents":[{"parts":[...]}]}, makes a blocking POST on a fresh thread and reports through
 * TextCallback. The dialog posts its results back with runOnUiThread, while analyzeFoodImage hands
 * them to its caller still on the worker thread.
 */
package com.belroria.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Thin client for the Gemini generateContent REST API. Each call runs on a new thread, and its
 * callback is invoked on that thread, not the UI thread.
 */
public class AiHelper {

    /**
     * Read once when the class loads, so the ai.base.url property must be set before AiHelper is
     * first used; AiTest starts its local server on the port of this same property.
     */
    private static final String BASE_URL = System.getProperty("ai.base.url", "https://generativelanguage.googleapis.com/v1beta");
    private static final String MODEL = "gemini-1.5-flash";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * The six keys named here are the ones analyzeFoodImage reads by name; renaming one on either
     * side makes every scan end in a parse error.
     */
    private static final String FOOD_PROMPT = "Identify the food in this photo. Answer only with JSON: "
            + "{\"name\": string, \"calories\": int, \"protein\": int, \"carbs\": int, \"fat\": int, \"fiber\": int}"
            + " for one serving, nutrients in grams.";
    private final OkHttpClient client;
    private final String apiKey;

    public AiHelper(String apiKey) {
        this.apiKey = apiKey;
        this.client = new OkHttpClient();
    }

    public boolean isAvailable() {
        return apiKey != null && !apiKey.isEmpty();
    }

    public void showAiDialog(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_ai_chat, null);
        EditText etInput = view.findViewById(R.id.etAiInput);
        TextView tvResponse = view.findViewById(R.id.tvAiResponse);
        view.findViewById(R.id.btnSendAi).setOnClickListener(v -> {
            String question = etInput.getText().toString().trim();
            if (question.isEmpty()) {
                Toast.makeText(activity, "Enter a question", Toast.LENGTH_SHORT).show();
                return;
            }
            tvResponse.setText("Thinking...");
            JsonArray parts = new JsonArray();
            parts.add(textPart(question));
            generate(parts, new TextCallback() {
                @Override
                public void onSuccess(String text) {
                    // Callbacks run on generate's worker thread, so the TextView is updated
                    // through runOnUiThread; touching it directly from there would throw.
                    activity.runOnUiThread(() -> tvResponse.setText(text));
                }

                @Override
                public void onError(String error) {
                    activity.runOnUiThread(() -> tvResponse.setText("Error: " + error));
                }
            });
        });
        // Each press of send starts its own request and nothing is cancelled, so when replies
        // overlap, the last one to arrive is the one that stays shown.
        new AlertDialog.Builder(activity).setView(view).show();
    }

    /** Sends the photo as a base64 JPEG and reads the food's name and nutrients from the JSON reply. */
    public void analyzeFoodImage(Bitmap bitmap, FoodAnalysisCallback callback) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // NO_WRAP keeps the base64 free of line breaks, so the whole image sits in one JSON string
        // value.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        JsonObject image = new JsonObject();
        image.addProperty("mime_type", "image/jpeg");
        image.addProperty("data", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        JsonObject imagePart = new JsonObject();
        imagePart.add("inline_data", image);
        JsonArray parts = new JsonArray();
        parts.add(textPart(FOOD_PROMPT));
        parts.add(imagePart);

        generate(parts, new TextCallback() {
            @Override
            public void onSuccess(String text) {
                try {
                    // The model may wrap the JSON in a code fence, so only the outer object is read.
                    JsonObject food = JsonParser.parseString(
                            text.substring(text.indexOf('{'), text.lastIndexOf('}') + 1)).getAsJsonObject();
                    // A reply with no braces makes substring throw, and a missing key makes get
                    // return null; both land in the catch below. Numbers are read with getAsInt,
                    // so 12.7 becomes 12.
                    callback.onSuccess(food.get("name").getAsString(), food.get("calories").getAsInt(),
                            food.get("protein").getAsInt(), food.get("carbs").getAsInt(),
                            food.get("fat").getAsInt(), food.get("fiber").getAsInt());
                } catch (Exception e) {
                    callback.onError("Parse error: " + e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    private static JsonObject textPart(String text) {
        JsonObject part = new JsonObject();
        part.addProperty("text", text);
        return part;
    }

    /**
     * Only one contents entry with a single turn is sent, so the chat keeps no history and each
     * question is asked on its own.
     */
    private void generate(JsonArray parts, TextCallback callback) {
        JsonObject content = new JsonObject();
        content.add("parts", parts);
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject body = new JsonObject();
        body.add("contents", contents);
        String url = BASE_URL + "/models/" + MODEL + ":generateContent?key=" + apiKey;

        // A new thread per call, with no pool or cancellation; the callback still fires if the
        // dialog or activity that started it has gone.
        new Thread(() -> {
            try {
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(body.toString(), JSON)).build();
                try (Response response = client.newCall(request).execute()) {
                    // A non-2xx status is reported only by its code, for example API error: 404;
                    // the response body is not read.
                    if (!response.isSuccessful()) {
                        callback.onError("API error: " + response.code());
                        return;
                    }
                    JsonObject root = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    // Only candidates[0].content.parts[0].text is taken; a reply without that path
                    // throws and is reported through onError with the exception's message.
                    callback.onSuccess(root.getAsJsonArray("candidates").get(0).getAsJsonObject()
                            .getAsJsonObject("content").getAsJsonArray("parts").get(0).getAsJsonObject()
                            .get("text").getAsString());
                }
            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        }).start();
    }

    private interface TextCallback {
        void onSuccess(String text);
        void onError(String error);
    }

    /**
     * Calories plus grams for the rest, per one serving as the prompt asks; called on AiHelper's
     * worker thread, so callers switch threads before touching views.
     */
    public interface FoodAnalysisCallback {
        void onSuccess(String foodName, int calories, int protein, int carbs, int fat, int fiber);
        void onError(String error);
    }
}
