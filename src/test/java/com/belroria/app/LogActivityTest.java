/*
 * Robolectric tests of LogActivity's daily food log, plus static helpers that AiTest and
 * FoodSearchTest also use. Each test signs in anonymously under a new random uid, seeds
 * users/{uid}/foodLogs with logFood, opens the activity, and checks its meal rows, toasts and
 * stored documents. Screen updates are applied when the main looper runs, so the helpers drain it
 * with idle, and waitFor keeps idling while work from other threads completes.
 */
package com.belroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    /**
     * Formatted once when the class loads, in the same yyyy-MM-dd shape as the date field of
     * seeded documents; only documents carrying this date are expected on screen.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    private String uid;

    @Before
    public void signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        // signInAnonymously makes a fresh random uid, so each test's documents live under their
        // own path.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Uses whoever is signed in at call time; with nobody signed in, getCurrentUser is null and
     * this throws.
     */
    static CollectionReference foodLogs() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseFirestore.getInstance().collection("users").document(uid).collection("foodLogs");
    }

    /**
     * Seeds a document with only meal, name, calories and date; the activity is expected to show
     * it without nutrient or timestamp fields.
     */
    static void logFood(String mealType, String name, int calories, String date) {
        Map<String, Object> food = new HashMap<>();
        food.put("mealType", mealType);
        food.put("foodName", name);
        food.put("calories", calories);
        food.put("date", date);
        foodLogs().add(food);
    }

    /**
     * Reads the collection through a one-time snapshot listener: it registers, idles so the first
     * snapshot is delivered, then removes the listener. Documents come back in the order the
     * snapshot lists them, and an empty collection gives an empty list.
     */
    static List<DocumentSnapshot> savedFoods() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        ListenerRegistration registration = foodLogs().addSnapshotListener((value, error) -> {
            for (QueryDocumentSnapshot doc : value) docs.add(doc);
        });
        idle();
        registration.remove();
        return docs;
    }

    /**
     * setup runs create, start and resume; the idle afterwards lets the log's first query results
     * fill the meal rows.
     */
    static LogActivity open() {
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until a background call's result has landed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten-second limit, polling every 20 ms: a result that lands after 300 ms passes on about
        // the fifteenth round, and one that never lands fails with timed out.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }

    static String text(LinearLayout container, int row, int id) {
        return ((TextView) container.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest dialog after tapping the option; if the option opens no dialog, as Camera
     * starts an activity, this is still the chooser.
     */
    static Dialog tapAdd(LogActivity activity, int addButton, int option) {
        activity.findViewById(addButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void fill(Dialog dialog, int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    @Test
    public void opensTodaysLogWithWeightRowsAndHints() {
        FirebaseFirestore.getInstance().collection("users").document(uid).set(Map.of("weight", 72.5));
        logFood("lunch", "Apple", 95, TODAY);
        logFood("lunch", "Rice", 205, TODAY);
        logFood("dinner", "Soup", 120, TODAY);
        // Dated long ago, so it must not appear among today's dinner rows.
        logFood("dinner", "Old soup", 300, "2000-01-01");

        LogActivity activity = open();

        // The header is checked against an English EEE, MMM dd pattern.
        assertEquals(new SimpleDateFormat("EEE, MMM dd", Locale.ENGLISH).format(new Date()),
                ((TextView) activity.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("Current Weight: 72.5 kg",
                ((TextView) activity.findViewById(R.id.tvCurrentWeight)).getText().toString());
        LinearLayout lunch = activity.findViewById(R.id.lunchContainer);
        LinearLayout dinner = activity.findViewById(R.id.dinnerContainer);
        assertEquals(2, lunch.getChildCount());
        assertEquals("Apple", text(lunch, 0, R.id.tvFoodName));
        assertEquals("205 kcal", text(lunch, 1, R.id.tvCalories));
        assertEquals(1, dinner.getChildCount());
        assertEquals("Soup", text(dinner, 0, R.id.tvFoodName));
        // A meal with no foods shows a single hint TextView as its first child instead of food
        // rows.
        assertEquals("Tap + to add breakfast",
                ((TextView) ((LinearLayout) activity.findViewById(R.id.breakfastContainer)).getChildAt(0)).getText());
        assertEquals("Tap + to add snacks",
                ((TextView) ((LinearLayout) activity.findViewById(R.id.snacksContainer)).getChildAt(0)).getText());

        // Added after the screen opened yet shown after idle, so the activity keeps listening
        // rather than loading once.
        logFood("snacks", "Nuts", 160, TODAY);
        idle();
        assertEquals("Nuts", text(activity.findViewById(R.id.snacksContainer), 0, R.id.tvFoodName));
    }

    @Test
    public void signedOutShowsLoginToastAndCloses() {
        FirebaseAuth.getInstance().signOut();
        LogActivity activity = open();
        assertEquals("Please log in", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownMealLandsUnderBreakfastWithoutIcon() {
        // An unknown meal falls back to breakfast with its icon hidden, while LUNCH in capitals
        // still matches lunch and gets its icon.
        logFood("Brunch", "Pancakes", 350, TODAY);
        logFood("LUNCH", "Salad", 150, TODAY);
        LogActivity activity = open();
        LinearLayout breakfast = activity.findViewById(R.id.breakfastContainer);
        assertEquals("Pancakes", text(breakfast, 0, R.id.tvFoodName));
        assertEquals(View.GONE, breakfast.getChildAt(0).findViewById(R.id.ivMealIcon).getVisibility());
        LinearLayout lunch = activity.findViewById(R.id.lunchContainer);
        assertEquals("Salad", text(lunch, 0, R.id.tvFoodName));
        assertEquals(R.drawable.ic_lunch, shadowOf(((android.widget.ImageView) lunch.getChildAt(0)
                .findViewById(R.id.ivMealIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addsFoodByHandUnderItsMeal() {
        LogActivity activity = open();
        Dialog dialog = tapAdd(activity, R.id.btnAddDinner, R.id.btnOptionManual);
        // The surrounding spaces are expected to be trimmed; fiber is left empty and must be saved
        // as 0.
        fill(dialog, R.id.etFoodName, " Pasta ");
        fill(dialog, R.id.etCalories, "450");
        fill(dialog, R.id.etProtein, "15");
        fill(dialog, R.id.etCarbs, "80");
        fill(dialog, R.id.etFat, "9");
        dialog.findViewById(R.id.btnAdd).performClick();
        idle();

        assertEquals("Pasta", text(activity.findViewById(R.id.dinnerContainer), 0, R.id.tvFoodName));
        DocumentSnapshot saved = savedFoods().get(0);
        assertEquals("dinner", saved.getString("mealType"));
        assertEquals(TODAY, saved.getString("date"));
        assertEquals(Long.valueOf(450), saved.getLong("calories"));
        assertEquals(Long.valueOf(80), saved.getLong("carbs"));
        assertEquals(Long.valueOf(0), saved.getLong("fiber"));
        // The saved document also gets a timestamp, which logFood never writes.
        assertTrue(saved.contains("timestamp"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void blankNameOrCaloriesSavesNothing() {
        LogActivity activity = open();
        Dialog dialog = tapAdd(activity, R.id.btnAddLunch, R.id.btnOptionManual);
        fill(dialog, R.id.etFoodName, "Toast");
        // Whitespace-only calories counts as blank. The second tap leaves out the name instead.
        // Each tap gives the same toast, two in all, with nothing saved and the dialog left open.
        fill(dialog, R.id.etCalories, "  ");
        dialog.findViewById(R.id.btnAdd).performClick();
        assertEquals("Food name and calories are required", ShadowToast.getTextOfLatestToast());
        fill(dialog, R.id.etFoodName, "");
        fill(dialog, R.id.etCalories, "80");
        dialog.findViewById(R.id.btnAdd).performClick();
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(savedFoods().isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deletesFoodFromRowMenu() {
        logFood("breakfast", "Egg", 78, TODAY);
        logFood("breakfast", "Bread", 80, TODAY);
        LogActivity activity = open();
        LinearLayout breakfast = activity.findViewById(R.id.breakfastContainer);
        breakfast.getChildAt(0).findViewById(R.id.btnMore).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row menu's first item is delete; clicking it removes the top row and its stored
        // document.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        idle();

        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, breakfast.getChildCount());
        assertEquals("Bread", text(breakfast, 0, R.id.tvFoodName));
        assertEquals(1, savedFoods().size());
    }

    @Test
    public void backFavoriteAndWeightButtons() {
        LogActivity activity = open();
        // Favorite only toasts and switches to the filled star, weight only toasts, and back
        // closes the screen.
        activity.findViewById(R.id.btnFavorite).performClick();
        assertEquals("Added to favorites (demo)", ShadowToast.getTextOfLatestToast());
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(((android.widget.ImageButton)
                activity.findViewById(R.id.btnFavorite)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btnLogWeight).performClick();
        assertEquals("Weight logging coming soon", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
