/*
 * Defines the encoder contract: subclasses implement init, encode and close, while this class
 * holds the shared settings. Only channels, bit rate and quality have setters. Format, bit depth,
 * sample rate and offset keep their fixed defaults. Flushing is opt-in: by default flush2 returns
 * 1 and isFlushSupported reports false, so callers should check support before relying on flushed
 * output.
 */
package com.android.misoundrecorder.encoder;

public abstract class AudioEncoderBase {

    private int channels = 2;
    private int format = 1;
    private int bitDepth = 2;
    private int sampleRate = 8000;
    private int quality = 1;
    private int offset = 0;
    private int bitRate = 128000;


    public abstract void init();

    public abstract void close();

    public abstract int encode(byte[] data, byte[] encoded);

    /**
     * The default writes nothing into encoded and just returns 1; subclasses that really flush
     * override both this and isFlushSupported.
     */
    public int flush2(byte[] encoded) {
        return 1;
    }

    public boolean isFlushSupported() {
        return false;
    }


    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getChannels() {
        return this.channels;
    }

    public int getFormat() {
        return this.format;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getBitRate() {
        return this.bitRate;
    }

    public int getQuality() {
        return this.quality;
    }

    public int getOffset() {
        return this.offset;
    }
}
