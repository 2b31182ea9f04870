/*
 * Decodes a 16-bit PCM WAV file into short samples for the Decoder API. The nested stream parses
 * the RIFF header during construction, recording channel count, sample rate and data chunk length,
 * and leaves the position on the first data byte. The decoder then reads raw bytes from there,
 * turns each little-endian byte pair into a short, and tracks consumed bytes in dataRead so reads
 * and skips stop at the data chunk's end.
 */
package com.badlogic.gdx.audio.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WavDecoder extends Decoder {
    WavInputStream in;
    byte[] buffer = new byte[1024];
    /** Data bytes read or skipped so far; reads and skips stop at the end of the data chunk. */
    int dataRead;

    public WavDecoder(FileHandle fileHandle) {
        in = new WavInputStream(fileHandle);
    }

    @Override
    public int readSamples(short[] samples, int offset, int numSamples) {
        if (buffer.length < samples.length * 2) buffer = new byte[samples.length * 2];
        try {
            int read = 0;
            int desired = numSamples * 2;
            // A single read may return fewer bytes than asked, so keep reading until the request
            // is filled, the data chunk ends or the stream reports no more data.
            do {
                // The length asked for is capped by the data bytes left; once none are left, the
                // call asks for zero bytes, gets zero back and the loop stops.
                int bytes = in.read(buffer, read, Math.min(desired - read, in.dataRemaining - dataRead));
                if (bytes <= 0) break;

                dataRead += bytes;
                read += bytes;
            } while (read < desired);
            // An odd trailing byte cannot form a sample and is dropped from the count, though it
            // is already counted in dataRead.
            read -= read % 2;
            int i = 0;
            int n = offset + read / 2;

            // little-endian 16 bit PCM to short
            while (offset < n) {
                // The second byte is the high half, and the mask strips its sign extension: bytes
                // 0x34 then 0x12 give 0x1234, and 0x00 then 0x80 give -32768.
                samples[offset++] = (short) (((int) buffer[i + 1] << 8) & 0x0000ff00 | ((int) buffer[i] & 0x000000ff));
                i += 2;
            }

            // The count is of shorts, so stereo data returns twice the number of frames, unlike
            // skipSamples, which counts frames.
            return read / 2;
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public int skipSamples(int numSamples) {
        try {
            // Counts are in frames: one sample per channel, two bytes each. Skipping 100 stereo
            // frames skips 400 bytes, but no further than the end of the data. The byte result is
            // divided back into frames.
            long skipped = in.skip(Math.min(numSamples * 2 * getChannels(), in.dataRemaining - dataRead));
            dataRead += skipped;
            return (int) (skipped / (2 * getChannels()));
        } catch (IOException e) {
            Gdx.app.error("WavDecoder", "Couldn't skip");
            return 0;
        }
    }

    @Override
    public int getChannels() {
        return in.channels;
    }

    @Override
    public int getRate() {
        return in.sampleRate;
    }

    @Override
    public float getLength() {
        // Bytes become frames and then seconds: 441000 bytes of stereo at 44100 Hz give 110250
        // frames and 2.5 seconds. The frame count is divided as an integer first.
        return (in.dataRemaining / (2 * getChannels())) / (float) getRate();
    }

    @Override
    public void dispose() {
        try {
            if (in != null) in.close();
        } catch (Exception ignored) {
        }
    }

    private static class WavInputStream extends FilterInputStream {
        int channels;
        int sampleRate;
        int dataRemaining;

        /**
         * The header is checked strictly in file order. Any failure, including a Throwable, closes
         * the file and is rethrown with the file name.
         */
        WavInputStream(FileHandle file) {
            super(file.read());
            try {
                if (read() != 'R' || read() != 'I' || read() != 'F' || read() != 'F')
                    throw new GdxRuntimeException("RIFF header not found: " + file);

                skipFully(4);

                if (read() != 'W' || read() != 'A' || read() != 'V' || read() != 'E')
                    throw new GdxRuntimeException("Invalid wave file header: " + file);

                int fmtChunkLength = seekToChunk('f', 'm', 't', ' ');

                int type = read() & 0xff | (read() & 0xff) << 8;
                // Format code 1 is uncompressed PCM; every other encoding is rejected.
                if (type != 1) throw new GdxRuntimeException("WAV files must be PCM: " + type);

                channels = read() & 0xff | (read() & 0xff) << 8;
                if (channels != 1 && channels != 2)
                    throw new GdxRuntimeException("WAV files must have 1 or 2 channels: " + channels);

                sampleRate = read() & 0xff | (read() & 0xff) << 8 | (read() & 0xff) << 16 | (read() & 0xff) << 24;

                skipFully(6);

                int bitsPerSample = read() & 0xff | (read() & 0xff) << 8;
                if (bitsPerSample != 16)
                    throw new GdxRuntimeException("WAV files must have 16 bits per sample: " + bitsPerSample);
                // Sixteen fmt bytes have been read (2+2+4+6+2); the rest are skipped so the next
                // chunk header lines up.
                skipFully(fmtChunkLength - 16);

                dataRemaining = seekToChunk('d', 'a', 't', 'a');
            } catch (Throwable ex) {
                try {
                    close();
                } catch (IOException ignored) {
                }
                throw new GdxRuntimeException("Error reading WAV file: " + file, ex);
            }
        }

        private int seekToChunk(char c1, char c2, char c3, char c4) throws IOException {
            while (true) {
                // All four id bytes are read even after a mismatch, because & is used rather than
                // &&, which keeps the stream aligned on the length field.
                boolean found = read() == c1;
                found &= read() == c2;
                found &= read() == c3;
                found &= read() == c4;
                int chunkLength = read() & 0xff | (read() & 0xff) << 8 | (read() & 0xff) << 16 | (read() & 0xff) << 24;
                // At end of stream each read() gives -1, and four masked 0xff bytes combine to
                // 0xffffffff, which is -1, so a missing chunk ends the search here.
                if (chunkLength == -1)
                    throw new IOException("Chunk not found: " + c1 + c2 + c3 + c4);
                if (found) return chunkLength;
                skipFully(chunkLength);
            }
        }

        private void skipFully(int count) throws IOException {
            while (count > 0) {
                // The skip acts on the wrapped stream and may move fewer bytes than asked, so it
                // repeats; a result of zero or less counts as end of file.
                long skipped = in.skip(count);
                if (skipped <= 0) throw new EOFException("Unable to skip.");
                count -= skipped;
            }
        }

        public int readData(byte[] buffer) throws IOException {
            if (dataRemaining == 0) return -1;
            // Returns at most the data bytes left and lowers that count, giving -1 once it is zero
            // or the stream ends.
            int length = Math.min(read(buffer), dataRemaining);
            if (length == -1) return -1;
            dataRemaining -= length;
            return length;
        }
    }
}
