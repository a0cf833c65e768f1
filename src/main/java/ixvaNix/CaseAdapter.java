/*
 * Stores case records in a local SQLite table and can clear them, but never reads them back. Each
 * public method opens a writable database through the nested SQLiteOpenHelper, runs one statement
 * and closes it again, so the sdb field is only usable between those two calls. The table has no
 * key, so inserting the same case twice yields two rows.
 */
package ixvaNix;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridanex.activities.model.CaseModel;

public class CaseAdapter {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "casee.db";
	private static final String TABLE_NAME = "caseee";
 

	private static final String FIELD_CASEID = "CaseID";
	private static final String FIELD_CASECREATORID = "CasecreatorID";
	private static final String FIELD_NAMEOFCREATOR = "Nameofcreator";
	private static final String FIELD_CASETITLE = "CaseTitle";
	private static final String FIELD_CASEDESCRIPTION = "CaseDescription";
	private static final String FIELD_TIME = "Time";
	private static final String FIELD_CASECREATORIMAGEURL = "CaseCreatorImageURL";

	private Context context;
	/**
	 * The helper is created once per adapter; the database file and table are only created on the
	 * first getWritableDatabase call, which triggers onCreate.
	 */
	private HistoryDBHelper sdbHelper;
	private SQLiteDatabase sdb;

	public CaseAdapter(Context c) {
		this.context = c;
		sdbHelper = new HistoryDBHelper(this.context);
	}


	private CaseAdapter open() {
		sdb = sdbHelper.getWritableDatabase();
		return this;
	}

	private void close() {
		sdb.close();

	}


	
	/**
	 * Copies the seven model fields into a ContentValues keyed by column name; a failed insert is
	 * printed and swallowed, and the database is still closed afterwards.
	 */
	public void insertHistory(CaseModel history) {

		open();

	

		ContentValues values = new ContentValues();

		values.put(FIELD_CASEID, history.getCaseId());
		values.put(FIELD_CASECREATORID, history.getCasecreatorID());
		values.put(FIELD_NAMEOFCREATOR, history.getNameofcreator());
		values.put(FIELD_CASETITLE, history.getCaseTitle());
		values.put(FIELD_CASEDESCRIPTION, history.getCaseDescription());
		values.put(FIELD_TIME, history.getTime());
		values.put(FIELD_CASECREATORIMAGEURL, history.getCaseCreatorImageURL());

		System.out.println("the value is being insert is" + history.getCaseDescription());

		try {
			sdb.insertOrThrow(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		close();
	}

	
	
	/**
	 * Passing a null where clause removes every row in the table.
	 */
	public void deleteHistory() {
		open();
		sdb.delete(TABLE_NAME, null, null);
		close();
	}
	

	private class HistoryDBHelper extends SQLiteOpenHelper {

		public HistoryDBHelper(Context c) {
			super(c, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			String createTabQuery = "CREATE TABLE " + TABLE_NAME + "( "
					+ FIELD_CASEID  + " TEXT , " + FIELD_CASECREATORID
					+ " TEXT , " + FIELD_NAMEOFCREATOR + " TEXT, "
					+ FIELD_CASETITLE + " TEXT, " + FIELD_CASEDESCRIPTION	+ " TEXT, " + FIELD_TIME + " TEXT, " + FIELD_CASECREATORIMAGEURL + " TEXT  );";

			db.execSQL(createTabQuery);
			System.out.println("Database tables created");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping before recreating discards all stored cases whenever the version constant
			// is raised.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);

		}
	}
}
