/*
 * Stores pending analytics uploads in a SQLite table, one row per event. Each row holds the target
 * URL, the JSON body, a retry count and the time of the last failed attempt. ReportManager inserts
 * rows as events arrive, reads batches with queryAll, calls update after a failed post and delete
 * after a delivered one. Each operation first calls checkDBClose, which opens or reopens the
 * single writable handle kept in db.
 */
package com.mitanix.analytics.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mitanix.tools.data.CheckUtils;
import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.util.ArrayList;
import java.util.Date;

/**
 * @des 上报队列数据库
 */
public class ReportReissueDB extends SQLiteOpenHelper {
    private static final String TAG = "ReportReissueDB";

    private static final String DB_NAME                 = "report_log.db";
    private static final String DB_TABLE                = "reissue_log";
    private static final int VERSION                    = 1;

    public static final String _ID                      = "_id";
    public static final String _REQUEST_URL             = "request_url";
    public static final String _REQUEST_DATA            = "request_data";
    public static final String _FREQUENCY               = "frequency";
    public static final String _LAST_TIME               = "last_time";

    /**
     * queryAll returns at most this many rows per call.
     */
    public static final int MAX_LIMIT                   = 25;
    public static final int MAX_FREQUENCY               = 1000;
    private static final boolean MAX_FREQUENCY_STATE    = false;

    public ReportReissueDB(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Shared writable handle; checkDBClose opens it on first use and every later call reuses it.
     */
    private SQLiteDatabase db;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE
                + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + _REQUEST_URL + " VARCHAR, "
                + _REQUEST_DATA + " VARCHAR, "
                + _FREQUENCY + " INTEGER, "
                + _LAST_TIME + " INTEGER );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and loses all queued rows before recreating it.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    /**
     * 检查数据库状态
     * @return true  数据库不可用
     *         false 数据库可用
     */
    private boolean checkDBClose() {
        // Reopens the handle if it was never opened or has been closed. The result is true when
        // the database is still unusable, so callers bail out on true.
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }

        return db == null || !db.isOpen();
    }

    /**
     * 添加数据
     * @param requestUrl    请求连接
     * @param requestData   请求数据
     */
    public boolean insert(String requestUrl, String requestData) {
        XlcwLog.protectedD(TAG, "insert -> requestUrl:" + requestUrl +
                " requestData:" + requestData);
        // A row needs a URL that passes CheckUtils.checkLink and non-empty data. New rows start
        // with retry count 0 and last time 0.
        if (checkDBClose() || !CheckUtils.checkLink(requestUrl) ||
                TextUtils.isEmpty(requestData)) {
            return false;
        }

        ContentValues cv = new ContentValues();
        cv.put(_REQUEST_URL, requestUrl);
        cv.put(_REQUEST_DATA, requestData);
        cv.put(_FREQUENCY, 0);
        cv.put(_LAST_TIME, 0);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
        // counts as success.
        return db.insert(DB_TABLE, null, cv) > 0;

    }

    /**
     * 修改数据
     * @param lastFrequency 最后一次上传次数
     * @return true 修改成功
     */
    public boolean update(int id, int lastFrequency) {
        XlcwLog.protectedD(TAG, "update -> id:" + id + " lastFrequency:" + lastFrequency);
        if (checkDBClose()) {
            return false;
        }

        ContentValues cv = new ContentValues();
        long nowTime = new Date().getTime();
        // The count comes from the caller's snapshot, not the stored value: a bean read with
        // frequency 2 is written back as 3.
        int frequency = lastFrequency + 1;
        cv.put(_LAST_TIME, nowTime);
        cv.put(_FREQUENCY, frequency);
        XlcwLog.protectedD(TAG, "update -> nowTime:" + nowTime + " frequency:" + frequency);

        // Returns true when at least one row with that id was changed.
        return db.update(DB_TABLE, cv, _ID + " = ? ", new String[]{"" + id}) > 0;

    }

    /**
     * 删除数据
     * @return true 删除成功
     */
    public boolean delete(int id) {
        XlcwLog.protectedD(TAG, "delete -> id:" + id);
        if (checkDBClose()) {
            return false;
        }

        try {
            return db.delete(DB_TABLE, _ID + " = ?",
                    new String[]{"" + id}) > 0;
        } catch (Exception e) {
            XlcwLog.protectedE(TAG, "delete -> Exception:" + e);
            return false;
        }
    }

    /**
     * 查询所有数据
     * @return 数据
     */
    public ArrayList<ReissueLogBean> queryAll() {
        XlcwLog.protectedV(TAG, "queryAll");
        if (checkDBClose()) {
            return null;
        }

        ArrayList<ReissueLogBean> reissueLogBeans = new ArrayList<>();
        // Orders by retry count, then by id, so fresh rows come before retried ones. With row 3 at
        // count 2 and row 5 at count 0, row 5 comes first.
        Cursor cursor = db.query(DB_TABLE, null, null, null, null, null, _FREQUENCY + " ASC, "
                + _ID + " ASC", " " + MAX_LIMIT);

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        cursor.moveToFirst();
        int id;
        String requestUrl;
        String requestData;
        int frequency;
        long lastTime;
        while (!cursor.isAfterLast()) {
            try {
                id = cursor.getInt(cursor.getColumnIndex(_ID));
                requestUrl = cursor.getString(cursor.getColumnIndex(_REQUEST_URL));
                requestData = cursor.getString(cursor.getColumnIndex(_REQUEST_DATA));
                frequency = cursor.getInt(cursor.getColumnIndex(_FREQUENCY));
                lastTime = cursor.getLong(cursor.getColumnIndex(_LAST_TIME));
            } catch (Exception e) {
                XlcwLog.protectedE(TAG, "queryAll >> Exception:" + e);
                cursor.moveToNext();
                continue;
            }
            XlcwLog.protectedD(TAG, "queryAll >> " +
                    "id:" + id +
                    " requestUrl:" + requestUrl +
                    " requestData:" + requestData +
                    " frequency:" + frequency +
                    " lastTime:" + lastTime);
            // Rows with a negative id or an empty URL or data are skipped but left in the table.
            if (id >= 0 && !TextUtils.isEmpty(requestUrl) && !TextUtils.isEmpty(requestData)) {
                ReissueLogBean reissueLogBean = new ReissueLogBean();
                reissueLogBean.id = id;
                reissueLogBean.requestUrl = requestUrl;
                reissueLogBean.requestData = requestData;
                reissueLogBean.frequency = frequency;
                reissueLogBean.lastTime = lastTime;
                reissueLogBeans.add(reissueLogBean);
                XlcwLog.protectedV(TAG, "queryAll >> id:" + id + " query success!");
            } else {
                XlcwLog.protectedW(TAG, "queryAll >> id:" + id + " query error!");
            }
            cursor.moveToNext();
        }
        // The list is empty when the table has no rows; the method returns null only when the
        // database is unusable.
        StreamUtils.closeStream(cursor);
        return reissueLogBeans;
    }


    /**
     * Plain holder that queryAll fills. Its fields are package-private, so only code in this
     * package reads them.
     */
    public static class ReissueLogBean {
        int id;
        String requestUrl;
        String requestData;
        int frequency;
        long lastTime;
    }
}
