/*
 * Keeps a local SQLite history table with read, replace-on-insert, update and clear operations.
 * Every public method opens a writable connection through the nested helper, works on the sdb
 * field and closes it before returning, so calls on one adapter must not overlap. Rows are keyed
 * by a separate _id column that is set from the history id on insert and then matched by both the
 * delete before each insert and updateHistory.
 */
package ixvaNix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridanex.activities.model.HistoryContext;

import java.util.ArrayList;

public class HistoryAdapter {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "History.db";
	private static final String TABLE_NAME = "History";

	private static final String FIELD_HISTORYID = "HistoryID";
	private static final String FIELD_HISTORYVALUE = "HistoryValue";
	private static final String FIELD_CREATEDAT = "CreatedAt";
	private static final String FIELD_UPDATEDAT = "UpdatedAt";

	
	private Context context;
	private HistoryDBHelper sdbHelper;
	private SQLiteDatabase sdb;

	public HistoryAdapter(Context c) {
		this.context = c;
		sdbHelper = new HistoryDBHelper(this.context);
	}


	private HistoryAdapter open() {
		sdb = sdbHelper.getWritableDatabase();
		return this;
	}

	private void close() {
		sdb.close();

	}

	
	/**
	 * Reads every row and builds one HistoryContext per row from the four named columns; an empty
	 * table yields an empty list, never null.
	 */
	public ArrayList<HistoryContext> getHistory() {

		this.open();

		ArrayList<HistoryContext> quizwords = new ArrayList<HistoryContext>();
		Cursor cursor = sdb.rawQuery("SELECT * FROM " + TABLE_NAME, null);

		while (cursor.moveToNext()) {
			HistoryContext tempword = new HistoryContext(cursor.getString(cursor
					.getColumnIndex(FIELD_HISTORYID)), cursor.getString(cursor
					.getColumnIndex(FIELD_HISTORYVALUE)), cursor.getString(cursor
					.getColumnIndex(FIELD_CREATEDAT)), cursor.getString(cursor
					.getColumnIndex(FIELD_UPDATEDAT)));

			quizwords.add(tempword);

			System.out.println("the value is returned is"
					+ cursor.getString(cursor.getColumnIndex(FIELD_HISTORYVALUE)));

		}

		cursor.close();
		this.close();
		return quizwords;
	}
	

	public void insertHistory(HistoryContext history) {

		open();

		// replace any existing row with the same id
		sdb.delete(TABLE_NAME, "_id= ?",new String[] { history.getHistoryID() }); 

		ContentValues values = new ContentValues();

		// _id receives the same value as HistoryID, so the primary key and the delete above match
		// on that id.
		values.put("_id", history.getHistoryID());
		values.put(FIELD_HISTORYID, history.getHistoryID());
		values.put(FIELD_HISTORYVALUE, history.getHistoryValue());
		values.put(FIELD_CREATEDAT, history.getCreatedAt());
		values.put(FIELD_UPDATEDAT, history.getUpdatedAt());

		System.out.println("the value is being insert is" + history.getHistoryValue());

		// Any insert exception is printed and swallowed so that close still runs.
		try {
			sdb.insertOrThrow(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		close();
	}

	
	
	public void deleteHistory() {
		open();
		sdb.delete(TABLE_NAME, null, null);
		close();
	}

	/**
	 * Finds the row by its current _id and rewrites the four data columns. _id itself is not
	 * changed, so later updates and inserts still match the row by historyId rather than newid.
	 * For example, updateHistory("7", "9", ...) leaves _id "7" with HistoryID "9".
	 */
	public void updateHistory(String historyId, String newid, String historyV, String createat, String updateat) {
		open();

		ContentValues values = new ContentValues();
		values.put(FIELD_HISTORYID, newid);
		values.put(FIELD_HISTORYVALUE, historyV);
		values.put(FIELD_CREATEDAT, createat);
		values.put(FIELD_UPDATEDAT, updateat);

		sdb.update(TABLE_NAME, values, "_id = ?",
				new String[] { historyId });
		System.out.println("UPdated");
		close();
	}

	private class HistoryDBHelper extends SQLiteOpenHelper {

		public HistoryDBHelper(Context c) {
			super(c, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			System.out.println("Database tables created");

			String createTabQuery = "CREATE TABLE " + TABLE_NAME
					+ "(_id TEXT PRIMARY KEY ," + " "
					+ FIELD_HISTORYID + " TEXT , " + FIELD_HISTORYVALUE
					+ " TEXT , " + FIELD_CREATEDAT + " TEXT" + ", "
					+ FIELD_UPDATEDAT + " INTEGER  );";
			db.execSQL(createTabQuery);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);

		}
	}
}
