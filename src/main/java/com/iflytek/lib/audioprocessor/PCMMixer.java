package com.iflytek.lib.audioprocessor;

public class PCMMixer {
	/**
	 * Output is as long as the shorter input, and extra samples are dropped.
	 */
	public final static byte[] mix8Unsigned(byte[] a, byte[] b) {
		int aL = a.length;
		int bL = b.length;
		int leg = aL >= bL ? bL : aL;
		int t, f1, f2;
		byte[] ret = new byte[leg];
		for (int i = 0; i < leg; i++) {
			f1 = a[i];
			if (f1 < 0)
				f1 += 0x100;
			f2 = b[i];
			if (f2 < 0)
				f2 += 0x100;
			// Keeps the result within 0..255. For example, 200 and 200 give 400 - 156 = 244.
			t = f1 + f2 - (f1 * f2) / 255;
			ret[i] = (byte) t;
		}
		return ret;
	}

	public final static byte[] mix8Signed(byte[] a, byte[] b) {
		int aL = a.length;
		int bL = b.length;
		int leg = aL >= bL ? bL : aL;
		byte[] ret = new byte[leg];
		for (int i = 0; i < leg; i++) {
			// When both samples are negative, dividing by -127 pulls the sum back toward zero. For
			// example, -100 and -100 give -200 + 78 = -122. Otherwise, 100 and 100 give 200 - 78 =
			// 122.
			if (a[i] < 0 && b[i] < 0) {
				ret[i] = (byte) (a[i] + b[i] - (a[i] * b[i]) / -127);
			} else if (a[i] > 0 && b[i] > 0) {
				ret[i] = (byte) (a[i] + b[i] - (a[i] * b[i]) / 127);
			} else {
				ret[i] = (byte) (a[i] + b[i]);
			}
		}
		return ret;
	}

	public final static short[] mix16(short[] a, short[] b) {
		int aL = a.length;
		int bL = b.length;
		int leg = aL >= bL ? bL : aL;
		short[] ret = new short[leg];
		for (int i = 0; i < leg; i++) {
			// Sums in int, then clamps to the 16-bit range. For example, 30000 + 10000 becomes
			// 32767.
			int t = a[i] + b[i];
			if (t > 32767)
				t = 32767;
			if (t < -32768)
				t = -32768;
			ret[i] = (short) t;
		}
		return ret;
	}
	
	/**
	 * leg must not exceed either array's length. The lower-rate input is scaled by ratio. For
	 * example, a at 44100 Hz and b at 22050 Hz with rate 1 multiply b by 2.
	 */
	public static short[] mix16Block(short[] a, float aSamplerate,
			short[] b, float bSamplerate, float rate, int leg) {
		short[] ret = new short[leg];
		
		if (aSamplerate > bSamplerate) {
			// 按比例放大 b 后与 a 叠加
			float ratio = aSamplerate * rate / bSamplerate;
			for (int i = 0; i < leg; i++) {
				int t = a[i] + (int)(b[i] * ratio);
				if (t > 32767)
					t = 32767;
				if (t < -32768)
				t = -32768;
				ret[i] = (short) t;
			}
		} else {
			// 按比例放大 a 后与 b 叠加
			float ratio = bSamplerate / (aSamplerate * rate);
			for (int i = 0; i < leg; i++) {
				int t = (int)(a[i] * ratio) + b[i];
				if (t > 32767)
					t = 32767;
				if (t < -32768)
				t = -32768;
				ret[i] = (short) t;
			}
		}
		return ret;
	}

	public final static byte[] ShortsToBytes(short[] s) {
		// byte 文件中存储的数据每 2 个 byte
		// 代表一个 short 数据（所以读出来的 wav 文件最大只有 16 bit）
		// 每个 byte 必须经过
		// 12345678 向右移动 8 位 00001234 强制类型转换 --> 5678
		// 12345678 与 0xFF 进行 AND 运算 00000000 00000000 --> 00000000 00000000
		// 12345678
		int leg = s.length;
		// High byte first: 0x1234 becomes 0x12, 0x34.
		byte[] ret = new byte[leg * 2];
		for (int i = 0; i < leg; i++) {
			short temp = s[i];
			ret[i * 2 + 1] = (byte) temp;
			ret[i * 2 + 0] = (byte) (temp >> 8);
		}
		return ret;
	}

	public final static byte[] ShortsToBytes_WithoutConvert(short[] s) {
		// byte 文件中存储的数据每 2 个 byte
		// 代表一个 short 数据（所以读出来的 wav 文件最大只有 16 bit）
		// 每个 byte 必须经过
		// 12345678 向右移动 8 位 00001234 强制类型转换 --> 5678
		// 12345678 与 0xFF 进行 AND 运算 00000000 00000000 --> 00000000 00000000
		// 12345678

		// 此函数不进行 byte 的高低顺序转换，wav 文件存储有一定的要求
		int leg = s.length;
		// Low byte first, which is the order WAV data uses: 0x1234 becomes 0x34, 0x12.
		byte[] ret = new byte[leg * 2];
		for (int i = 0; i < leg; i++) {
			short temp = s[i];
			ret[i * 2 + 0] = (byte) temp;
			ret[i * 2 + 1] = (byte) (temp >> 8);
		}
		return ret;
	}
}
