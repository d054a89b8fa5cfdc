package unnamed;

import java.util.Map;

/**
 * Interface for sources with Chinese translations
 */
public interface TranslationSource {
    /**
     * Get Chinese translations map
     * @return Map of source text to translated text
     */
    Map<String, String> getCN();
}
