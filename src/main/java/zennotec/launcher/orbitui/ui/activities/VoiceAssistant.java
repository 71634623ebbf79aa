/*
 * Runs a listen, show and speak cycle. onCreate binds the screen and at once launches the system
 * recognizer. onActivityResult takes the best guess, hands it to TaskRunnable 15 and, when the
 * voice exists, speaks it. The listen-again button restarts the cycle, and onDestroy releases the
 * speech engine.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.tasks.TaskRunnable;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

import java.util.ArrayList;

/**
 * The voice assistant screen, opened from the home widgets' mic buttons. Speech goes through the
 * system recognizer intent and the recognised text is shown in spokenText (TaskRunnable 15).
 */
public final class VoiceAssistant extends AppCompatActivity {
    /**
     * Matched in onActivityResult so that only the recognizer's own answer is handled.
     */
    public static final int REQUEST_SPEECH = 1501;

    public TextView spokenText;
    /**
     * Says the recognised text back when the assistant's sound is on (isVoiceAssistantSoundOn),
     * in the voice chosen in settings (isVoiceAssistantMale).
     */
    public TextToSpeech voice;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Runs after setupViews so that onNoRecognizer finds spokenText already bound.
        startListening();
    }

    /**
     * Inflates the screen and sets spokenText.
     */
    private void setupViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_voice_assistant);
        this.spokenText = findViewById(R.id.voice_spoken_text);
        this.spokenText.setTypeface(AppUtils.getTypeface(this));
        findViewById(R.id.voice_listen_again).setOnClickListener(v -> {
            this.spokenText.setText(R.string.voice_listening);
            startListening();
        });
        SharedPreferences prefs = MainActivity.getSharedPreferences(this);
        // Sound is on unless turned off; when it is off, voice stays null and results are only
        // shown.
        if (prefs.getBoolean("isVoiceAssistantSoundOn", true)) {
            // The settings read true as the male voice; engines name no gender, so the pitch
            // tells the two apart.
            float pitch = prefs.getBoolean("isVoiceAssistantMale", true) ? 0.8f : 1.25f;
            this.voice = new TextToSpeech(this, status -> {
                // Engine start-up is asynchronous: the pitch is set only on success, and the null
                // check skips it when onDestroy has already released the engine.
                if (status == TextToSpeech.SUCCESS && this.voice != null) {
                    this.voice.setPitch(pitch);
                }
            });
        }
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
        this.spokenText.setText(R.string.voice_no_recognizer);
    }

    @Override
    public final void onDestroy() {
        if (this.voice != null) {
            // shutdown frees the speech engine, and clearing the field makes a late init callback
            // and any later result skip speaking.
            this.voice.shutdown();
            this.voice = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed recognition leaves the screen as it is, e.g. still showing the
        // listening text.
        if (requestCode != REQUEST_SPEECH || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The recognizer lists its guesses best first; the first one is shown.
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results != null && !results.isEmpty()) {
            runOnUiThread(new TaskRunnable(this, 15, results.get(0)));
            if (this.voice != null) {
                // QUEUE_FLUSH drops any earlier sentence still being spoken, so the newest result
                // is heard at once.
                this.voice.speak(results.get(0), TextToSpeech.QUEUE_FLUSH, null, "voice_assistant");
            }
        }
    }
}
