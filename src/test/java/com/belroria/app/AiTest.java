/*
 * Robolectric tests of the AI chat dialog and the camera scan, run against a local
 * GenerativeLanguageServer. Each test signs in anonymously, builds a LogActivity and drives it
 * through its buttons. Replies come back on AiHelper's worker thread, so the tests poll with
 * waitFor until the main looper has applied them. The scan helper captures the CameraActivity
 * launch, builds that activity itself and feeds it a solid-colour bitmap as the camera result.
 */
package com.belroria.app;

import static com.belroria.app.LogActivityTest.fill;
import static com.belroria.app.LogActivityTest.tapAdd;
import static com.belroria.app.LogActivityTest.text;
import static com.belroria.app.LogActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import gemini.GenerativeLanguageServer;

@RunWith(RobolectricTestRunner.class)
public class AiTest {

    private HttpServer server;
    private ActivityController<LogActivity> controller;
    private LogActivity activity;

    @Before
    public void start() throws Exception {
        // The port comes from the ai.base.url property that AiHelper also reads for its base URL,
        // so the two meet only if the property is set for the test run.
        server = GenerativeLanguageServer.start(URI.create(System.getProperty("ai.base.url")).getPort());
        // Sign-in must come before the activity is built, since LogActivity shows a login toast
        // and closes when no user is signed in.
        FirebaseAuth.getInstance().signInAnonymously();
        controller = Robolectric.buildActivity(LogActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        FirebaseAuth.getInstance().signOut();
        server.stop(0);
    }

    @Test
    public void chatShowsTheModelsAnswer() throws Exception {
        activity.findViewById(R.id.btnAiChat).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        TextView response = chat.findViewById(R.id.tvAiResponse);
        chat.findViewById(R.id.btnSendAi).performClick();
        assertEquals("Enter a question", ShadowToast.getTextOfLatestToast());
        // Still empty rather than Thinking..., which shows the blank question was stopped before
        // any request.
        assertEquals("", response.getText().toString());

        fill(chat, R.id.etAiInput, "Is rice high in fiber?");
        chat.findViewById(R.id.btnSendAi).performClick();
        // The expected reply contains the question in double quotes; waitFor keeps idling the main
        // looper until runOnUiThread has set it.
        waitFor(() -> response.getText().toString().contains("\"Is rice high in fiber?\""));
    }

    /** Starts CameraActivity as LogActivity's Camera option does, and hands it a solid-colour photo. */
    private CameraActivity scan(int color, IntentForResult[] started) {
        tapAdd(activity, R.id.btnAddLunch, R.id.btnOptionCamera);
        // Robolectric records the launch without starting anything, so the captured intent is used
        // to build CameraActivity and later to route its result back.
        started[0] = shadowOf(activity).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started[0].intent).setup().get();
        camera.findViewById(R.id.btnCapture).performClick();
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // Delivers the photo as the data extra of the capture result, where the TakePicturePreview
        // contract looks for its bitmap.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return camera;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraScanSavesTheFoodUnderItsMeal() throws Exception {
        IntentForResult[] started = new IntentForResult[1];
        String[] names = {"Banana", "Broccoli"};
        int[] colors = {Color.rgb(235, 205, 70), Color.rgb(50, 130, 60)};
        for (int i = 0; i < 2; i++) {
            CameraActivity camera = scan(colors[i], started);
            assertEquals("lunch", started[0].intent.getStringExtra("mealType"));
            // Finishing happens only in the success callback, so this waits for the scan to
            // succeed.
            waitFor(camera::isFinishing);
            Intent result = shadowOf(camera).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
            assertEquals(names[i], result.getStringExtra("food_name"));
            // The second scan comes back to a screen that was recreated, as by a turn, while the camera was open.
            if (i == 1) activity = controller.recreate().get();
            // Hands the scan result to LogActivity with the original request code, as the system
            // would on return.
            shadowOf(activity).callOnActivityResult(started[0].requestCode, Activity.RESULT_OK, result);
            LogActivityTest.idle();
            // The i-th scan is expected as the i-th row under lunch, so the second is appended
            // after the first.
            assertEquals(names[i], text(activity.findViewById(R.id.lunchContainer), i, R.id.tvFoodName));
        }
        assertEquals("31 kcal", text(activity.findViewById(R.id.lunchContainer), 1, R.id.tvCalories));
        assertEquals(Long.valueOf(27), LogActivityTest.savedFoods().stream()
                .filter(doc -> doc.getString("foodName").equals("Banana")).findFirst().get().getLong("carbs"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedScanShowsToastAndSetsNoResult() throws Exception {
        // With the server stopped, the request fails to connect and the scan takes the onError
        // path.
        server.stop(0);
        CameraActivity camera = scan(Color.RED, new IntentForResult[1]);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Scan failed: "));
        assertFalse(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertEquals(View.GONE, camera.findViewById(R.id.progressBar).getVisibility());
    }
}
