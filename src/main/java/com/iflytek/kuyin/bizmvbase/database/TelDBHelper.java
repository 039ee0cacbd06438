/*
 * Looks up the city and an integer type code for a phone number in the prebuilt SQLite file
 * TelNo.db, keyed by the number's first seven digits. The helper never creates or migrates a
 * schema, so findCityInfo needs the file to exist with a TelNo table. Each lookup opens the
 * database, runs one query and closes it again.
 */
package com.iflytek.kuyin.bizmvbase.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.iflytek.lib.utility.logprinter.Logger;

public class TelDBHelper extends SQLiteOpenHelper {

    private final static String TAG = "TelDBHelper";
    private static final String TEL_TAB_NAME = "TelNo";
    public static final String TEL_NO_DB_NAME = "TelNo.db";
    private static final int TEL_DB_VERSION = 1;
    private static final String TEL_COLUMN_CITY = "telCity";
    private static final String TEL_COLUMN_OP_TYPE = "telType";
    private static final String TEL_COLUMN_TELNO = "telNo";

    public TelDBHelper(Context context) {
        this(context, TEL_NO_DB_NAME, null, TEL_DB_VERSION);
    }

    private final Context mContext;

    public TelDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // do nothing
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing
    }

    /**
     * Returns null for null, empty or shorter-than-11-character input, for fewer than 7 characters
     * after cleanup, for a missing file, or when no row matches. Example: "+86 138-1234-5678"
     * drops dashes, spaces and "+86" to become "13812345678", and is queried as "1381234".
     */
    public TelNoCityInfo findCityInfo(String phoneNum) {
        // The length check runs on the raw string, before separators are removed.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() < 11) {
            return null;
        }
        String dstPhone = phoneNum.replaceAll("-", "")
                .replaceAll("\\s", "")
                .replaceAll("\\+86", "");
        if (dstPhone.length() < 7) {
            return null;
        }
        dstPhone = dstPhone.substring(0, 7);
        Logger.log().e(TAG, "查询号码归属地: " + dstPhone);

        // A missing file is no readable database: opening it would create it empty, which
        // PhoneNumberLocManager never replaces with the bundled one.
        if (!mContext.getDatabasePath(getDatabaseName()).exists()) {
            return null;
        }
        SQLiteDatabase sqlDB = getReadableDatabase();
        if (sqlDB == null) {
            return null;
        }
        TelNoCityInfo cityInfo = null;
        // The projection order fixes the column indexes read below: 0 is the city and 1 is the
        // type.
        Cursor cursor = sqlDB.query(TEL_TAB_NAME, new String[]{TEL_COLUMN_CITY, TEL_COLUMN_OP_TYPE},
                TEL_COLUMN_TELNO + " = ? ", new String[]{dstPhone}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            cityInfo = new TelNoCityInfo();
            cityInfo.city = cursor.getString(0);
            cityInfo.opType = cursor.getInt(1);
        }
        if (cursor != null) {
            cursor.close();
        }
        // Closing here means the next call reopens the database through getReadableDatabase.
        sqlDB.close();
        return cityInfo;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the helper that built it.
     */
    public class TelNoCityInfo {
        public String city;
        public int opType;
    }
}
