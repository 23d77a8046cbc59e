/*
 * Keeps events in one SQLite table created on first open and hands out cursors over one event by
 * id or over all events, which callers read by column index and close themselves.
 */
package wed2.mist.kesha.weddingcard1;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.*;

/** The app's store of events. */
public class Databasehelper extends SQLiteOpenHelper {
    public Databasehelper(Context context) {
        super(context, "events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only id has a declared type; myService reads the date at index 5 and the time at index
        // 7, so this column order must hold.
        db.execSQL("create table events (id integer primary key, category, event_name, longitude, latitude, date, note, time)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getonedata(int id) {
        // The id is bound as text, and SQLite converts it for comparison with the integer key.
        return getReadableDatabase().rawQuery("select * from events where id=?", new String[]{"" + id});
    }

    public Cursor getalldata() {
        return getReadableDatabase().rawQuery("select * from events", null);
    }
}
