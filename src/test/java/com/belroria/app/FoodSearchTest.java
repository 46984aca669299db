/*
 * Robolectric tests of LogActivity's food search dialog, opened from the snacks add button,
 * against a local FoodDataCentralServer on the port of the usda.base.url property. searchFor types
 * a query and presses search, and row reads a text view from a laid-out result row. Results and
 * details come back off the main thread, so the tests wait with waitFor.
 */
package com.belroria.app;

import static com.belroria.app.LogActivityTest.fill;
import static com.belroria.app.LogActivityTest.open;
import static com.belroria.app.LogActivityTest.savedFoods;
import static com.belroria.app.LogActivityTest.tapAdd;
import static com.belroria.app.LogActivityTest.text;
import static com.belroria.app.LogActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;

import usda.FoodDataCentralServer;

@RunWith(RobolectricTestRunner.class)
public class FoodSearchTest {

    private HttpServer server;
    private LogActivity activity;
    private Dialog search;
    private RecyclerView results;

    @Before
    public void openSearch() throws Exception {
        server = FoodDataCentralServer.start(URI.create(System.getProperty("usda.base.url")).getPort());
        FirebaseAuth.getInstance().signInAnonymously();
        activity = open();
        search = tapAdd(activity, R.id.btnAddSnacks, R.id.btnOptionSearch);
        results = search.findViewById(R.id.rvSearchResults);
    }

    @After
    public void stop() {
        FirebaseAuth.getInstance().signOut();
        server.stop(0);
    }

    private void searchFor(String query) {
        fill(search, R.id.etSearch, query);
        search.findViewById(R.id.btnSearch).performClick();
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows not yet laid out, so call this only
     * after the adapter has its items and the looper has idled.
     */
    private String row(int position, int textId) {
        return ((TextView) results.findViewHolderForAdapterPosition(position).itemView.findViewById(textId))
                .getText().toString();
    }

    @Test
    public void searchesAndSavesChosenFoodWithTruncatedNutrients() throws Exception {
        searchFor("APPLE");
        // APPLE is expected to give exactly two hits: the generic raw apples first, then a branded
        // one.
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("Apples, raw, with skin", row(0, android.R.id.text1));
        assertEquals("Generic", row(0, android.R.id.text2));
        assertEquals("Mott's", row(1, android.R.id.text2));

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a row fetches details in the background; success shows as a new dialog, the add
        // form, replacing the search.
        waitFor(() -> ShadowDialog.getLatestDialog() != search);
        Dialog add = ShadowDialog.getLatestDialog();
        // The add form is expected to arrive filled with whole numbers, as are the saved protein
        // and fiber below.
        assertEquals("13", ((TextView) add.findViewById(R.id.etCarbs)).getText().toString());
        assertFalse(search.isShowing());
        add.findViewById(R.id.btnAdd).performClick();
        LogActivityTest.idle();

        assertEquals("52 kcal", text(activity.findViewById(R.id.snacksContainer), 0, R.id.tvCalories));
        DocumentSnapshot saved = savedFoods().get(0);
        assertEquals("Apples, raw, with skin", saved.getString("foodName"));
        assertEquals(Long.valueOf(0), saved.getLong("protein"));
        assertEquals(Long.valueOf(2), saved.getLong("fiber"));
        assertEquals("snacks", saved.getString("mealType"));
    }

    @Test
    public void blankQueryAsksForSearchTerm() {
        searchFor("   ");
        assertEquals("Enter search term", ShadowToast.getTextOfLatestToast());
        // A blank query sends no request, so the list stays empty.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void failedDetailsShowErrorAndKeepSearchOpen() throws Exception {
        RecyclerView.Adapter<?> adapter = results.getAdapter();
        // setData is found by name through reflection, so renaming it breaks this test only at run
        // time; getMethod sees only public methods, and setAccessible lets the call through when
        // the adapter class itself is not public.
        var setData = adapter.getClass().getMethod("setData", List.class);
        setData.setAccessible(true);
        // Injects a single row whose id the server answers with a 404, without running a search
        // first.
        setData.invoke(adapter, List.of(new LogActivity.USDAFoodDatabase.FoodSearchResult("999999", "Gone", null)));
        LogActivityTest.idle();
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Details failed: API error: 404", ShadowToast.getTextOfLatestToast());
        // A failed details call leaves the search open and saves nothing.
        assertTrue(search.isShowing());
        assertTrue(savedFoods().isEmpty());
    }
}
