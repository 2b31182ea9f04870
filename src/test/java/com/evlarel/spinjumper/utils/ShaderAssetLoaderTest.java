/*
 * Starts the app and, on its render thread, checks that shaders/circle is a compiled ShaderProgram
 * built from circle.vert and circle.frag. It then checks that loading shaders/missing fails with a
 * message naming the missing .vert and leaves that asset unloaded. Results are gathered in a list
 * and asserted on the test thread.
 */
package com.evlarel.spinjumper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.evlarel.spinjumper.AppOnPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShaderAssetLoaderTest {
	@Test
	public void theLevelsShaderIsBuiltFromItsPairAndAMissingPairFails() {
		AppOnPhone app = AppOnPhone.start();
		List<Object> seen = new ArrayList<>();
		app.onRenderThread(() -> {
			AssetManager assets = app.game.getAssetManager();
			ShaderProgram shader = assets.get("shaders/circle", ShaderProgram.class);
			seen.add(shader.isCompiled());
			seen.add(shader.getVertexShaderSource().equals(Gdx.files.internal("shaders/circle.vert").readString()));
			seen.add(shader.getFragmentShaderSource().equals(Gdx.files.internal("shaders/circle.frag").readString()));
			assets.load("shaders/missing", ShaderProgram.class);
			try {
				assets.finishLoading();
			} catch (GdxRuntimeException e) {
				// AssetManager wraps loader errors, so the chain is followed to its innermost
				// cause for the message.
				Throwable cause = e;
				while (cause.getCause() != null)
					cause = cause.getCause();
				seen.add(cause.getMessage());
			}
			seen.add(assets.isLoaded("shaders/missing"));
		});
		// Five entries also prove finishLoading threw; if the catch had not run there would be
		// four.
		assertEquals(5, seen.size());
		assertEquals(List.of(true, true, true), seen.subList(0, 3));
		assertTrue((String) seen.get(3), ((String) seen.get(3)).contains("shaders/missing.vert"));
		assertFalse((Boolean) seen.get(4));
		app.phone.shutDown();
	}
}
