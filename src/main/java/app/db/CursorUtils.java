package app.db;

import android.database.Cursor;

/**
 * Reads a named column of the cursor's current row, or the default when the column is absent or null.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static int getInt(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getInt(index);
    }

    public static String getString(Cursor cursor, String column, String defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getString(index);
    }
}
