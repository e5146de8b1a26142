/*
 * Shows the transcript passed in its launch intent and finishes on its close button.
 * launchPopupForResult starts it for a result, so the caller's request code comes back to the
 * caller's onActivityResult.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A small dialog that shows a transcript and closes with its button.
 */
public class TranscriptPopupActivity extends AppCompatActivity {

    public static final String EXTRA_TRANSCRIPT = "extra_transcript";

    public static void launchPopupForResult(Activity activity, String transcript, int requestCode) {
        Intent intent = new Intent(activity, TranscriptPopupActivity.class).putExtra(EXTRA_TRANSCRIPT, transcript);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transcript_popup);
        ((TextView) findViewById(R.id.transcript_text)).setText(getIntent().getStringExtra(EXTRA_TRANSCRIPT));
        // Calling finish without setResult hands the caller RESULT_CANCELED.
        findViewById(R.id.transcript_close).setOnClickListener(view -> finish());
    }
}
