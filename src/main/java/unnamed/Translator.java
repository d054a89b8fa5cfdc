package unnamed;

import java.util.Map;

public final class Translator {
    private static Map<String, String> translations = null;
    
    /**
     * Set translations directly
     * @param translationMap Map of source text to translated text
     */
    public static void setTranslations(Map<String, String> translationMap) {
        translations = translationMap;
    }
    
    /**
     * Translate a string using the current translation map
     * @param text The text to translate
     * @return The translated text, or the original text if no translation exists
     */
    public static String translate(String text) {
        // With no map set, or no entry for the text, the text itself is returned.
        if (Translator.translations == null) {
            return text;
        }
        // A key mapped to null returns null, not the original text.
        if (Translator.translations.containsKey(text)) {
            return Translator.translations.get(text);
        }
        return text;
    }
}
