/* Stand-in for the online translation service, which cannot be had here: it translates word by
 * word from a small word list, and keeps the words it does not know. */
package translate;

import java.util.Locale;

public class Translator {

    /** Language codes, in the order of the word list's columns. */
    private static final String[] LANGUAGES = {"en", "fr", "es", "la"};
    private static final String[][] WORDS = {
            {"hello", "bonjour", "hola", "salve"},
            {"goodbye", "au revoir", "adiós", "vale"},
            {"thanks", "merci", "gracias", "gratias"},
            {"yes", "oui", "sí", "ita"},
            {"no", "non", "no", "non"},
            {"friend", "ami", "amigo", "amicus"},
            {"water", "eau", "agua", "aqua"},
            {"good", "bon", "bueno", "bonus"},
            {"day", "jour", "día", "dies"},
            {"night", "nuit", "noche", "nox"},
            {"love", "amour", "amor", "amor"},
            {"world", "monde", "mundo", "mundus"},
    };

    public static String translate(String text, String from, String to) {
        int source = column(from), target = column(to);
        StringBuilder result = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            String translated = word;
            for (String[] row : WORDS) {
                if (row[source].equals(word.toLowerCase(Locale.ROOT))) {
                    translated = row[target];
                    break;
                }
            }
            if (result.length() > 0)
                result.append(' ');
            result.append(translated);
        }
        return result.toString();
    }

    private static int column(String language) {
        for (int i = 0; i < LANGUAGES.length; i++)
            if (LANGUAGES[i].equals(language))
                return i;
        throw new IllegalArgumentException("Unsupported language: " + language);
    }
}
