/*
 * Checks that LameEncoder, used through its AudioEncoderBase type, turns one second of PCM into
 * MP3 frames, honours the channel count, and can flush after encoding.
 */
package com.android.misoundrecorder.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LameEncoderTest {

    /** One second of a 440 Hz sine at 44100 Hz, each sample repeated for every channel. */
    private static byte[] sine(int channels) {
        // Two bytes per sample per channel: 88200 bytes for mono, 176400 for stereo.
        byte[] pcm = new byte[44100 * 2 * channels];
        for (int i = 0; i < pcm.length / 2; i++) {
            // i / channels is the frame index, so stereo samples 0 and 1 hold the same value.
            short sample = (short) (10000 * Math.sin(2 * Math.PI * 440 * (i / channels) / 44100));
            // Little-endian 16-bit: low byte first.
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    /** Channel mode of the first MP3 frame header: 3 is mono. */
    private static int channelMode(byte[] mp3) {
        return (mp3[3] >> 6) & 3;
    }

    @Test
    public void encodesSineToMp3AndFlushesThroughBase() {
        byte[] pcm = sine(1);
        AudioEncoderBase encoder = new LameEncoder();
        encoder.setChannels(1);
        encoder.init();
        byte[] mp3 = new byte[pcm.length];
        assertTrue(encoder.encode(pcm, mp3) > 0);
        // 0xFF 0xFB is an MPEG-1 Layer III frame sync with no CRC.
        assertEquals((byte) 0xFF, mp3[0]);
        assertEquals((byte) 0xFB, mp3[1]);
        assertEquals(3, channelMode(mp3));

        assertTrue(encoder.isFlushSupported());
        assertTrue(encoder.flush2(mp3) > 0);
        encoder.close();
    }

    @Test
    public void initTakesTheBaseChannels() {
        byte[] pcm = sine(2);
        AudioEncoderBase encoder = new LameEncoder();
        encoder.init();
        byte[] mp3 = new byte[pcm.length];
        assertTrue(encoder.encode(pcm, mp3) > 0);
        // Without setChannels, init uses the base's default channel count, which must not be mono
        // here.
        assertTrue(channelMode(mp3) != 3);
        encoder.close();
    }
}
