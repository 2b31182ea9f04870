/*
 * Tests of the DataFile parser for the game's text format. It has sections of a type, named or
 * not, with braces around their items and subsections, and items written as type, name, = and
 * value. Each test writes the text to a temporary file and parses its bytes. It then looks items
 * up by section type and name, checking the Java types the game casts to and the nesting. It also
 * checks that empty lists and a malformed line leave the rest of a section readable.
 */
package com.evlarel.spinjumper.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

public class DataFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Written to a file and read as FontManager reads fonts.conf. */
	private DataFile read(String text) throws Exception {
		// TemporaryFolder.newFile throws if the file already exists, so read can be called only
		// once per test.
		FileHandle file = new FileHandle(folder.newFile("test.conf"));
		file.writeString(text, false);
		return new DataFile(new ByteArrayInputStream(file.readBytes()));
	}

	@Test
	public void readsNestedSectionsAndEveryItemTypeAsTheGameCastsThem() throws Exception {
		DataFile file = read("Section Level first\n{\n"
				+ "\tInt lives = 3\n\tFloat speed = 1.5\n\tBoolean spinDirection = true\n"
				+ "\tString color = \"F9008F\"\n\tVector2 firstOffset = (-220, 0.5)\n"
				+ "\tIntList nextLevel = (1, 2, 3)\n\tStringList names = (\"a\", \"bc\")\n"
				+ "\tSection Circle\n\t{\n\t\tSection Ring inner\n\t\t{\n\t\t\tInt count = 2\n\t\t}\n\t}\n"
				+ "\tSection Circle\n\t{\n\t\tFloat scale = 1.1\n\t}\n"
				+ "}\nSection Level second\n{\n}\n");
		// Only top-level sections count here: the two Level sections, not the Circle or Ring ones
		// inside.
		assertEquals(2, file.GetSectionsByType("Level").size());
		DataFileSection level = file.GetSectionByName("first");
		// Int data comes back as an Integer; a cast to another boxed type would throw
		// ClassCastException.
		assertEquals(3, (int) (Integer) level.GetDataItemByName("lives").getData());
		assertEquals(1.5f, (Float) level.GetDataItemByName("speed").getData(), 0f);
		assertTrue((Boolean) level.GetDataItemByName("spinDirection").getData());
		assertEquals("F9008F", (String) level.GetDataItemByName("color").getData());
		// Vector2 equality compares exact floats, which -220 and 0.5 keep.
		assertEquals(new Vector2(-220, 0.5f), (Vector2) level.GetDataItemByName("firstOffset").getData());
		assertEquals(Arrays.asList(1, 2, 3), (List<Integer>) level.GetDataItemByName("nextLevel").getData());
		assertEquals(Arrays.asList("a", "bc"), (List<String>) level.GetDataItemByName("names").getData());
		// An unknown name gives null instead of throwing.
		assertNull(level.GetDataItemByName("missing"));

		// Nested sections belong to their parent, in file order, not to the file.
		assertNull(file.GetSectionByName("inner"));
		List<DataFileSection> circles = level.GetSectionsByType("Circle");
		assertEquals(2, circles.size());
		assertEquals(2, (int) (Integer) circles.get(0).GetSectionByName("inner").GetDataItemByName("count").getData());
		assertEquals(1.1f, (Float) circles.get(1).GetDataItemByName("scale").getData(), 0f);
		// An empty section yields an empty item list, not null.
		assertTrue(file.GetSectionByName("second").getDataItems().isEmpty());
	}

	@Test
	public void emptyListsAndOneCharacterListItemsReadAndTheRestOfTheSectionStillReads() throws Exception {
		DataFile file = read("Section Level\n{\n\tIntList nextLevel = ()\n\tStringList none = ( )\n"
				+ "\tStringList names = (\"a\", b)\n\tInt after = 3\n}\n");
		DataFileSection level = file.GetSectionsByType("Level").get(0);
		assertTrue(((List<?>) level.GetDataItemByName("nextLevel").getData()).isEmpty());
		assertTrue(((List<?>) level.GetDataItemByName("none").getData()).isEmpty());
		assertEquals(Arrays.asList("a", "b"), (List<String>) level.GetDataItemByName("names").getData());
		assertEquals(3, (int) (Integer) level.GetDataItemByName("after").getData());
	}

	@Test
	public void aMalformedItemLineIsKeptNamelessAndTheRestOfTheSectionStillReads() throws Exception {
		DataFile file = read("Section Level\n{\n\tInt before = 1\n\tInt broken 2\n\tInt after = 3\n}\n");
		DataFileSection level = file.GetSectionsByType("Level").get(0);
		// The line without = still takes its slot between the other two, with a null name, so
		// indices keep file order.
		assertEquals(3, level.getDataItems().size());
		assertNull(level.getDataItems().get(1).getName());
		assertEquals(3, (int) (Integer) level.GetDataItemByName("after").getData());
		assertFalse(level.hasDataItem("broken"));
	}
}
