/*
 * Checks the common speaker switch on a plain Robolectric app. Turning it on returns true, sets
 * the audio mode to in-communication and enables the speakerphone. Turning it off returns true and
 * disables the speakerphone; the mode is not checked after that.
 */
package com.iflytek.kuyin.bizmvbase.incall.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonCallSpeakerTest {

    @Test
    public void speakerIsSwitchedOnAndOffInCommunicationMode() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ICallSpeaker speaker = new CommonCallSpeaker();
        assertTrue(speaker.speaker(app, true));
        // The speaker is switched while in communication mode, the mode used for voice calls.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(speaker.speaker(app, false));
        assertFalse(audio.isSpeakerphoneOn());
    }
}
