package kr.mirino.phoneusage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Base of the three usage stores. Each keeps a "day" and a "month" table, named by the URI's last
 * path segment, with rows keyed by the DateUtil period key in column "date".
 */
public abstract class UsageProvider extends ContentProvider {
	public static final String DATE = "date";
	public static final String SEND = "send";
	public static final String RECEIVE = "receive";
	public static final String DATA = "data";

	private SQLiteOpenHelper mHelper;

	/** The value columns of a row, e.g. "send INTEGER, receive INTEGER". */
	protected abstract String getColumns();

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), getClass().getSimpleName() + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String table : new String[] { "day", "month" }) {
					db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ DATE + " INTEGER, " + getColumns() + ")");
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static String table(Uri uri) {
		return "month".equals(uri.getLastPathSegment()) ? "month" : "day";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	/** A null selection deletes every row of the table. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(table(uri), selection == null ? "1" : selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
