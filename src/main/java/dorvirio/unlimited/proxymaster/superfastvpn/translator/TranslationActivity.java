/*
 * Lets the user pick a source and a target language, translate the typed text, hear either side,
 * copy the result, save the pair and open the saved list. The four arrays run in parallel and are
 * indexed by spinner position, so a new language needs an entry in each at the same index. All six
 * buttons share one listener that dispatches on the view id.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.translator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import translate.Translator;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;

/**
 * Translates a text between two languages, speaks and copies it, and saves it as a favourite.
 */
public class TranslationActivity extends BaseActivity {

    static final String[] LANGUAGES = {"English", "French", "Spanish", "Latin"};
    /**
     * Codes handed to Translator; e.g. English to Spanish sends "en" and "es".
     */
    static final String[] CODES = {"en", "fr", "es", "la"};
    // Latin has no speech, so its speech code is empty.
    static final String[] SPEECH_CODES = {"en", "fr", "es", ""};
    /**
     * Drawable ids, stored with each favourite as decimal strings.
     */
    static final int[] FLAGS = {R.drawable.flag_en, R.drawable.flag_fr, R.drawable.flag_es, R.drawable.flag_la};

    Spinner fromSpinner, toSpinner;
    EditText inputText;
    TextView translationText;

    /**
     * Trims first, so input of spaces only counts as empty. The blank check comes before the
     * network check, and only when both pass is Translator called with the codes of the two
     * selected positions; on either failure the old translation stays in place.
     */
    private void translate() {
        String text = inputText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please enter some text", Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            translationText.setText(Translator.translate(text, CODES[fromSpinner.getSelectedItemPosition()], CODES[toSpinner.getSelectedItemPosition()]));
        }
    }

    /**
     * e.g. position 3 shows the toast and never starts the engine, while position 0 speaks with
     * "en".
     */
    private void speak(String text, int language) {
        if (SPEECH_CODES[language].equals(""))
            Toast.makeText(this, "This Language not Support Speak Function !", Toast.LENGTH_SHORT).show();
        else
            SpeechHelper.speak(this, text, SPEECH_CODES[language]);
    }

    /**
     * Stores the two display names, what both views show at that moment, the flag ids as strings
     * and the speech codes of the two selected positions.
     */
    private void saveFavourite() {
        int from = fromSpinner.getSelectedItemPosition(), to = toSpinner.getSelectedItemPosition();
        // FavouritesHistory closes the shared connection when it is destroyed.
        FavouriteDatabase database = new FavouriteDatabase(this);
        database.open();
        database.insert(LANGUAGES[from], LANGUAGES[to], inputText.getText().toString(), translationText.getText().toString(),
                String.valueOf(FLAGS[from]), String.valueOf(FLAGS[to]), SPEECH_CODES[from], SPEECH_CODES[to]);
        Toast.makeText(this, "Saved to Favourites", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);

        fromSpinner = findViewById(R.id.spFromLanguage);
        toSpinner = findViewById(R.id.spToLanguage);
        inputText = findViewById(R.id.etInput);
        translationText = findViewById(R.id.tvTranslation);
        // The two spinners share one adapter that only supplies labels, and each keeps its own
        // selection.
        ArrayAdapter<String> languages = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, LANGUAGES);
        fromSpinner.setAdapter(languages);
        toSpinner.setAdapter(languages);
        // Starts the target at position 1, so the pair is English to French at first.
        toSpinner.setSelection(1);

        // An id not listed below falls through the switch and does nothing.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.btnTranslate:
                    translate();
                    break;
                case R.id.btnSpeakFrom:
                    speak(inputText.getText().toString(), fromSpinner.getSelectedItemPosition());
                    break;
                case R.id.btnSpeakTo:
                    speak(translationText.getText().toString(), toSpinner.getSelectedItemPosition());
                    break;
                case R.id.btnCopy:
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies whatever the translation view shows, even when it is empty.
                    clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", translationText.getText()));
                    Toast.makeText(this, "Copy to Clipboard", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.btnSave:
                    saveFavourite();
                    break;
                case R.id.btnFavourites:
                    startActivity(new Intent(this, FavouritesHistory.class));
                    break;
            }
        };
        // Every id listed must exist in the layout; otherwise findViewById returns null and
        // setting the listener throws.
        for (int id : new int[]{R.id.btnTranslate, R.id.btnSpeakFrom, R.id.btnSpeakTo, R.id.btnCopy, R.id.btnSave, R.id.btnFavourites})
            findViewById(id).setOnClickListener(listener);
    }
}
