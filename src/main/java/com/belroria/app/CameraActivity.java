/*
 * Gets a food photo as a camera thumbnail or a picked image, shows it, and sends it to AiHelper
 * for recognition. On success, the six values go back to the caller as extras with RESULT_OK and
 * the screen closes. On failure, the progress bar hides, a toast shows the error, and the result
 * is left unset so the user can try again.
 */
package com.belroria.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a food photo from the camera app or the gallery, has the AI name it and its nutrients,
 * and hands them back to LogActivity. A failed analysis leaves the screen open for another try.
 */
public class CameraActivity extends AppCompatActivity {

    private ImageView ivPreview;
    private View progressBar;
    private AiHelper aiHelper;

    /**
     * Launchers are registered as field initializers, before the activity starts, as the Activity
     * Result API requires; registering after onStart throws.
     */
    private final ActivityResultLauncher<Void> takePicture =
            registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), this::analyze);

    private final ActivityResultLauncher<String> pickImage =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
                // A null URI means the picker was closed without a choice.
                if (uri == null) return;
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    analyze(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    Toast.makeText(this, "Cannot open image", Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        ivPreview = findViewById(R.id.ivPreview);
        progressBar = findViewById(R.id.progressBar);
        aiHelper = new AiHelper("YOUR_GOOGLE_API_KEY");

        findViewById(R.id.btnCapture).setOnClickListener(v -> takePicture.launch(null));
        findViewById(R.id.btnGallery).setOnClickListener(v -> pickImage.launch("image/*"));
    }

    private void analyze(Bitmap bitmap) {
        // A cancelled capture or an unreadable image gives no bitmap.
        if (bitmap == null) return;
        ivPreview.setImageBitmap(bitmap);
        // Shown here and hidden only on error; on success the activity finishes instead.
        progressBar.setVisibility(View.VISIBLE);
        aiHelper.analyzeFoodImage(bitmap, new AiHelper.FoodAnalysisCallback() {
            @Override
            public void onSuccess(String foodName, int calories, int protein, int carbs, int fat, int fiber) {
                // The callback arrives on AiHelper's worker thread, so building the result and
                // finishing are posted to the main thread.
                runOnUiThread(() -> {
                    Intent data = new Intent();
                    // These extra keys must match what the caller reads; AiTest reads food_name
                    // from this intent.
                    data.putExtra("food_name", foodName);
                    data.putExtra("calories", calories);
                    data.putExtra("protein", protein);
                    data.putExtra("carbs", carbs);
                    data.putExtra("fat", fat);
                    data.putExtra("fiber", fiber);
                    setResult(RESULT_OK, data);
                    finish();
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    // The result code stays at its default, RESULT_CANCELED, because setResult is
                    // never called on this path.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CameraActivity.this, "Scan failed: " + error, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }
}
