/*
 * Turns an input audio file into an output file with a voice effect chosen by an integer type,
 * running as an AudioRunnable that reports back through listener notifications. run() checks both
 * paths and opens both files, then branches. Type 8 streams 4096-byte blocks through a robot
 * effect, and type 7 hands both paths to an echo routine. Other types set pitch and rate, either
 * from fixed presets (1, 5, 6) or from the file's average frequency via buildSoundParam, before a
 * file-to-file voice change. mCancel is polled between steps.
 */
package com.iflytek.lib.audioprocessor.runnable;

import android.util.Log;

import com.iflytek.lib.utility.StringUtil;
import com.iflytek.voicechange.SoundParamter;
import com.iflytek.voicechange.VoiceChanger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceChangeRunnable extends AudioRunnable {
	private SoundParamter mParam;
	// effect id passed to VoiceChanger.addEffect for the robot voice
	private static final int EFFECT_ROBOT = 1;
	private int mVoiceType;

	public VoiceChangeRunnable(String inPath, String outPath,
			OnAudioRunListener pListener, int voiceType) {
		super(inPath, outPath, pListener);
		mType = VOICECHANGE;
		mParam = new SoundParamter();

		mVoiceType = voiceType;
	}

	@Override
	public void run() {
		File file = new File(mInPath);
		if (!file.exists()) {
			notifyError(NORMAL_ERR);
			return;
		}

		String outPath = mOutPath;
		if (StringUtil.isEmptyOrWhiteBlack(outPath)) {
			notifyError(NORMAL_ERR);
			return;
		}
		File outFile = new File(outPath);
		// The output file is registered for deletion when the JVM exits.
		outFile.deleteOnExit();
		FileInputStream input = null;
		FileOutputStream output = null;
		try {
			input = new FileInputStream(file);
			output = new FileOutputStream(outFile);

			if(mVoiceType == 8){
				// robot voice: process the raw data block by block
				byte[] buffer = new byte[4096];
				int length;
				length = input.read(buffer);
				// Stops on cancel or when read returns -1 at end of stream; only the first length
				// bytes of the shared buffer are written.
				while (mCancel == false && length > 0) {
					VoiceChanger.addEffect(buffer, length, EFFECT_ROBOT);
					if (mCancel) {
						break;
					}

					output.write(buffer, 0, length);
					if (mCancel) {
						break;
					}
					length = input.read(buffer);
				}
				input.close();
				output.close();

				notifyComplete();
			}else if(mVoiceType == 7){
				if (!mCancel) {
					VoiceChanger.addEcho(mInPath, outPath);
				}
				
				input.close();
				output.close();

				notifyComplete();
			}else{
				if (mVoiceType == 1) {
					mParam.mPitch = 7;
					mParam.mRate = 5;
					mParam.mTempo = 0;
				}else if (mVoiceType == 5) {
					mParam.mPitch = 0;
					mParam.mRate = 50;
					mParam.mTempo = 0;
				}else if (mVoiceType == 6) {
					mParam.mPitch = 0;
					mParam.mRate = -50;
					mParam.mTempo = 0;
				}else {
					// Remaining types need the input's average frequency, which buildSoundParam
					// turns into a pitch shift toward that type's target frequency.
					float mean = VoiceChanger.getAvgFreqParamOnFile(mInPath);
					mParam = buildSoundParam(mean, mVoiceType);
					if (mCancel) {
						return;
					}
					input.close();
				}
				
				if (!mCancel) {
					Log.e("变声线程", "原始文件长度" + file.length());
					int len = VoiceChanger.voiceChangeOnFile(mInPath, outPath,
							mParam.mPitch, mParam.mRate);
					Log.e("变声线程", "变声数据长度" + len);
					// A negative length from the voice-change call is reported as an error rather
					// than completion.
					if (len < 0) {
						notifyError(NORMAL_ERR);
						return;
					}
				}

				input.close();
				output.close();

				notifyComplete();
			}
		} catch (FileNotFoundException e) {
			notifyError(NORMAL_ERR);
			e.printStackTrace();
		} catch (IOException e) {
			// A full disk is recognised only by this exact exception message and reported
			// separately as SD_NO_SPACE.
			if ("No space left on device".equalsIgnoreCase(e.getMessage())) {
				notifyError(SD_NO_SPACE);
			} else {
				notifyError(NORMAL_ERR);
			}
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}

				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void cancel() {
		mOutPath = null;
		super.cancel();
	}

	// pitch is the shift in semitones from the average frequency towards a target frequency
	private SoundParamter buildSoundParam(float freq, int type) {
		// Pitch is 12*log2(target/mean)+0.5, truncated by the int cast; for example, type 2 with
		// mean 200 gives 12+0.5, so 12, and type 4 with mean 360 gives -12+0.5, which truncates
		// toward zero to -11.
		SoundParamter param = new SoundParamter();

		float mean = freq;
		int pitch, rate;

		param.mTempo = 0;

		switch (type) {
		case 4:
			rate = 0;

			// Type 4 only lowers voices above 180, by at most 15 semitones.
			if (mean > 180) {
				pitch = (int) (Math.log(180.0 / mean) / Math.log(2.0) * 12 + 0.5);

				if (pitch < -15) {
					pitch = -15;
				}

			} else {
				pitch = 0;
			}
			break;
		case 2:
			rate = 0;
			// A zero mean would make the log undefined, so it takes the maximum shift of 15
			// instead.
			if (mean != 0 && mean < 400) {
				pitch = (int) (Math.log(400.0 / mean) / Math.log(2.0) * 12 + 0.5);
				if (pitch > 15) {
					pitch = 15;

				}
			} else {
				pitch = 15;

			}
			break;
		case 3:
			// Type 3 also slows the rate; a zero mean falls back to the floor of -10.
			rate = -5;
			if (mean != 0) {
				pitch = (int) (Math.log(90.0 / mean) / Math.log(2.0) * 12 + 0.5);
			} else {
				pitch = -10;
			}
			if (pitch < -10) {
				pitch = -10;
			}
			break;
		case 9:
			rate = 0;

			if (mean < 350) {
				pitch = (int) (Math.log(350.0 / mean) / Math.log(2.0) * 12 + 0.5);
				if (pitch > 15) {
					pitch = 15;
				}
			} else {
				pitch = 0;
			}

			break;
		case 10:
			rate = 0;

			// Type 10 clamps the shift to the range -15 to 15 in both directions.
			pitch = (int) (Math.log(75.0 / mean) / Math.log(2.0) * 12 + 0.5);
			if (pitch < -15) {
				pitch = -15;
			} else if (pitch > 15) {
				pitch = 15;
			}

			break;
		// Unknown types leave the sound unchanged, with zero pitch and rate.
		default:
			rate = 0;
			pitch = 0;
			break;
		}

		param.mPitch = pitch;
		param.mRate = rate;
		return param;
	}
}
