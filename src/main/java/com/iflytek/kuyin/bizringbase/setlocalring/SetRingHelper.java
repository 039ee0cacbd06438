package com.iflytek.kuyin.bizringbase.setlocalring;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import com.iflytek.corebusiness.inter.ringbase.OnSetRingResultOptListener;
import com.iflytek.corebusiness.inter.ringbase.SetLocalRingResultListener;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * Writes the system's ring settings: a file's media-store entry, the default ringtone, SMS /
 * notification sound and alarm (RingtoneManager) and a contact's own ringtone (ContactsContract).
 * Changing the defaults needs the write-settings grant; without it the grant page is opened and the
 * set fails.
 */
public class SetRingHelper {
    private static final String TAG = "SetRingHelper";
    /** The app's ring plugin, an app of its own that holds the write-settings grant. */
    private static final String PLUGIN_SUFFIX = ".ringplugin";

    /** The media-store entry of the ring file, flagged for its use; null when the store refused it. */
    public static Uri insertRing(Context context, String path, String name, int type) {
        ContentResolver resolver = context.getContentResolver();
        Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == 0 || type == 4);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == 1 || type == 3);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == 2);
        try {
            resolver.delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            return resolver.insert(table, values);
        } catch (RuntimeException e) {
            Logger.log().e(TAG, "media store: " + e);
            return null;
        }
    }

    /** Type 0 ringtone, 1 SMS and 3 notification (the notification sound), 2 alarm. */
    public static boolean setRing(Context context, int type, Uri ringUri) {
        if (ringUri == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return false;
        }
        int ringType = type == 0 ? RingtoneManager.TYPE_RINGTONE : type == 2 ? RingtoneManager.TYPE_ALARM
                : RingtoneManager.TYPE_NOTIFICATION;
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, ringType, ringUri);
            return true;
        } catch (RuntimeException e) {
            Logger.log().e(TAG, "set ring: " + e);
            return false;
        }
    }

    public static boolean setContactRing(Context context, Uri contactUri, Uri ringUri) {
        if (ringUri == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringUri.toString());
        try {
            return context.getContentResolver().update(contactUri, values, null, null) > 0;
        } catch (RuntimeException e) {
            Logger.log().e(TAG, "contact ring: " + e);
            return false;
        }
    }

    /** Sets the file as the phone's ringtone and tells the listener whether it was set. */
    public static void setRingtone(Context context, String path, String name, SetLocalRingResultListener resultListener,
                                   OnSetRingResultOptListener optListener) {
        boolean success = SetLocalRingHelper.setLocalRing(context, 0, path, name, null);
        if (resultListener != null) {
            resultListener.onSetLocalRingResult(success);
        }
    }

    public static boolean isPluginInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(context.getPackageName() + PLUGIN_SUFFIX, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** From Android 6 on an app may change the default rings only with the special write-settings grant. */
    public static boolean needSetRingToneByPlugin() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
