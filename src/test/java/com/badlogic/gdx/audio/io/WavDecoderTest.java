/*
 * Writes small WAV files byte by byte into a temporary folder and checks WavDecoder against them:
 * the header values, skipping, reading at an offset, the end of the data, and refusing a format
 * tag other than PCM.
 */
package com.badlogic.gdx.audio.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavDecoderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A stereo 22050 Hz WAV of the given format tag, with a LIST chunk before the data and one after it. */
	private FileHandle wav(String name, int format, short... samples) throws Exception {
		// 68 header bytes: 12 for RIFF and WAVE, 24 for fmt, 12 for each of the two LIST chunks
		// and 8 for the data header, plus 2 bytes per sample.
		ByteBuffer b = ByteBuffer.allocate(68 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size counts everything after its own 8 bytes: 68 - 8 = 60, plus the samples.
		b.put("RIFF".getBytes()).putInt(60 + samples.length * 2).put("WAVE".getBytes());
		// Format tag, 2 channels, 22050 Hz, a byte rate of 22050 * 4 and a block align of 4, which
		// is 2 channels of 16 bits.
		b.put("fmt ".getBytes()).putInt(16).putShort((short) format).putShort((short) 2)
				.putInt(22050).putInt(22050 * 4).putShort((short) 4).putShort((short) 16);
		b.put("LIST".getBytes()).putInt(4).put("INFO".getBytes());
		b.put("data".getBytes()).putInt(samples.length * 2);
		for (short sample : samples)
			b.putShort(sample);
		b.put("LIST".getBytes()).putInt(4).put("INFO".getBytes());
		FileHandle file = new FileHandle(folder.newFile(name));
		file.writeBytes(b.array(), false);
		return file;
	}

	@Test
	public void readsSixteenBitPcmAndRefusesOtherFormats() throws Exception {
		WavDecoder decoder = new WavDecoder(wav("pcm.wav", 1, (short) 5, (short) 6, (short) 0x1234, (short) -2, (short) 300, (short) -32768));
		assertEquals(2, decoder.getChannels());
		assertEquals(22050, decoder.getRate());
		// Six samples over two channels make 3 frames, which lasts 3 / 22050 seconds.
		assertEquals(3f / 22050, decoder.getLength(), 1e-9f);
		// Skips count frames (a sample per channel), reads count samples; both stop at the end of the data.
		assertEquals(1, decoder.skipSamples(1));
		short[] samples = new short[8];
		// After the skipped frame (5, 6) only four samples remain, so asking for 8 returns 4,
		// written to positions 1 to 4.
		assertEquals(4, decoder.readSamples(samples, 1, 8));
		assertArrayEquals(new short[] { 0, 0x1234, -2, 300, -32768, 0, 0, 0 }, samples);
		assertEquals(0, decoder.readSamples(samples, 0, 8));
		assertEquals(0, decoder.skipSamples(1));
		decoder.dispose();

		// Format tag 3 instead of 1; the thrown exception's cause carries the message.
		GdxRuntimeException refused = assertThrows(GdxRuntimeException.class, () -> new WavDecoder(wav("float.wav", 3, (short) 1, (short) 2)));
		assertTrue(refused.getCause().getMessage(), refused.getCause().getMessage().contains("must be PCM"));
	}
}
