/*
 * Loads one language's strings from the internal languages.xml and serves them by key. The
 * constructor tries an exact match on the requested name, then a match on the first two
 * characters, then en_US, and records which name was loaded. Each successful load replaces the
 * whole map and may set the font scale factor that FontManager applies. getString and the number
 * helpers read the map afterwards.
 */
package com.evlarel.spinjumper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.HashMap;

public class LanguagesManager {
    public static final String TAG = LanguagesManager.class.getName();
    private static final String LANGUAGES_FILE = "languages.xml";
    private static final String DEFAULT_LANGUAGE = "en_US";

    private String _languageName;
    private HashMap<String, String> _language = null;
    private boolean debugStrings = false;
    /**
     * Stays 1 unless the loaded language has a fontScaleFactor element; a later load without one
     * keeps the earlier value.
     */
    private float fontScaleFactor = 1f;

    public LanguagesManager(String language) {
        super();
        _language = new HashMap<String, String>();

        _languageName = language;
        // Example: for de_AT with no exact entry, the second try compares "de" with the first two
        // characters of every name, so a de_DE entry matches.
        if (!loadLanguage(_languageName, false)) {
            if (!loadLanguage(_languageName, true)) {
                loadLanguage(DEFAULT_LANGUAGE, false);
                // If en_US is also missing, the map stays empty and getString returns keys
                // unchanged.
                _languageName = DEFAULT_LANGUAGE;
            }
        }
        debug();
    }

    public String getLanguage() {
        return _languageName;
    }

    /**
     * Get string from xml file. Replace #10 with new line
     */
    public String getString(String key) {
        // A missing key returns the key itself, so untranslated text shows its key.
        String str = key;
        if (_language != null) {
            String translation = _language.get(key);
            if (translation != null) {
                str = translation.replaceAll("#10", "\n");
            }
        }
        return str;
    }

    public float getFontScaleFactor() {
        return fontScaleFactor;
    }

    /**
     * Load a specific language
     * @param languageName can be short name (en) or full name with country code (en_US)
     * @param shortName load language use short name (2 chars) or use full name
     * @return true if the language was found and loaded
     */
    public boolean loadLanguage(String languageName, boolean shortName) {
        try {
        	if(shortName){
        		// A name shorter than two characters throws here, and the catch turns that into a
        		// false return.
        		languageName = languageName.substring(0, 2);
        	}
        	FileHandle file = Gdx.files.internal(LANGUAGES_FILE);

            XmlReader reader = new XmlReader();
            Element xml = reader.parse(file);
            Array<Element> languages = xml.getChildrenByName("language");
            int count = languages.size;
            for (int i = 0; i < count; i++) {
                Element language = languages.get(i);
                String name = language.getAttribute("name");
                if(shortName){
                    name = name.substring(0, 2);
                }
                // The first matching entry wins; later entries with the same name are never read.
                if(name.equals(languageName)){
                    fillLanguageHashMap(language, _language);
                    return true;
                }
            }
            return false;
        }
        catch (Exception e) {
            Gdx.app.error("Debug", "Error loading languages file languages.xml " + e.getMessage());
            return false;
        }
    }

    private void fillLanguageHashMap(Element language, HashMap<String, String> languageHash) {
        languageHash.clear();
        Array<Element> items;

        items = language.getChildrenByName("fontScaleFactor");
        if (items.size > 0) {
            fontScaleFactor = Float.parseFloat(items.get(0).getAttribute("value"));
        }
        items = language.getChildrenByName("string");
        int count = items.size;
        for (int i = 0; i < count; i++) {
            Element item = items.get(i);
            ObjectMap<String, String> itemAttributes = item.getAttributes();
            String key = itemAttributes.get("key");
            String value = itemAttributes.get("value");
            // Both markers become line breaks at load time; getString also turns #10 into a line
            // break on every lookup.
            value = value.replace("<br />", "\n");
            value = value.replace("&#10;", "\n");
            languageHash.put(key, value);
        }
    }

    public void setNumberString(StringBuilder builder, int i) {
        builder.setLength(0);
        builder.append(i);
        // Inserts the numberDivider string every three digits, counting from the right. Inserting
        // at the rightmost position first keeps the smaller positions valid. Example: 1234567 has
        // length 7, so inserts land at 4 and then 1, giving 1,234,567 when the divider is a comma.
        for (int j = builder.length - 3; j > 0; j -= 3) {
            builder.insert(j, getString("numberDivider"));
        }
    }

    public StringBuilder getNumberString(int i) {
        StringBuilder builder = new StringBuilder();
        setNumberString(builder, i);
        return builder;
    }

    private void debug() {
    }
}
