/*
 * Shop-demo content provider. RetailModeApp puts a number from generateRandomNo into the
 * "randomno" extra of its shopdemo_on and shopdemo_off broadcasts; a receiver checks such a
 * broadcast by querying this provider, under the read permission, for the current number.
 * The number is kept in the app's SharedPreferences, and only generateRandomNo writes it.
 */
package kr.co.mivovex.RetailMode.Galaxy_A5;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.Random;

public class shopdemoCP extends ContentProvider {
	private static final String LOG_TAG = "shopdemoCP";
	private static boolean isDebug = false;
	
	// PREFERENCES NAME (SharedPreferences), RetailModeApp과 같은 파일
	private static String preferences_name = "retailmode_config";
	private static final String KEY_RANDOMNO = "randomno";
	
	private static Random mRandom = new Random();
	
	/**
	 * 새 난수를 만들어 저장하고 돌려준다.
	 */
	public static int generateRandomNo(Context context) {
		int randomNo = mRandom.nextInt(Integer.MAX_VALUE);
		context.getSharedPreferences(preferences_name, Context.MODE_PRIVATE).edit().putInt(KEY_RANDOMNO, randomNo).commit();
		if (isDebug)
			Log.d(LOG_TAG, "generateRandomNo : "+randomNo);
		return randomNo;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * 현재 난수를 한 행(column "randomno")으로 돌려준다.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int randomNo = getContext().getSharedPreferences(preferences_name, Context.MODE_PRIVATE).getInt(KEY_RANDOMNO, 0);
		MatrixCursor cursor = new MatrixCursor(new String[] { KEY_RANDOMNO });
		cursor.addRow(new Object[] { randomNo });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
