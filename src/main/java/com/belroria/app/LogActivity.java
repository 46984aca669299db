/*
 * Lets a signed-in user record what they eat today under four meals (breakfast, lunch, snacks,
 * dinner), stores each entry as a document in that user's foodLogs collection in Firestore, and
 * shows the entries live. Entries arrive by three routes that all end in saveFoodLog: a camera
 * screen that returns nutrition values through the result launcher, a blank manual form, and a
 * USDA food database search whose chosen result is fetched in detail and opened in a prefilled
 * form. A snapshot listener filtered on today's date rebuilds all four meal lists on every change,
 * so saving or deleting never edits the lists directly. The nested USDAFoodDatabase runs each HTTP
 * request on its own thread with OkHttp, parses the JSON with Gson and reports through callbacks,
 * which the activity moves back to the UI thread before touching views.
 */
package com.belroria.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LogActivity extends AppCompatActivity {

    private static final String TAG = "LogActivity";
    private FirebaseFirestore db;
    private FirebaseAuth auth;
    /**
     * Day key in yyyy-MM-dd form, set once in onCreate; the listener query and every saved entry
     * both use it, so reads and writes always agree on the same day for the life of this activity.
     */
    private String today;

    private TextView tvDate, tvCurrentWeight;
    /**
     * One list per meal; the snapshot listener empties and refills all four together, so nothing
     * else should keep rows in them.
     */
    private LinearLayout breakfastContainer, lunchContainer, snacksContainer, dinnerContainer;

    /**
     * Meal picked by the last showAddFoodOptions call. Only the camera result callback reads it,
     * because the manual and search routes capture the meal in their lambdas; it is saved in
     * onSaveInstanceState so a camera result that arrives after the activity was recreated still
     * goes to the right meal.
     */
    private String currentMealType = "breakfast";
    private USDAFoodDatabase usdaDB;
    private AiHelper aiHelper;

    /**
     * Kept so onDestroy can detach the listener; stays null when no user is signed in and
     * setupFoodLogsListener returns early.
     */
    private ListenerRegistration foodLogsListener;

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires. A cancelled camera screen or a result with no data saves
     * nothing.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        String foodName = intent.getStringExtra("food_name");
                        // Any nutrient extra the camera screen leaves out is stored as 0.
                        int calories = intent.getIntExtra("calories", 0);
                        int protein = intent.getIntExtra("protein", 0);
                        int carbs = intent.getIntExtra("carbs", 0);
                        int fat = intent.getIntExtra("fat", 0);
                        int fiber = intent.getIntExtra("fiber", 0);
                        saveFoodLog(currentMealType, foodName, calories, protein, carbs, fat, fiber);
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // Restores the meal chosen before recreation; a missing key keeps the current value.
        if (savedInstanceState != null)
            currentMealType = savedInstanceState.getString("currentMealType", currentMealType);

        db = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Both helpers are built here, before initViews, because the button handlers set up there
        // call them.
        usdaDB = new USDAFoodDatabase("YOUR_USDA_API_KEY");
        aiHelper = new AiHelper("YOUR_GOOGLE_API_KEY");

        // initViews runs first because the listener and the weight callback write into views it
        // looks up; setupFoodLogsListener may call finish when nobody is signed in, and
        // loadUserWeight then returns early for the same reason.
        initViews();
        setupFoodLogsListener();
        loadUserWeight();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentMealType", currentMealType);
    }

    private void initViews() {
        ImageButton btnBack = findViewById(R.id.btnBack);
        ImageButton btnFavorite = findViewById(R.id.btnFavorite);
        tvDate = findViewById(R.id.tvDate);
        tvCurrentWeight = findViewById(R.id.tvCurrentWeight);

        breakfastContainer = findViewById(R.id.breakfastContainer);
        lunchContainer = findViewById(R.id.lunchContainer);
        snacksContainer = findViewById(R.id.snacksContainer);
        dinnerContainer = findViewById(R.id.dinnerContainer);

        btnBack.setOnClickListener(v -> finish());
        btnFavorite.setOnClickListener(v -> {
            btnFavorite.setImageResource(android.R.drawable.btn_star_big_on);
            Toast.makeText(this, "Added to favorites (demo)", Toast.LENGTH_SHORT).show();
        });

        // The header uses a fixed English locale for the weekday and month names, while the stored
        // day key uses the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd", Locale.ENGLISH);
        tvDate.setText(sdf.format(new Date()));

        findViewById(R.id.btnAddBreakfast).setOnClickListener(v -> showAddFoodOptions("breakfast"));
        findViewById(R.id.btnAddLunch).setOnClickListener(v -> showAddFoodOptions("lunch"));
        findViewById(R.id.btnAddSnacks).setOnClickListener(v -> showAddFoodOptions("snacks"));
        findViewById(R.id.btnAddDinner).setOnClickListener(v -> showAddFoodOptions("dinner"));

        findViewById(R.id.btnLogWeight).setOnClickListener(v -> logWeight());

        // The AI button is optional in the layout; when present but the helper reports it is
        // unavailable, the button is disabled and dimmed to half opacity rather than hidden.
        View btnAi = findViewById(R.id.btnAiChat);
        if (btnAi != null) {
            btnAi.setOnClickListener(v -> aiHelper.showAiDialog(LogActivity.this));
            if (!aiHelper.isAvailable()) {
                btnAi.setEnabled(false);
                btnAi.setAlpha(0.5f);
            }
        }
    }

    /**
     * Attaches a live query on users/{uid}/foodLogs for entries whose date equals today; Firestore
     * calls it once with the current results and again after every change, including the app's own
     * saves and deletes.
     */
    private void setupFoodLogsListener() {
        String uid = auth.getCurrentUser() != null ? auth.getCurrentUser().getUid() : null;
        if (uid == null) {
            Toast.makeText(this, "Please log in", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        DocumentReference userRef = db.collection("users").document(uid);
        foodLogsListener = userRef.collection("foodLogs")
                .whereEqualTo("date", today)
                .addSnapshotListener((value, error) -> {
                    // On a listen error the lists keep whatever they last showed.
                    if (error != null) {
                        Log.e(TAG, "Listen failed", error);
                        return;
                    }
                    // Clearing before re-adding is what keeps rows from being duplicated, since
                    // each snapshot carries the full set of today's entries, not just the changes.
                    clearAllMeals();
                    if (value != null) {
                        for (QueryDocumentSnapshot doc : value) {
                            String mealType = doc.getString("mealType");
                            String foodName = doc.getString("foodName");
                            Long calories = doc.getLong("calories");
                            // Documents missing meal type, name or calories are skipped silently;
                            // protein, carbs, fat and fiber are stored but not shown here.
                            if (mealType != null && foodName != null && calories != null) {
                                addFoodItemToUI(mealType, foodName, calories.intValue(), doc.getId());
                            }
                        }
                    }
                    // Runs after the loop so a meal gets its hint only when no entry landed in it.
                    addEmptyHintsIfNeeded();
                });
    }

    private void clearAllMeals() {
        breakfastContainer.removeAllViews();
        lunchContainer.removeAllViews();
        snacksContainer.removeAllViews();
        dinnerContainer.removeAllViews();
    }

    /**
     * Builds one row with name, calories and meal icon, and a menu whose Delete item removes the
     * Firestore document by the id captured here.
     */
    private void addFoodItemToUI(String mealType, String foodName, int calories, String docId) {
        View foodView = getLayoutInflater().inflate(R.layout.item_food_log, null);

        TextView tvFoodName = foodView.findViewById(R.id.tvFoodName);
        TextView tvCalories = foodView.findViewById(R.id.tvCalories);
        tvFoodName.setText(foodName);
        tvCalories.setText(calories + " kcal");

        ImageView ivMealIcon = foodView.findViewById(R.id.ivMealIcon);
        if (ivMealIcon != null) {
            // Matching ignores case, so "Lunch" and "lunch" pick the same icon; an unknown meal
            // type hides the icon, and getContainerByMealType then places the row under breakfast.
            switch (mealType.toLowerCase()) {
                case "breakfast":
                    ivMealIcon.setImageResource(R.drawable.ic_breakfast);
                    break;
                case "lunch":
                    ivMealIcon.setImageResource(R.drawable.ic_lunch);
                    break;
                case "snacks":
                    ivMealIcon.setImageResource(R.drawable.ic_snacks);
                    break;
                case "dinner":
                    ivMealIcon.setImageResource(R.drawable.ic_dinner);
                    break;
                default:
                    ivMealIcon.setVisibility(View.GONE);
                    break;
            }
        }

        View btnMore = foodView.findViewById(R.id.btnMore);
        if (btnMore != null) {
            btnMore.setOnClickListener(v -> {
                new AlertDialog.Builder(this)
                        .setTitle(foodName)
                        .setItems(new String[]{"Delete"}, (d, which) -> deleteFoodLog(docId))
                        .show();
            });
        }

        LinearLayout container = getContainerByMealType(mealType);
        if (container != null) {
            container.addView(foodView);
        }
    }

    /**
     * Deletes only the remote document; the row disappears when the listener's next snapshot
     * rebuilds the lists.
     */
    private void deleteFoodLog(String docId) {
        String uid = auth.getCurrentUser() != null ? auth.getCurrentUser().getUid() : null;
        if (uid == null) return;
        DocumentReference userRef = db.collection("users").document(uid);
        userRef.collection("foodLogs").document(docId).delete()
                .addOnSuccessListener(v -> Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show())
                .addOnFailureListener(e -> Toast.makeText(this, "Delete failed", Toast.LENGTH_SHORT).show());
    }

    private void addEmptyHintsIfNeeded() {
        addHintIfEmpty(breakfastContainer, "Tap + to add breakfast");
        addHintIfEmpty(lunchContainer, "Tap + to add lunch");
        addHintIfEmpty(snacksContainer, "Tap + to add snacks");
        addHintIfEmpty(dinnerContainer, "Tap + to add dinner");
    }

    /**
     * The hint is an ordinary child view, so a container shows it only until the next snapshot
     * clears and refills everything.
     */
    private void addHintIfEmpty(LinearLayout container, String hint) {
        if (container.getChildCount() == 0) {
            TextView tv = new TextView(this);
            tv.setText(hint);
            tv.setTextColor(getColor(android.R.color.darker_gray));
            tv.setTextSize(14);
            tv.setPadding(8, 8, 8, 8);
            container.addView(tv);
        }
    }

    /**
     * Null or unrecognized meal types fall back to the breakfast list, so no entry is ever dropped
     * from the screen; matching ignores case.
     */
    private LinearLayout getContainerByMealType(String mealType) {
        if (mealType == null) return breakfastContainer;
        switch (mealType.toLowerCase()) {
            case "breakfast": return breakfastContainer;
            case "lunch": return lunchContainer;
            case "snacks": return snacksContainer;
            case "dinner": return dinnerContainer;
            default: return breakfastContainer;
        }
    }

    /**
     * Records the meal in currentMealType first, since the camera result callback reads that field
     * later, then offers camera, manual entry or search.
     */
    private void showAddFoodOptions(String mealType) {
        currentMealType = mealType;
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_option);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View btnCamera = dialog.findViewById(R.id.btnOptionCamera);
        View btnManual = dialog.findViewById(R.id.btnOptionManual);
        View btnSearch = dialog.findViewById(R.id.btnOptionSearch);

        btnCamera.setOnClickListener(v -> {
            // The camera route needs the AI helper; without it the chooser just closes with a
            // message.
            if (!aiHelper.isAvailable()) {
                Toast.makeText(this, "AI not available, cannot scan", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            Intent intent = new Intent(this, CameraActivity.class);
            // The meal is also passed as an extra, but the result handler reads the saved field
            // instead.
            intent.putExtra("mealType", mealType);
            cameraLauncher.launch(intent);
            dialog.dismiss();
        });
        btnManual.setOnClickListener(v -> {
            showManualInputDialog(mealType);
            dialog.dismiss();
        });
        btnSearch.setOnClickListener(v -> {
            showFoodSearchDialog(mealType);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Blank form; only name and calories are required, and the other nutrients fall back to 0 when
     * empty or not a whole number.
     */
    private void showManualInputDialog(String mealType) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_food);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextInputEditText etName = dialog.findViewById(R.id.etFoodName);
        TextInputEditText etCalories = dialog.findViewById(R.id.etCalories);
        TextInputEditText etProtein = dialog.findViewById(R.id.etProtein);
        TextInputEditText etCarbs = dialog.findViewById(R.id.etCarbs);
        TextInputEditText etFat = dialog.findViewById(R.id.etFat);
        TextInputEditText etFiber = dialog.findViewById(R.id.etFiber);
        View btnCancel = dialog.findViewById(R.id.btnCancel);
        View btnAdd = dialog.findViewById(R.id.btnAdd);

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnAdd.setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String caloriesText = etCalories.getText().toString().trim();
            if (name.isEmpty() || caloriesText.isEmpty()) {
                Toast.makeText(this, "Food name and calories are required", Toast.LENGTH_SHORT).show();
                return;
            }
            // Calories must be non-empty here but can still parse to 0, e.g. "12.5" or "abc" is
            // saved as 0 kcal.
            int calories = safeParseInt(caloriesText);
            int protein = safeParseInt(etProtein);
            int carbs = safeParseInt(etCarbs);
            int fat = safeParseInt(etFat);
            int fiber = safeParseInt(etFiber);
            saveFoodLog(mealType, name, calories, protein, carbs, fat, fiber);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Search dialog: a query fills the list from the USDA search, and tapping a result fetches its
     * details and opens them in an editable form before anything is saved.
     */
    private void showFoodSearchDialog(String mealType) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_food_search);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        EditText etSearch = dialog.findViewById(R.id.etSearch);
        Button btnSearch = dialog.findViewById(R.id.btnSearch);
        RecyclerView rv = dialog.findViewById(R.id.rvSearchResults);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // The click handler receives the tapped search result and asks for its full nutrient data
        // by id.
        FoodSearchAdapter adapter = new FoodSearchAdapter(result -> {
            usdaDB.getFoodDetails(result.fdcId, new USDAFoodDatabase.FoodDetailCallback() {
                @Override
                public void onSuccess(String description, int calories, int protein, int carbs, int fat, int fiber) {
                    runOnUiThread(() -> {
                        // Callbacks come from a worker thread and may arrive after the activity
                        // has begun closing, so dialogs and toasts are skipped in that case.
                        if (isFinishing() || isDestroyed()) return;
                        showPreFilledManualDialog(mealType, description, calories, protein, carbs, fat, fiber);
                        // The search dialog closes only after the prefilled form is showing; on a
                        // detail error it stays open so another result can be picked.
                        dialog.dismiss();
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) return;
                        Toast.makeText(LogActivity.this, "Details failed: " + error, Toast.LENGTH_LONG).show();
                    });
                }
            });
        });
        rv.setAdapter(adapter);

        btnSearch.setOnClickListener(v -> {
            String query = etSearch.getText().toString().trim();
            if (query.isEmpty()) {
                Toast.makeText(this, "Enter search term", Toast.LENGTH_SHORT).show();
                return;
            }
            // At most 20 results per search; each search replaces the previous list rather than
            // appending.
            usdaDB.searchFoods(query, 20, new USDAFoodDatabase.FoodSearchCallback() {
                @Override
                public void onSuccess(List<USDAFoodDatabase.FoodSearchResult> results) {
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) return;
                        adapter.setData(results);
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) return;
                        Toast.makeText(LogActivity.this, "Search failed: " + error, Toast.LENGTH_SHORT).show();
                    });
                }
            });
        });
        dialog.show();
    }

    /**
     * Same form as showManualInputDialog but filled with the fetched values, so the user can
     * adjust name or numbers; the edited field values, not the fetched ones, are what get saved.
     */
    private void showPreFilledManualDialog(String mealType, String foodName, int calories,
                                           int protein, int carbs, int fat, int fiber) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_food);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextInputEditText etName = dialog.findViewById(R.id.etFoodName);
        TextInputEditText etCalories = dialog.findViewById(R.id.etCalories);
        TextInputEditText etProtein = dialog.findViewById(R.id.etProtein);
        TextInputEditText etCarbs = dialog.findViewById(R.id.etCarbs);
        TextInputEditText etFat = dialog.findViewById(R.id.etFat);
        TextInputEditText etFiber = dialog.findViewById(R.id.etFiber);
        View btnCancel = dialog.findViewById(R.id.btnCancel);
        View btnAdd = dialog.findViewById(R.id.btnAdd);

        etName.setText(foodName);
        etCalories.setText(String.valueOf(calories));
        etProtein.setText(String.valueOf(protein));
        etCarbs.setText(String.valueOf(carbs));
        etFat.setText(String.valueOf(fat));
        etFiber.setText(String.valueOf(fiber));

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnAdd.setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String calText = etCalories.getText().toString().trim();
            if (name.isEmpty() || calText.isEmpty()) {
                Toast.makeText(this, "Food name and calories are required", Toast.LENGTH_SHORT).show();
                return;
            }
            int cal = safeParseInt(calText);
            int prot = safeParseInt(etProtein);
            int carb = safeParseInt(etCarbs);
            int fats = safeParseInt(etFat);
            int fib = safeParseInt(etFiber);
            saveFoodLog(mealType, name, cal, prot, carb, fats, fib);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Reads a field's trimmed text; empty, non-integer or out-of-range input such as "2147483648"
     * becomes 0 instead of throwing.
     */
    private int safeParseInt(TextInputEditText editText) {
        String str = editText.getText().toString().trim();
        try {
            return str.isEmpty() ? 0 : Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * String form of the parser above with the same rules; callers pass text that is already
     * trimmed.
     */
    private int safeParseInt(String str) {
        try {
            return str.isEmpty() ? 0 : Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes one entry as a new document with a generated id; the screen updates through the
     * snapshot listener, not here. Without a signed-in user nothing is written.
     */
    private void saveFoodLog(String mealType, String foodName, int calories, int protein, int carbs, int fat, int fiber) {
        String uid = auth.getCurrentUser() != null ? auth.getCurrentUser().getUid() : null;
        if (uid == null) {
            Toast.makeText(this, "Not logged in", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> foodLog = new HashMap<>();
        foodLog.put("foodName", foodName);
        foodLog.put("calories", calories);
        foodLog.put("protein", protein);
        foodLog.put("carbs", carbs);
        foodLog.put("fat", fat);
        foodLog.put("fiber", fiber);
        foodLog.put("mealType", mealType);
        // The date field is what the listener filters on, so entries saved by this activity always
        // appear in its lists.
        foodLog.put("date", today);
        // Stored as epoch milliseconds; nothing in this activity orders or reads by it.
        foodLog.put("timestamp", System.currentTimeMillis());

        DocumentReference userRef = db.collection("users").document(uid);
        userRef.collection("foodLogs").add(foodLog)
                .addOnSuccessListener(ref -> Toast.makeText(this, "✅ Added to " + mealType, Toast.LENGTH_SHORT).show())
                .addOnFailureListener(e -> Toast.makeText(this, "Failed to save", Toast.LENGTH_SHORT).show());
    }

    /**
     * One-time read of the user document, not a listener, so a weight changed elsewhere shows only
     * when the activity is created again.
     */
    private void loadUserWeight() {
        String uid = auth.getCurrentUser() != null ? auth.getCurrentUser().getUid() : null;
        if (uid == null) return;
        DocumentReference userRef = db.collection("users").document(uid);
        userRef.get().addOnSuccessListener(doc -> {
            if (doc.exists() && doc.contains("weight")) {
                Double weight = doc.getDouble("weight");
                // The label is set only when a weight field exists; a null value prints as 0, and
                // a stored number prints in Double form, e.g. 70 becomes "70.0 kg".
                tvCurrentWeight.setText("Current Weight: " + (weight != null ? weight : 0) + " kg");
            }
        });
    }

    private void logWeight() {
        Toast.makeText(this, "Weight logging coming soon", Toast.LENGTH_SHORT).show();
    }

    // Inner adapter for search results
    private static class FoodSearchAdapter extends RecyclerView.Adapter<FoodSearchAdapter.ViewHolder> {
        /**
         * Called with the result bound to the tapped row.
         */
        interface OnItemClickListener {
            void onClick(USDAFoodDatabase.FoodSearchResult result);
        }
        /**
         * Starts empty so getItemCount is 0 before the first search returns.
         */
        private List<USDAFoodDatabase.FoodSearchResult> data = new ArrayList<>();
        private final OnItemClickListener listener;
        public FoodSearchAdapter(OnItemClickListener l) { this.listener = l; }
        /**
         * Replaces the list reference outright and redraws every row; must be called on the UI
         * thread, which the search callback ensures with runOnUiThread.
         */
        public void setData(List<USDAFoodDatabase.FoodSearchResult> d) { data = d; notifyDataSetChanged(); }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup p, int vt) {
            View v = LayoutInflater.from(p.getContext()).inflate(android.R.layout.simple_list_item_2, p, false);
            return new ViewHolder(v);
        }
        @Override
        public void onBindViewHolder(ViewHolder h, int pos) {
            USDAFoodDatabase.FoodSearchResult item = data.get(pos);
            h.text1.setText(item.description);
            // Results without a brand name are labelled "Generic".
            h.text2.setText(item.brand != null ? item.brand : "Generic");
            // The listener is rebound on every bind so a recycled row reports the item it
            // currently shows.
            h.itemView.setOnClickListener(v -> listener.onClick(item));
        }
        @Override public int getItemCount() { return data.size(); }
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView text1, text2;
            ViewHolder(View v) {
                super(v);
                text1 = v.findViewById(android.R.id.text1);
                text2 = v.findViewById(android.R.id.text2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops further snapshots from rebuilding views of a destroyed activity.
        if (foodLogsListener != null) foodLogsListener.remove();
    }

    /**
     * Small client for the USDA food data API: one search call and one detail call, each on its
     * own thread, with results passed to callbacks on that worker thread.
     */
    public static class USDAFoodDatabase {

        /**
         * The base address can be overridden through the usda.base.url system property; otherwise
         * the default shown is used.
         */
        private static final String BASE_URL = System.getProperty("usda.base.url", "https://api.nal.usda.gov/fdc/v1");
        private final OkHttpClient client;
        private final String apiKey;

        public USDAFoodDatabase(String apiKey) {
            this.apiKey = apiKey;
            this.client = new OkHttpClient();
        }

        // ========== 搜索接口 ==========
        public void searchFoods(String query, int pageSize, FoodSearchCallback callback) {
            // Only the query text is URL-encoded; the dataType list is written already encoded,
            // with %20 for its space.
            String url = BASE_URL + "/foods/search?api_key=" + apiKey +
                    "&query=" + Uri.encode(query) +
                    "&pageSize=" + pageSize +
                    "&dataType=Foundation,SR%20Legacy,Branded";

            // A new thread per request keeps the blocking execute call off the UI thread;
            // callbacks run on this thread, so callers must switch threads before touching views.
            new Thread(() -> {
                try {
                    Request request = new Request.Builder().url(url).build();
                    // try-with-resources closes the response, including on the non-success path
                    // that returns early.
                    try (Response response = client.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            callback.onError("API error: " + response.code());
                            return;
                        }
                        // A failure while reading the body is an IOException and ends in onError
                        // like a network failure.
                        String json = response.body().string();
                        parseSearchResults(json, callback);
                    }
                } catch (IOException e) {
                    callback.onError(e.getMessage());
                }
            }).start();
        }

        // ========== 获取食物详情 ==========
        public void getFoodDetails(String fdcId, FoodDetailCallback callback) {
            // The nutrients parameter lists the same ten numbers that the switch in
            // parseFoodDetails recognizes.
            String url = BASE_URL + "/food/" + fdcId + "?api_key=" + apiKey +
                    "&format=full&nutrients=203,204,205,291,208,1003,1004,1005,1008,1079";

            new Thread(() -> {
                try {
                    Request request = new Request.Builder().url(url).build();
                    try (Response response = client.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            callback.onError("API error: " + response.code());
                            return;
                        }
                        String json = response.body().string();
                        parseFoodDetails(json, callback);
                    }
                } catch (IOException e) {
                    callback.onError(e.getMessage());
                }
            }).start();
        }

        // ========== 搜索结果解析 ==========
        private void parseSearchResults(String json, FoodSearchCallback callback) {
            // Turns the search JSON into results in response order; a missing foods array, or an
            // entry without fdcId or description, throws inside the try and is reported as a parse
            // error instead of a partial list.
            try {
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                JsonArray foods = root.getAsJsonArray("foods");
                List<FoodSearchResult> results = new ArrayList<>();
                for (int i = 0; i < foods.size(); i++) {
                    JsonObject food = foods.get(i).getAsJsonObject();
                    FoodSearchResult item = new FoodSearchResult(
                            food.get("fdcId").getAsString(),
                            food.get("description").getAsString(),
                            food.has("brandName") ? food.get("brandName").getAsString() : null
                    );
                    results.add(item);
                }
                callback.onSuccess(results);
            } catch (Exception e) {
                callback.onError("Parse error: " + e.getMessage());
            }
        }

        // ========== 详情解析 ==========
        private void parseFoodDetails(String json, FoodDetailCallback callback) {
            // Extracts the description and five nutrient amounts; any nutrient not found stays 0,
            // so a food with no foodNutrients array still succeeds with all zeros.
            try {
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                String description = root.get("description").getAsString();

                int calories = 0, protein = 0, carbs = 0, fat = 0, fiber = 0;

                if (root.has("foodNutrients") && !root.get("foodNutrients").isJsonNull()) {
                    JsonArray nutrients = root.getAsJsonArray("foodNutrients");
                    for (int i = 0; i < nutrients.size(); i++) {
                        JsonObject nutrient = nutrients.get(i).getAsJsonObject();

                        // 1. 提取营养素ID
                        int nutrientId = 0;
                        // Two response shapes are handled: a flat nutrientId, or a nested nutrient
                        // object with an id. When neither gives one, the id stays 0 and no case
                        // below matches.
                        if (nutrient.has("nutrientId") && !nutrient.get("nutrientId").isJsonNull()) {
                            nutrientId = nutrient.get("nutrientId").getAsInt();
                        } else if (nutrient.has("nutrient") && nutrient.get("nutrient").isJsonObject()) {
                            JsonObject nutrientObj = nutrient.getAsJsonObject("nutrient");
                            if (nutrientObj.has("id") && !nutrientObj.get("id").isJsonNull()) {
                                nutrientId = nutrientObj.get("id").getAsInt();
                            }
                        }

                        // 2. 提取数值
                        double value = 0;
                        // amount wins over value when both exist; with neither, the nutrient
                        // counts as 0.
                        if (nutrient.has("amount") && !nutrient.get("amount").isJsonNull()) {
                            value = nutrient.get("amount").getAsDouble();
                        } else if (nutrient.has("value") && !nutrient.get("value").isJsonNull()) {
                            value = nutrient.get("value").getAsDouble();
                        }

                        // 3. 根据营养素ID赋值
                        switch (nutrientId) {
                            case 208:   // 能量（热量）
                            case 1008:  // 总能量
                                calories = (int) value;
                                break;
                            case 203:   // 总蛋白质
                            case 1003:  // 蛋白质
                                protein = (int) value;
                                break;
                            case 205:   // 总碳水
                            case 1005:  // 碳水化合物
                                carbs = (int) value;
                                break;
                            case 204:   // 总脂肪
                            case 1004:  // 脂肪
                                fat = (int) value;
                                break;
                            case 291:   // 膳食纤维（总）
                            case 1079:  // 膳食纤维
                                fiber = (int) value;
                                break;
                        }
                    }
                }
                // Values arrive as whole numbers and are shown in the prefilled form, where the
                // user may still change them before saving.
                callback.onSuccess(description, calories, protein, carbs, fat, fiber);
            } catch (Exception e) {
                Log.e("USDA", "Parse error: " + e.getMessage());
                callback.onError("Parse error: " + e.getMessage());
            }
        }

        /**
         * Exactly one of the two methods is called per searchFoods call, always from the worker
         * thread.
         */
        public interface FoodSearchCallback {
            void onSuccess(List<FoodSearchResult> results);
            void onError(String error);
        }

        /**
         * Plain holder for one search hit; fdcId is what getFoodDetails takes, and brand may be
         * null.
         */
        public static class FoodSearchResult {
            public String fdcId;
            public String description;
            public String brand;
            public FoodSearchResult(String id, String desc, String brand) {
                this.fdcId = id;
                this.description = desc;
                this.brand = brand;
            }
        }

        /**
         * Exactly one of the two methods is called per getFoodDetails call, from the worker
         * thread; nutrient values are whole numbers, 0 when not found.
         */
        public interface FoodDetailCallback {
            void onSuccess(String description, int calories, int protein, int carbs, int fat, int fiber);
            void onError(String error);
        }
    }
}
