/*
 * Robolectric tests for the translator screen and the favourites screen it opens. The translator
 * is reached the way a user reaches it, from the main screen's translate tile, and each test then
 * checks toasts, view texts, the clipboard, spoken text and saved rows. Speech happens only once
 * engineReady calls the init listener, since the shadow engine never does so on its own.
 * Favourites are written and read by separate screens, so the order of building, destroying and
 * saving matters.
 */
package dorvirio.unlimited.proxymaster.superfastvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import dorvirio.unlimited.proxymaster.superfastvpn.activity.BossActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.translator.FavouriteDatabase;
import dorvirio.unlimited.proxymaster.superfastvpn.translator.FavouriteEntry;
import dorvirio.unlimited.proxymaster.superfastvpn.translator.FavouritesHistory;
import dorvirio.unlimited.proxymaster.superfastvpn.translator.NetworkUtils;
import dorvirio.unlimited.proxymaster.superfastvpn.translator.TranslationActivity;

/** The translator and its favourites. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * A RecyclerView creates rows only during layout, so the list is measured and laid out at a
     * large fixed size first; findViewHolderForAdapterPosition returns null for a row that was not
     * laid out.
     */
    private static View row(FavouritesHistory history, int position) {
        RecyclerView list = history.findViewById(R.id.recyclerview_fav_history);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The speech engine answers that it is ready, as a device's does. */
    private static ShadowTextToSpeech engineReady() {
        // Picks the engine created last, so call it right after the click that speaks;
        // SpeechHelper builds a new engine for every speak.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech;
    }

    /**
     * Checks that the tile leads to the translator, then builds the translator from that same
     * intent.
     */
    private static TranslationActivity openTranslator() {
        BossActivity main = Robolectric.buildActivity(BossActivity.class).setup().get();
        main.findViewById(R.id.flTranslate).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TranslationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TranslationActivity.class, intent).setup().get();
    }

    /**
     * Writes an English to Latin favourite straight to the database, bypassing any screen; an
     * empty toCode marks the target as one that cannot be spoken.
     */
    private static void save(Context context, String fromText, String toText, String toCode) {
        FavouriteDatabase database = new FavouriteDatabase(context);
        database.open();
        database.insert("English", "Latin", fromText, toText, String.valueOf(R.drawable.flag_en),
                String.valueOf(R.drawable.flag_la), "en", toCode);
    }

    @Test
    public void translatesSpeaksCopiesAndSaves() {
        TranslationActivity translator = openTranslator();
        translator.findViewById(R.id.btnTranslate).performClick();
        // The first tap comes with empty input, so only the toast appears.
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());

        ((EditText) translator.findViewById(R.id.etInput)).setText("Hello my friend");
        ((Spinner) translator.findViewById(R.id.spToLanguage)).setSelection(2);
        // Position 2 is Spanish, so the request goes from "en" to "es".
        translator.findViewById(R.id.btnTranslate).performClick();
        assertEquals("hola my amigo", text(translator, R.id.tvTranslation).getText().toString());

        translator.findViewById(R.id.btnSpeakTo).performClick();
        ShadowTextToSpeech speech = engineReady();
        assertEquals("hola my amigo", speech.getLastSpokenText());
        // The language comes from the speech code at position 2.
        assertEquals("es", speech.getCurrentLanguage().getLanguage());

        translator.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) translator.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hola my amigo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The favourites screen closes the shared connection when it is destroyed.
        translator.findViewById(R.id.btnFavourites).performClick();
        Intent favourites = shadowOf(translator).getNextStartedActivity();
        Robolectric.buildActivity(FavouritesHistory.class, favourites).setup().destroy();
        translator.findViewById(R.id.btnSave).performClick();
        // A fresh favourites screen reads back one row, so the saved pair is the only favourite
        // and its target fields come from the Spanish position.
        FavouritesHistory history = Robolectric.buildActivity(FavouritesHistory.class).setup().get();
        FavouriteEntry saved = history.database.getAll().get(0);
        assertEquals(1, history.adapter.getItemCount());
        assertEquals("Spanish", saved.toLang);
        assertEquals("hola my amigo", saved.toText);
        assertEquals("es", saved.toCode);
    }

    @Test
    public void offlineTranslationSaysSo() {
        TranslationActivity translator = openTranslator();
        ConnectivityManager connectivity = (ConnectivityManager) translator.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the translator is expected to refuse with a toast and leave the
        // translation view empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) translator.findViewById(R.id.etInput)).setText("hello");
        translator.findViewById(R.id.btnTranslate).performClick();
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(translator, R.id.tvTranslation).getText().toString());
        // The host has no ping command, so no reply can come back.
        assertFalse(NetworkUtils.isReachable());
        // Latin has no speech.
        ((Spinner) translator.findViewById(R.id.spFromLanguage)).setSelection(3);
        translator.findViewById(R.id.btnSpeakFrom).performClick();
        assertEquals("This Language not Support Speak Function !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListNewestFirstAndDeleteOne() {
        // An empty database shows the nofavfound view.
        ActivityController<FavouritesHistory> empty = Robolectric.buildActivity(FavouritesHistory.class).setup();
        assertEquals(View.VISIBLE, empty.get().findViewById(R.id.nofavfound).getVisibility());
        // Saved as hello then water; the list shows the newest first, so water is row 0 once a new
        // screen loads.
        save(empty.get(), "hello", "salve", "");
        save(empty.get(), "water", "aqua", "");
        // Destroying this screen before building the next lets the next one read both rows.
        empty.destroy();

        FavouritesHistory history = Robolectric.buildActivity(FavouritesHistory.class).setup().get();
        assertEquals(View.GONE, history.findViewById(R.id.nofavfound).getVisibility());
        assertEquals("water", text(history, R.id.tvfromfavtext).getText().toString());

        // Row 0's target code is empty, so speaking it gives the unsupported toast, while its
        // source code "en" speaks "water".
        row(history, 0).findViewById(R.id.imgtofavspeak).performClick();
        assertEquals("This Language not Support Speak Function !", ShadowToast.getTextOfLatestToast());
        row(history, 0).findViewById(R.id.imgfromfavspeak).performClick();
        assertEquals("water", engineReady().getLastSpokenText());

        row(history, 0).findViewById(R.id.favsend).performClick();
        Intent share = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text joins source language, source text, target language and target text with
        // no separators.
        assertEquals("EnglishwaterLatinaqua", share.getStringExtra(Intent.EXTRA_TEXT));
        row(history, 0).findViewById(R.id.tofavcopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("aqua", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting row 0 removes water from both the adapter and the database, leaving only hello.
        row(history, 0).findViewById(R.id.favdelete).performClick();
        assertEquals(1, history.adapter.getItemCount());
        assertEquals("hello", history.database.getAll().get(0).fromText);
        assertEquals(1, history.database.getAll().size());
    }

    @Test
    public void removeAllAfterTheConfirmThenNothingToClear() {
        FavouritesHistory history = Robolectric.buildActivity(FavouritesHistory.class).setup().get();
        save(history, "hello", "salve", "");
        // loadFavourites runs again because the row was written after the screen had loaded.
        history.loadFavourites();
        history.findViewById(R.id.ivRemoveAll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.adapter.getItemCount());
        assertTrue(history.database.getAll().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.nofavfound).getVisibility());

        // The clock moves on 1500 ms before the second tap; with nothing saved, the tap only
        // toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        history.findViewById(R.id.ivRemoveAll).performClick();
        assertEquals("Nothing to Clear!!", ShadowToast.getTextOfLatestToast());
    }
}
