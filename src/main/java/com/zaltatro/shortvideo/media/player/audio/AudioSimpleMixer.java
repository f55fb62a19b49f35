/*
 * Mixes, downmixes and scales little-endian 16-bit PCM audio held in byte arrays, or in one
 * overload a short array. Every method decodes samples with byte2short and writes results back low
 * byte first, overwriting the second mix buffer, the given output or the scaled array itself.
 */
package com.zaltatro.shortvideo.media.player.audio;

public class AudioSimpleMixer {

	// Reads a little-endian 16-bit PCM sample
	private static short byte2short(byte[] src, int offset) {
		int a = src[offset + 0] & 0x000000FF;
		int b = src[offset + 1] & 0x000000FF;
		return (short)((b << 8) | a);
	}

	/**
	 * Weights each sample of b1 by f1 and of b2 by f2 and stores the clamped sum back into b2; len
	 * counts bytes of b1, so len 8 covers four samples. For example 20000*1.0 + 20000*1.0 = 40000
	 * is clamped to 32767.
	 */
	public static void mix(byte[] b1, float f1, short[] b2, float f2, int len) {
		int short_len = len / 2;
		for (int i = 0; i < short_len; i++) {

			int r1 = byte2short(b1, i * 2);
			int r2 = b2[i];

			int r = (int) (r1 * f1 + r2 * f2);

			if (r > 32767)
				b2[i] = 32767;
			else if (r < -32768)
				b2[i] = -32768;
			else
				b2[i] = (short) r;
		}
	}

	public static void mix(byte[] b1, float f1, byte[] b2, float f2, int len) {
		int short_len = len / 2;
		for (int i = 0; i < short_len; i++) {

			int r1 = byte2short(b1, i * 2);
			int r2 = byte2short(b2, i * 2);

			// Each product is truncated toward zero separately before adding, unlike the short
			// overload, which truncates only the weighted sum.
			int r = (int)(r1 * f1) + (int)(r2 * f2);

			if (r > 32767)
				r = 32767;
			else if (r < -32768)
				r = -32768;

			// Masking keeps the two's-complement bits, so -1 is stored as 0xFF in both bytes.
			b2[i * 2 + 1] = (byte) ((r & 0xFF00) >> 8);
			b2[i * 2] = (byte) (r & 0xFF);
		}
	}

	public static void stero2mono(byte[] din, byte[] dout, int len) {
		// len is bytes of interleaved stereo input at 4 bytes per frame, so 16 bytes give four
		// mono samples filling 8 bytes of dout.
		int single_channel_len = len / 2 / 2;
		for (int i = 0; i < single_channel_len; i++) {

			int r1 = byte2short(din, i * 4);
			int r2 = byte2short(din, i * 4 + 2);

			// The average of two 16-bit values always stays in range, so no clamping is needed
			// here.
			int r = (r1 + r2) / 2;

			dout[i * 2 + 1] = (byte) ((r & 0xFF00) >> 8);
			dout[i * 2] = (byte) (r & 0xFF);
		}
	}

	// Scales the samples in bytes [offset, len) in place
	public static void scale(byte[] b1, int offset, int len, float f1) {
		// A factor of exactly 1 leaves every sample unchanged, so the loop is skipped.
		if(Float.compare(f1, 1.0f) == 0)
			return;

		for(int offs = offset; offs < len; offs+=2){

			int r1 = byte2short(b1, offs);

			int r = (int)(r1 * f1);

			if (r > 32767)
				r = 32767;
			else if (r < -32768)
				r = -32768;

			b1[offs + 1] = (byte) ((r & 0xFF00) >> 8);
			b1[offs] = (byte) (r & 0xFF);
		}
	}
}
