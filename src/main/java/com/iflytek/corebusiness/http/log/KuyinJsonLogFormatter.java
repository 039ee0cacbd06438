package com.iflytek.corebusiness.http.log;

/**
 * Cuts a long log text (a script call with JSON arguments) into pieces short enough for one
 * logcat line each.
 */
public class KuyinJsonLogFormatter {
    private static final int MAX_LENGTH = 3000;

    /** The pieces in order; empty for null text. */
    public String[] getLogContentArray(String content) {
        if (content == null) {
            return new String[0];
        }
        String[] pieces = new String[(content.length() + MAX_LENGTH - 1) / MAX_LENGTH];
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = content.substring(i * MAX_LENGTH, Math.min(content.length(), (i + 1) * MAX_LENGTH));
        }
        return pieces;
    }
}
