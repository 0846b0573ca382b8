package com.android.misoundrecorder.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LameEncoderTest {

    @Test
    public void encodesSineToMp3AndFlushesThroughBase() {
        byte[] pcm = new byte[44100 * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            short sample = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / 44100));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        AudioEncoderBase encoder = new LameEncoder();
        encoder.init();
        byte[] mp3 = new byte[pcm.length];
        assertTrue(encoder.encode(pcm, mp3) > 0);
        assertEquals((byte) 0xFF, mp3[0]);
        assertEquals((byte) 0xFB, mp3[1]);

        assertTrue(encoder.isFlushSupported());
        assertTrue(encoder.flush2(mp3) > 0);
        encoder.close();
    }
}
