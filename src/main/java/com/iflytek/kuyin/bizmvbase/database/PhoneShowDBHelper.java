/*
 * Stores call-show records, per-number contact and stranger settings, and switch flags in a local
 * SQLite database named kuyin.db, through one process-wide helper. getInstance creates the
 * singleton. Each public method opens the writable database into the shared mDataBase field on
 * first use, then runs direct queries, inserts, updates or deletes. Contact and stranger rows are
 * keyed by their unique phone number and point at a phone_show row through _show_id, so
 * getKuyinContactInfo chains a contact lookup into getPhoneShow. Switch values live in one
 * switch_table row at _id 1024; the first write creates that row through an update-then-insert
 * fallback.
 */
package com.iflytek.kuyin.bizmvbase.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.iflytek.corebusiness.contacts.MvDetailContactItem;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.kuyin.service.entity.ContactProtobuf;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类用途：数据库帮助类
 */
public class PhoneShowDBHelper extends SQLiteOpenHelper {

    private static final String TAG = "PhoneShowDBHelper";

    /**
     * Schema of the show table. _id is the show's own string id and is unique, so getPhoneShow can
     * match at most one row. _index is only the autoincrement row key.
     */
    private final String CREATE_PHONE_SHOW_TABLE = "create table if not exists phone_show("
            + "_index integer primary key autoincrement,"
            + "_id text unique,"
            + "_title text ,"
            + "_simg text,"
            + "_firec text,"
            + "_srctype integer,"
            + "_picurls text,"
            + "_tagicon text,"
            + "_flwct text,"
            + "_videourl text,"
            + "_isstore integer,"
            + "_commentcnt text,"
            + "_createtime text,"
            + "_audiourl text" + ")";

    /**
     * Schema of the contacts table. _phone_numbers is unique, so a second insert of the same
     * number fails and each lookup by number finds at most one row. _show_id holds the _id of a
     * phone_show row.
     */
    private final String CREATE_CONTACTS_TABLE = "create table if not exists kuyin_contacts("
            + "_index integer primary key autoincrement,"
            + "_userid text ,"
            + "_title text ,"
            + "_phone_numbers text unique,"
            + "_rev_mv integer,"
            + "_show_id text,"
            + "FOREIGN KEY (_show_id) REFERENCES phone_show (_id)" + ")";

    /**
     * Schema of the stranger table, for numbers outside the contact list. It has the same number
     * and show columns as the contacts table but no user id or title.
     */
    private final String CREATE_STRANGER_TABLE = "create table if not exists stranger_table("
            + "_index integer primary key autoincrement,"
            + "_phone_numbers text unique,"
            + "_rev_mv integer,"
            + "_show_id text,"
            + "FOREIGN KEY (_show_id) REFERENCES phone_show (_id)" + ")";

    /**
     * Schema of the switch table. The methods below read and write only the row whose _id is 1024,
     * treating it as a single settings record.
     */
    private final String CREATE_SWITCH_TABLE = "create table if not exists switch_table("
            + "_id integer primary key autoincrement," + "_other_net_show integer,"
            + "_my_local_show integer," + "_my_net_show integer,"
            + "_local_show_id text," + "_extra_1 integer," + "_extra_2 integer," + "_extra_3 integer,"
            + "_extra_4 integer" + ")";

    /**
     * Process-wide instance, created lazily by getInstance.
     */
    private static PhoneShowDBHelper instance;

    /**
     * Writable database cached after the first method call and reused by all later calls. Each
     * method tests it for null before use, so call order does not matter.
     */
    private SQLiteDatabase mDataBase;

