/*
 * Adapts the native LAME library to the AudioEncoderBase contract by forwarding init, encode,
 * close and flush to native methods. It advertises flush support, so callers going through flush2
 * reach the native flush with its result normalised. flushPending gives callers the raw native
 * flush result instead.
 */
package com.android.misoundrecorder.encoder;

public class LameEncoder extends AudioEncoderBase {

    private native int nativeEncode(byte[] data, byte[] encoded);

    private native void nativeClose();

    private native int nativeInit(int numChannels, int inSampleRate, int outSampleRate, int outBitRate, int outMode, int quality, int vbrMode);

    private native void nativeSetLogFile(String logFilePath);

    private native int nativeFlush(byte[] mp3buf);

    static {
        // Runs once when the class is loaded, before any native method can be called; if the
        // library cannot be found, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("lame");
    }

    public int flush(byte[] encoded) {
        int ret = 0;
        try {
            ret = nativeFlush(encoded);
            // A -1 from the native side is reported as 0, as is any exception caught below, so
            // callers of flush see 0 bytes in those cases.
            if (ret == -1) {
                ret = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public boolean supportsFlush() {
        return true;
    }

    @Override
    public int flush2(byte[] encoded) {
        return flush(encoded);
    }

    @Override
    public boolean isFlushSupported() {
        return supportsFlush();
    }

    public int flushPending(byte[] encoded) {
        // Unlike flush, this passes a -1 result and any exception straight through to the caller.
        return nativeFlush(encoded);
    }


    @Override
    public int encode(byte[] data, byte[] encoded) {
        return nativeEncode(data, encoded);
    }

    @Override
    public void init() {
        // Channels, bit rate (in kbit/s) and quality come from the setters; the rest is fixed:
        // input rate 44100, output rate 0, mode 0, VBR mode 1.
        nativeInit(getChannels(), 44100, 0, getBitRate() / 1000, 0, getQuality(), 1);
    }

    @Override
    public void close() {
        nativeClose();
    }
}
