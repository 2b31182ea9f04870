/*
 * Captures the whole screen from the frame buffer, flips its rows so the image reads top-down, and
 * writes it as a PNG on external storage from a background thread. saveScreenshot clears the ready
 * flag and reads the pixels on the calling thread, which needs the GL context. The writer thread
 * then disposes the pixmap and raises the flag whether or not the write fails, so callers poll
 * isReady to learn when the file is done.
 */
package com.evlarel.spinjumper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenshotFactory {
	
	// Written by the writing thread and read on the render thread.
	private volatile boolean ready;
	
	public void saveScreenshot() {
		ready = false;
		try {
			final FileHandle fh = Gdx.files.external("cupcake2048/screenshot.png");
			final Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
			
			new Thread() {
				public void run() {
					super.run();
					try{
						PixmapIO.writePNG(fh, pixmap);
						pixmap.dispose();
						
						ready = true;
					} catch (Exception e) { pixmap.dispose(); ready = true; }
				}
			}.start();
		} catch (Exception e) { }
	}
	
	private Pixmap getScreenshot(int x, int y, int w, int h, boolean flipY) {
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);

		if(flipY) {		
			// The frame buffer is read bottom-up, so reverse the row order
			ByteBuffer pixels = pixmap.getPixels();
			int numBytes = w * h * 4;
			byte[] lines = new byte[numBytes];
			int numBytesPerLine = w * 4;
			// Assumes 4 bytes per pixel. Row i of the copy takes source row h-i-1, so with h=3
			// rows 0,1,2 receive source rows 2,1,0.
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		}
		
		return pixmap;
	}

	public boolean isReady() {
		return this.ready;
	}
}
