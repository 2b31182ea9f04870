/*
 * Builds a lookup of Font objects from the internal fonts.conf data file and hands them out by
 * key. load parses the file with DataFile, walks every Font subsection of the first Fonts section,
 * and stores one configured Font per key. getFont then serves lookups, falling back to the entry
 * keyed "fallback". load must run after the game's LanguagesManager exists, because every scale is
 * multiplied by its font scale factor.
 */
package com.evlarel.spinjumper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.evlarel.spinjumper.file.DataFile;
import com.evlarel.spinjumper.file.DataFileSection;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

public class FontManager {
    public static final String TAG = FontManager.class.getName();
    /**
     * Filled only by load; a later section with a key already seen replaces the earlier Font.
     */
    private HashMap<String, Font> fontMapping = new HashMap<String, Font>();
    private Game game;

    public FontManager(Game game) {
        this.game = game;
    }

    public void load() {
        FileHandle fontsConfig = Gdx.files.internal("fonts.conf");
        ByteArrayInputStream inputStream = new ByteArrayInputStream(fontsConfig.readBytes());
        DataFile dataFile = new DataFile(inputStream);
        List<DataFileSection> list = dataFile.GetSectionsByType("Fonts");
        // Assumes at least one Fonts section; list.get(0) throws if the file has none.
        list = list.get(0).GetSectionsByType("Font");
        for (int i=0;i<list.size();i++) {
            Font font = new Font(game);
            DataFileSection fontSection = list.get(i);
            String key = null;
            if (fontSection.GetDataItemByName("key") != null) {
                key = (String) fontSection.GetDataItemByName("key").getData();
            }
            else {
                Gdx.app.error(TAG, "no key defined in fonts config file");
                // Entries without a key or a file are logged and skipped, so they never reach the
                // map.
                continue;
            }
            if (fontSection.GetDataItemByName("file") != null) {
                font.setFileName((String) fontSection.GetDataItemByName("file").getData());
            }
            else {
                Gdx.app.error(TAG, "no file defined in fonts config file");
                continue;
            }
            if (fontSection.GetDataItemByName("scale") != null) {
                // Example: scale 0.5 with a language factor of 1.2 gives 0.6; with no scale the
                // factor alone is used.
                font.setScale((Float) fontSection.GetDataItemByName("scale").getData() * game.getLanguagesManager().getFontScaleFactor());
            }
            else {
                font.setScale(game.getLanguagesManager().getFontScaleFactor());
            }
            if (fontSection.GetDataItemByName("color") != null) {
                String colorString = (String) fontSection.GetDataItemByName("color").getData();
                font.setColor(colorString);
            }
            else {
                String colorString = "FFFFFFFF"; //white color with full alpha
                font.setColor(colorString);
            }
            fontMapping.put(key, font);
        }
    }

    /**
     * Return a font from fonts conf by key, or the "fallback" font if the key is unknown
     */
    public Font getFont(String key) {
        if (fontMapping.containsKey(key)) {
            return fontMapping.get(key);
        }
        // Returns null if neither the key nor "fallback" was loaded.
        return fontMapping.get("fallback");
    }
}
