/*
 * Stores read-history rows (post id, title, image, time) in a local SQLite table through one
 * shared HistoryDbHelper. getInstance builds the private SqlLiteHelper once and opens a single
 * writable database that every method reuses. insert acts as an upsert: it calls isExist first,
 * then either rewrites only the time of the matching row or adds a new row. query reads back every
 * row whose time string equals the given one and maps each through parseOrder.
 */
package com.lantania.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantania.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryDbHelper {

    private SqlLiteHelper helper;
    private SQLiteDatabase db;
    /**
     * Set on the first getInstance call, so the helper keeps the Context passed on that first
     * call.
     */
    private static HistoryDbHelper instance = null;

    private HistoryDbHelper(Context context) {
        helper = new SqlLiteHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Closes the database, then its helper, and clears both references.
     */
    public void closeDb() {
        db.close();
        helper.close();
        db = null;
        helper = null;
    }

    public synchronized static HistoryDbHelper getInstance(Context context) {

        if (instance == null) {
            instance = new HistoryDbHelper(context);
        }
        return instance;
    }


    public void insert(String postId, String title, String image, String time) {
        // A postId that is already stored only gets its time changed, and the title and image
        // passed here are dropped. Only this check keeps postId unique, because the table has no
        // unique constraint.
        if (isExist(postId)) {
            update(postId, time);
        } else {
            ContentValues values = new ContentValues();
            values.put("postId", postId);
            values.put("title", title);
            values.put("image", image);
            values.put("time", time);
            db.insert(SqlLiteHelper.TABLE_NAME, null, values);
            LogUtil.getInstance().e("增加一条数据");
        }
    }


    public void update(String postId, String time) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        String where = "postId=?";
        String[] whereValue = {postId};
        db.update(SqlLiteHelper.TABLE_NAME, values, where, whereValue);
        LogUtil.getInstance().e("更新一条数据");
    }


    public boolean isExist(String postId) {
        // Only the row count is used; the selected columns do not affect the result.
        Cursor cursor = db.query(SqlLiteHelper.TABLE_NAME, new String[]{"postId", "title", "image", "time"}, "postId = ?", new String[]{postId}, null, null, null);
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }


    public List<HistoryPostItem> query(String time) {
        Cursor cursor = db.query(SqlLiteHelper.TABLE_NAME, new String[]{"postId", "title", "image", "time"}, "time = ?", new String[]{time}, null, null, null);
        // Stays null when no row matches, so callers get null rather than an empty list and must
        // check for it, as HistoryPostActivity does.
        List<HistoryPostItem> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<HistoryPostItem>(cursor.getCount());

            while (cursor.moveToNext()) {
                list.add(parseOrder(cursor));
            }

        }
        cursor.close();
        return list;
    }


    private HistoryPostItem parseOrder(Cursor cursor) {
        HistoryPostItem order = new HistoryPostItem();
        // Columns are looked up by name, so this depends on query selecting all four columns.
        order.setPostId(cursor.getString(cursor.getColumnIndex("postId")));
        order.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        order.setImage(cursor.getString(cursor.getColumnIndex("image")));
        order.setTime(cursor.getString(cursor.getColumnIndex("time")));
        return order;
    }


    private class SqlLiteHelper extends SQLiteOpenHelper {

        public static final String TABLE_NAME = "History";
        private static final String DB_NAME = "history.db";
        private static final int DB_VERSION = 1;

        public SqlLiteHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            StringBuilder sql = new StringBuilder();
            // SQLite fills in id, the integer primary key, by itself. time is stored as text and
            // query matches it exactly.
            sql.append("create table if not exists " + TABLE_NAME + " (id integer primary key, postId text,title text,image text,time text)");
            sqLiteDatabase.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            StringBuilder sql = new StringBuilder();
            // Any version change drops the table, discarding all stored history, before it is
            // recreated.
            sql.append("DROP TABLE IF EXISTS " + TABLE_NAME);
            sqLiteDatabase.execSQL(sql.toString());
            onCreate(sqLiteDatabase);
        }
    }
}
