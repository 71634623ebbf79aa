package zennotec.launcher.orbitui.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.tasks.TaskRunnable;

import java.util.ArrayList;

/**
 * The voice assistant screen, opened from the home widgets' mic buttons. Speech goes through the
 * system recognizer intent and the recognised text is shown in spokenText (TaskRunnable 15).
 */
public final class VoiceAssistant extends AppCompatActivity {
    public static final int REQUEST_SPEECH = 1501;

    public TextView spokenText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        startListening();
    }

    /**
     * Inflates the screen and sets spokenText.
     */
    private void setupViews() {
        throw new UnsupportedOperationException("gap #19");
    }

    public final void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            // No recognizer on the device: what the screen shows then belongs to the screen.
            onNoRecognizer();
        }
    }

    private void onNoRecognizer() {
        throw new UnsupportedOperationException("gap #19");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SPEECH || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The recognizer lists its guesses best first; the first one is shown.
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results != null && !results.isEmpty()) {
            runOnUiThread(new TaskRunnable(this, 15, results.get(0)));
        }
    }
}