    private PhoneShowDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Double-checked creation under a class lock, so concurrent first calls build only one helper.
     * The application context is passed on, so the helper never keeps a reference to the caller's
     * own context.
     */
    public static PhoneShowDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneShowDBHelper.class) {
                if (instance == null) {
                    instance = new PhoneShowDBHelper(context.getApplicationContext(), "kuyin.db", null, 1);
                }
            }
        }
        return instance;
    }

    /**
     * Runs only when kuyin.db does not exist yet and creates all four tables. Because onUpgrade is
     * empty, raising the version passed in getInstance leaves existing tables untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PHONE_SHOW_TABLE);
        db.execSQL(CREATE_CONTACTS_TABLE);
        db.execSQL(CREATE_STRANGER_TABLE);
        db.execSQL(CREATE_SWITCH_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存来电秀
     * @param mvDetail
     * @return
     */
    public boolean savePhoneShow(MvDetail mvDetail) {
        // A null detail is reported as a failure without touching the database.
        if (mvDetail == null) {
            return false;
        }

        // If a row with this id already exists, it returns true without rewriting it, so a second
        // save with changed fields keeps the stored values.
        MvDetail curMvDetail = getPhoneShow(mvDetail.id);
        if (curMvDetail != null) {
            Logger.log().e(TAG, "该数据已经保存了 id: " + mvDetail.id);
            return true;
        }

        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("_id", mvDetail.id);
        values.put("_title", mvDetail.name);
        values.put("_simg", mvDetail.simg);
        values.put("_firec", mvDetail.firec);
        values.put("_srctype", mvDetail.srcType);
        // _picurls is left out when there are no picture urls, so the column stays NULL for that
        // row.
        if (mvDetail.picUrls != null) {
            values.put("_picurls", mvDetail.convertPicUrlList());
        }
        values.put("_flwct", mvDetail.flwct);
        values.put("_videourl", mvDetail.url);
        values.put("_isstore", mvDetail.isstore ? 1 : 0);
        values.put("_commentcnt", mvDetail.commentcnt);
        values.put("_createtime", mvDetail.createtime);
        values.put("_audiourl", mvDetail.audiourl);

        // SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, for example
        // on a duplicate unique _id.
        long rowInsert = mDataBase.insert("phone_show", "插入来电秀表失败", values);
        Logger.log().e(TAG, "插入show表: inserted row count：" + rowInsert);

        // Fallback for a failed insert: it rewrites the row with the same _id. The result is true
        // if either the new row id or the updated row count is positive.
        if (rowInsert <= 0) {
            rowInsert = mDataBase.update("phone_show", values, "_id = ? ", new String[]{mvDetail.id});
            Logger.log().e(TAG, "更新show表: update row count: " + rowInsert);
        }

        return rowInsert > 0;
    }

    /**
     * 获取指定的来电秀
     * @param id
     * @return
     */
    public MvDetail getPhoneShow(String id) {
        // A null or empty id returns null without a query.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        Cursor cursor = mDataBase.query("phone_show", null, "_id = ? ", new String[]{id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            MvDetail mvDetail = new MvDetail();

            // Maps each column back to the field that savePhoneShow wrote it from. _picurls goes
            // through reconvertPicUrlList, the counterpart of convertPicUrlList used on save.
            mvDetail.id = cursor.getString(cursor.getColumnIndex("_id"));
            mvDetail.name = cursor.getString(cursor.getColumnIndex("_title"));
            mvDetail.simg = cursor.getString(cursor.getColumnIndex("_simg"));
            mvDetail.firec = cursor.getLong(cursor.getColumnIndex("_firec"));

            mvDetail.srcType = cursor.getInt(cursor.getColumnIndex("_srctype"));
            String picList = cursor.getString(cursor.getColumnIndex("_picurls"));
            mvDetail.picUrls = mvDetail.reconvertPicUrlList(picList);

            mvDetail.flwct = cursor.getLong(cursor.getColumnIndex("_flwct"));
            mvDetail.url = cursor.getString(cursor.getColumnIndex("_videourl"));
            // isstore is saved as 1 or 0, so only 1 reads back as true.
            mvDetail.isstore = cursor.getInt(cursor.getColumnIndex("_isstore")) == 1;

            mvDetail.commentcnt = cursor.getLong(cursor.getColumnIndex("_commentcnt"));
            mvDetail.createtime = cursor.getString(cursor.getColumnIndex("_createtime"));

            mvDetail.audiourl = cursor.getString(cursor.getColumnIndex("_audiourl"));

            // The cursor is closed on both branches before returning, because a cursor left open
            // holds database resources.
            cursor.close();
            return mvDetail;
        } else if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    /**
     * 删除该来电秀
     * @param showId
     * @return
     */
    public boolean deletePhoneShow(String showId) {
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }
        // True only if at least one row with this _id was removed.
        return mDataBase.delete("phone_show", "_id = ? ", new String[]{showId}) > 0;
    }

    /**
     * 更新联系人来电秀
     * @param mvContact
     * @param showId
     * @return
     */
    public boolean updateMvContactShow(MvContact mvContact, String showId) {
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("_userid", mvContact.usid);
        // When showId is empty, only _userid changes, and the stored show id and _rev_mv switch
        // are left as they were.
        if (!TextUtils.isEmpty(showId)) {
            values.put("_show_id", showId);
            values.put("_rev_mv", mvContact.revMv ? 1 : 0);
        }

        // It matches by phone number and returns false when no contact row has that number, since
        // this method never inserts.
        return mDataBase.update("kuyin_contacts", values, "_phone_numbers = ? ", new String[]{mvContact.phoneNumber}) > 0;
    }

    /**
     * 切换联系人开关
     * @param phoneNumber
     * @param revMv
     * @return
     */
    public boolean updateMvContactToggle(String phoneNumber, boolean revMv) {
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        // The switch is stored as 1 for on and 0 for off, the encoding getContactShowId checks
        // for.
        values.put("_rev_mv", revMv ? 1 : 0);
        return mDataBase.update("kuyin_contacts", values, "_phone_numbers = ? ", new String[]{phoneNumber}) > 0;
    }

    /**
     * 获取单个联系人
     * @param phoneNumber
     */
    public MvContact getContact(String phoneNumber) {
        // A null or empty number returns null without a query.
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        Cursor cursor = mDataBase.query("kuyin_contacts", null, "_phone_numbers = ?", new String[]{phoneNumber}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            MvContact mvContact = new MvContact();
            mvContact.usid = cursor.getString(cursor.getColumnIndex("_userid"));
            mvContact.name = cursor.getString(cursor.getColumnIndex("_title"));
            mvContact.phoneNumber = cursor.getString(cursor.getColumnIndex("_phone_numbers"));
            mvContact.revMv = cursor.getInt(cursor.getColumnIndex("_rev_mv")) == 1;

            // Only the show id is restored into the contact's detail. The full show record is
            // loaded separately through getPhoneShow, as getKuyinContactInfo does.
            mvContact.mvDetail.id = cursor.getString(cursor.getColumnIndex("_show_id"));

            cursor.close();
            return mvContact;
        } else if (cursor != null) {
            cursor.close();
        }

        return null;
    }
    /**
     * 查询所有联系人表联系人
     * @return
     */
    public List<MvContact> getContactList() {
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        // Unfiltered query over every contact row. It returns null rather than an empty list when
        // the table has no rows.
        Cursor cursor = mDataBase.query("kuyin_contacts", null, null, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            List<MvContact> contactList = new ArrayList<>(cursor.getCount());

            // Column indexes start at -1 and are looked up on the first row only, then reused for
            // every later row of the same cursor.
            int useridIndex = -1, titleIndex = -1, phoneNumIndex = -1, revMvIndex = -1, showIdIndex = -1;
            do {
                MvContact mvContact = new MvContact();
                useridIndex = useridIndex < 0 ? cursor.getColumnIndex("_userid") : useridIndex;
                titleIndex = titleIndex < 0 ? cursor.getColumnIndex("_title") : titleIndex;
                phoneNumIndex = phoneNumIndex < 0 ? cursor.getColumnIndex("_phone_numbers") : phoneNumIndex;
                revMvIndex = revMvIndex < 0 ? cursor.getColumnIndex("_rev_mv") : revMvIndex;
                showIdIndex = showIdIndex < 0 ? cursor.getColumnIndex("_show_id") : showIdIndex;

                mvContact.usid = cursor.getString(useridIndex);
                mvContact.name = cursor.getString(titleIndex);
                mvContact.phoneNumber = cursor.getString(phoneNumIndex);
                mvContact.revMv = cursor.getInt(revMvIndex) == 1;
                mvContact.mvDetail.id = cursor.getString(showIdIndex);
                contactList.add(mvContact);
            } while (cursor.moveToNext());

            cursor.close();
            return contactList;
        } else if (cursor != null) {
            cursor.close();
        }

        return null;
    }

    /**
     * 根据号码查询联系人showid,判断是否打开开关
     * @param phoneNumber
     * @return showId
     */
    public String getContactShowId(String phoneNumber) {
        // It returns the show id only when the contact's switch is on. It returns null for an
        // empty number, an unknown number, or a switch value other than 1.
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        Cursor cursor = mDataBase.query("kuyin_contacts", null, "_phone_numbers = ? ", new String[]{phoneNumber}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int revIvIndex = cursor.getColumnIndex("_rev_mv");
            int revMv = cursor.getInt(revIvIndex);
            if (revMv == 1) {
                int showIdIndex = cursor.getColumnIndex("_show_id");
                String showId = cursor.getString(showIdIndex);
                cursor.close();
                return showId;
            } else {
                Logger.log().e(TAG, "查询联系人去电秀: 联系人去电秀已关闭 phoneNumber：" + phoneNumber);
                cursor.close();
                return null;
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * 插入联系人
     * @param mvContact
     * @return
     */
    public boolean insertMvContact(MvContact mvContact) {
        // The insert fails and returns false if the phone number is already present, because
        // _phone_numbers is unique.
        if (mvContact == null) {
            return false;
        }
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("_userid", mvContact.usid);
        values.put("_title", mvContact.name);
        values.put("_phone_numbers", mvContact.phoneNumber);
        values.put("_rev_mv", mvContact.revMv ? 1 : 0);

        // Without a detail, _show_id stays NULL for the new row.
        if (mvContact.mvDetail != null) {
            values.put("_show_id", mvContact.mvDetail.id);
        }

        long result = mDataBase.insert("kuyin_contacts", null, values);
        return result > 0;
    }

    /**
     * 获取陌生人信息
     * @param phoneNumber
     * @return
     */
    public MvContact getStrangerContact(String phoneNumber) {
        // Same lookup as getContact but against stranger_table, which fills only the number,
        // switch and show id.
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        Cursor cursor = mDataBase.query("stranger_table", null, "_phone_numbers = ?", new String[]{phoneNumber}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            MvContact mvContact = new MvContact();
            mvContact.phoneNumber = cursor.getString(cursor.getColumnIndex("_phone_numbers"));
            mvContact.revMv = cursor.getInt(cursor.getColumnIndex("_rev_mv")) == 1;

            mvContact.mvDetail.id = cursor.getString(cursor.getColumnIndex("_show_id"));
            cursor.close();
            return mvContact;
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * 插入陌生人
     * @param mvContact
     * @return
     */
    public boolean insertStrangerContact(MvContact mvContact) {
        if (mvContact == null) {
            return false;
        }
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("_rev_mv", mvContact.revMv ? 1 : 0);
        values.put("_phone_numbers", mvContact.phoneNumber);

        if (mvContact.mvDetail != null) {
            values.put("_show_id", mvContact.mvDetail.id);
        }

        // False when the number is already stored, since insert returns -1 on the unique
        // constraint.
        long result = mDataBase.insert("stranger_table", "插入陌生人表失败", values);
        return result > 0;
    }

    /**
     * 更新陌生人信息
     * @param mvContact
     * @return
     */
    public boolean updateStrangerContactShow(MvContact mvContact) {
        if (mvContact == null) {
            return false;
        }
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        // The phone number is written back with the same value it is matched on, so only _rev_mv
        // and, when a detail is present, _show_id really change.
        ContentValues values = new ContentValues();
        values.put("_rev_mv", mvContact.revMv ? 1 : 0);
        values.put("_phone_numbers", mvContact.phoneNumber);

        if (mvContact.mvDetail != null) {
            values.put("_show_id", mvContact.mvDetail.id);
        }

        long result = mDataBase.update("stranger_table", values, "_phone_numbers = ? ", new String[]{mvContact.phoneNumber});
        return result > 0;
    }

    /**
     * 删除陌生人
     * @param mvContact
     * @return
     */
    public boolean deleteStrangerContact(MvContact mvContact) {
        if (mvContact == null) {
            return false;
        }
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }
        // Deletes by phone number and returns true only if a stranger row was removed.
        long result = mDataBase.delete("stranger_table", "_phone_numbers = ? ", new String[]{mvContact.phoneNumber});
        return result > 0;
    }

    /**
     * 获取一个联系人信息
     * @param contactItem
     */
    public void getKuyinContactInfo(MvDetailContactItem contactItem) {
        // It shares the class lock with syncContactDB, so it never reads a contact while a sync
        // transaction is rewriting the table.
        synchronized (PhoneShowDBHelper.class) {
            if (mDataBase == null) {
                mDataBase = getWritableDatabase();
            }
            // The projection limits the result to the three columns copied into the item.
            Cursor cursor = mDataBase.query("kuyin_contacts", new String[]{"_userid", "_rev_mv", "_show_id"},
                    "_phone_numbers = ? ", new String[]{contactItem.mPhoneNumber}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactItem.usid = cursor.getString(cursor.getColumnIndex("_userid"));
                    contactItem.revMv = cursor.getInt(cursor.getColumnIndex("_rev_mv")) == 1;

                    // A NULL or empty show id makes getPhoneShow return null, so mMvDetail is
                    // cleared. If the number has no contact row, the item is left unchanged.
                    String showId = cursor.getString(cursor.getColumnIndex("_show_id"));
                    MvDetail mvDetail = getPhoneShow(showId);
                    contactItem.mMvDetail = mvDetail;
                }
                cursor.close();
            }
        }
    }

    /**
     * 同步更新本地Contact数据库：添加新增联系人、删除已联系人、更新已存在联系人信息
     * @param remoteContacts
     */
    public void syncContactDB(List<ContactProtobuf.Contact> remoteContacts) {
        // It holds the same class lock as getKuyinContactInfo for the whole sync.
        synchronized (PhoneShowDBHelper.class) {
            // An empty or null remote list returns before any change, so it never clears the local
            // contacts.
            if (ListUtils.isEmpty(remoteContacts)) {
                return;
            }
            if (mDataBase == null) {
                mDataBase = getWritableDatabase();
            }

            // It runs every update, insert and delete below in one transaction, which commits at
            // setTransactionSuccessful and endTransaction.
            mDataBase.beginTransaction(); // 手动设置事务

            // Every local phone number is collected here. Numbers that remain after the remote
            // loop are the ones the server no longer lists.
            Map<String, String> localPhoneNumbesMap = new HashMap<String, String>();

            Cursor cursor = mDataBase.query("kuyin_contacts", new String[]{"_phone_numbers"}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_phone_numbers");
                do {
                    String phoneNumber = cursor.getString(index);
                    localPhoneNumbesMap.put(phoneNumber, phoneNumber);
                } while (cursor.moveToNext());
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }

            // Only _title and _phone_numbers are written. An update keeps a contact's _userid,
            // _rev_mv and _show_id, while an inserted contact starts with those columns NULL.
            // Example: local {A, B, C} and remote {B, D} give an update of B, an insert of D and a
            // delete of A and C.
            for (ContactProtobuf.Contact contact : remoteContacts) {
                ContentValues values = new ContentValues();
                values.put("_title", contact.getName());
                values.put("_phone_numbers", contact.getPhone());
                // If the remote list repeats a number, the first entry removes it from the map.
                // The repeat then takes the insert branch, which fails on the unique column
                // without throwing.
                if (localPhoneNumbesMap.containsKey(contact.getPhone())) {
                    // 更新
                    mDataBase.update("kuyin_contacts", values, "_phone_numbers = ? ", new String[]{contact.getPhone()});
                } else {
                    // 插入
                    mDataBase.insert("kuyin_contacts", null, values);
                }

                // 从本地数据库移除,剩余的就是删除的
                localPhoneNumbesMap.remove(contact.getPhone());
            }

            if (!localPhoneNumbesMap.isEmpty()) {
                List<String> deleteContacts = new ArrayList<>(localPhoneNumbesMap.values());
                String whereClause = "";
                // 需要删除的数据
                StringBuilder sb = new StringBuilder();
                // Builds a quoted, comma-separated list for the IN clause. For a remaining set {A,
                // C} it yields 'A','C', before the trailing comma is trimmed.
                for (String phoneNumber : deleteContacts) {
                    sb.append("'");
                    // 转义单引号,防止号码中的引号破坏SQL语句
                    sb.append(String.valueOf(phoneNumber).replace("'", "''"));
                    sb.append("'");
                    sb.append(",");
                }

                whereClause = sb.toString();
                if (whereClause.endsWith(",")) {
                    whereClause = whereClause.substring(0, whereClause.length() - 1);
                }

                // Passes null whereArgs because the values are already inlined in the clause.
                mDataBase.delete("kuyin_contacts", "_phone_numbers in (" + whereClause + ")", null);
            }

            mDataBase.setTransactionSuccessful();
            mDataBase.endTransaction();
        }
    }

    /**
     * 获取联系人自定义来电秀id
     * @return
     */
    public List<String> getContactShowIdList() {
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        // The first argument makes the query DISTINCT, so a show used by several contacts appears
        // once. NULL show ids are filtered out, and the method returns null rather than an empty
        // list when nothing matches.
        Cursor cursor = mDataBase.query(true, "kuyin_contacts", new String[]{"_show_id"}, "_show_id is not null", null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            List<String> idList = new ArrayList<>(cursor.getCount());

            int index = cursor.getColumnIndex("_show_id");
            do {

                String contactId = cursor.getString(index);
                idList.add(contactId);
            } while (cursor.moveToNext());
            cursor.close();
            return idList;
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * 删除联系人数据表中的数据及重新设置自增长id
     */
    public void deleteContactTable() {
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        // Deletes every contact row and logs the count.
        int result = mDataBase.delete("kuyin_contacts", null, null);
        Logger.log().e(TAG, "删除联系人: " + result);
        try {
            // sqlite_sequence tracks the AUTOINCREMENT counter of _index. Setting it to 0 makes
            // the next inserted contact get _index 1. A failure here is only logged, and the rows
            // are already deleted.
            mDataBase.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'kuyin_contacts'");
        } catch (SQLException e) {
            Logger.log().e(TAG, "重置联系人表自增长id失败: ");
        }
    }

    /**
     * 删除陌生人数据表中的数据及重新设置自增长id
     */
    public void deleteStrangerTable() {
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }

        // Same clear-and-reset sequence as deleteContactTable, applied to stranger_table.
        int result = mDataBase.delete("stranger_table", null, null);
        Logger.log().e(TAG, "删除陌生人: " + result);
        try {
            mDataBase.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'stranger_table'");
        } catch (SQLException e) {
            Logger.log().e(TAG, "重置陌生人表自增长id失败: ");
        }
    }

    /**
     * 查询本地自定义来电秀ID
     * @return
     */
    public String getLocalShowId() {
        // It stays null when the settings row does not exist yet or the column was never written.
        String localShowId = null;
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }
        Cursor cursor = mDataBase.query("switch_table", new String[]{"_local_show_id"}, "_id=?",
                new String[]{"1024"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            localShowId = cursor.getString(0);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return localShowId;
    }

    /**
     * 更新本地自定义来电秀ID
     * @return
     */
    public boolean updateLocalShowId(String showId) {
        int result;
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("_local_show_id", showId);
        // It tries to update the settings row first and inserts it with _id 1024 only when no row
        // was updated. Because _id is INTEGER PRIMARY KEY, a successful insert returns 1024 as the
        // row id.
        result = mDataBase.update("switch_table", values, "_id = ?", new String[]{"1024"});
        if (result > 0) {
            return true;
        } else {
            values.put("_id", "1024");
            result = (int) mDataBase.insert("switch_table", null, values);
            if (result > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 获取指定列的开关状态
     * @param columns
     * @return
     */
    public boolean[] getShowSwitchs(String[] columns, boolean[] values) {
        // columns must name switch_table columns. switches[i] holds the state for columns[i],
        // because the projection keeps the same order.
        boolean[] switches = new boolean[columns.length];
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }
        Cursor cursor = mDataBase.query("switch_table", columns, "_id=?", new String[]{"1024"},
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0; i < columns.length; i++) {
                // Switches are stored inverted: 0 means on and reads back as true, and any other
                // value reads as false.
                switches[i] = cursor.getInt(i) == 0 ? true : false;
            }
            // When the settings row is missing, the caller's defaults array is returned instead.
            values = switches;
        }
        if (cursor != null) {
            cursor.close();
        }
        return values;
    }

    /**
     * 获取网络来电秀开关状态
     * @param columns
     * @param value
     * @return
     */
    public boolean getNetShowSwitch(String columns, boolean value) {
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }
        Cursor cursor = mDataBase.query("switch_table", new String[]{columns}, "_id=?",
                new String[]{"1024"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Uses the same inverted encoding as getShowSwitchs. The passed-in value is returned
            // unchanged when the settings row does not exist.
            value = cursor.getInt(0) == 0 ? true : false;
        }
        if (cursor != null) {
            cursor.close();

        }
        return value;
    }

    /**
     * 更新网络来电秀开关状态
     * @param column
     * @param netShowSwitch
     * @return
     */
    public boolean updateNetShowSwitch(String column, boolean netShowSwitch) {
        int result;
        if (mDataBase == null) {
            mDataBase = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        // On is written as 0 and off as 1, matching the readers. For example, passing true for
        // _my_net_show stores 0, and getNetShowSwitch then returns true.
        values.put(column, netShowSwitch ? 0 : 1);
        result = mDataBase.update("switch_table", values, "_id = ?", new String[]{"1024"});
        if (result > 0) {
            return true;
        } else {
            // If no row was updated, it creates the settings row with _id 1024, holding only this
            // one column. The other switch columns stay NULL.
            values.put("_id", "1024");
            result = (int) mDataBase.insert("switch_table", null, values);
            return result > 0;
        }
    }
}
