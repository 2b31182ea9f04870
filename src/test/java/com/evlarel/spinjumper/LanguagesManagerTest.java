/*
 * Writes a two-language languages.xml into a temporary folder, points Gdx.files at that folder
 * through a proxy, and checks which language LanguagesManager picks and what it returns for
 * strings and font scale.
 */
package com.evlarel.spinjumper;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;

public class LanguagesManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void takesTheExactLanguageFirstThenTheFirstWithTheSameTwoLetters() throws Exception {
		File dir = folder.getRoot();
		new FileHandle(new File(dir, "languages.xml")).writeString("<languages>"
				+ "<language name=\"de_AT\"><fontScaleFactor value=\"0.9\"/><string key=\"hello\" value=\"Servus#10du\"/></language>"
				+ "<language name=\"de_DE\"><fontScaleFactor value=\"0.8\"/><string key=\"hello\" value=\"Hallo\"/></language>"
				+ "</languages>", false, "UTF-8");
		// Every Gdx.files call answers with the file of that name in the folder.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> new FileHandle(new File(dir, (String) args[0])));

		// de_DE matches exactly, so its string and its 0.8 scale win over de_AT, even though de_AT
		// comes first.
		LanguagesManager german = new LanguagesManager("de_DE");
		assertEquals("Hallo", german.getString("hello"));
		assertEquals(0.8f, german.getFontScaleFactor(), 0f);
		// de_CH has no entry, so de_AT, the first with the same two letters, supplies the strings
		// while the reported language stays de_CH; "#10" in a value comes out as a newline, and an
		// unknown key returns the key itself.
		LanguagesManager swiss = new LanguagesManager("de_CH");
		assertEquals("de_CH", swiss.getLanguage());
		assertEquals("Servus\ndu", swiss.getString("hello"));
		assertEquals("bye", swiss.getString("bye"));
	}
}
