/*
 * Keeps one text-to-speech engine for the whole process, built on the application context so that
 * it outlives the screen that asked.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.translator;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class SpeechHelper {

    private static TextToSpeech textToSpeech;

    /**
     * Speaks the text in the language of the code once the engine is ready. A new call stops the
     * one before it.
     */
    public static void speak(Context context, String text, String code) {
        if (textToSpeech != null)
            textToSpeech.shutdown();
        // The text is spoken only inside the init callback, because setLanguage and speak need a
        // ready engine; on any other status nothing is said.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(new Locale(code));
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
            }
        });
    }
}
