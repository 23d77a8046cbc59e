/*
 * Schedules the ring screen to open for each stored event at its date and time, passing the event
 * id. Every start rereads all events, drops what earlier starts posted and posts again on one
 * main-thread handler. Destroying the service drops all posts, so nothing opens once it is
 * stopped.
 */
package wed2.mist.kesha.weddingcard1;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Opens ring for each stored event when it is due. */
public class myService extends Service {
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without this, each repeated start would post every event again, opening ring more than
        // once.
        handler.removeCallbacksAndMessages(null);
        Cursor cs = new Databasehelper(this).getalldata();
        while (cs.moveToNext()) {
            Intent ringIntent = new Intent(this, ring.class).putExtra("id", cs.getInt(0)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Joins date and time, for example "20/12/2026 18:30", parsed in the device time
                // zone; a row that fails to parse is skipped.
                long delay = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(cs.getString(5) + " " + cs.getString(7)).getTime() - System.currentTimeMillis();
                // Events at or before now are never scheduled.
                if (delay > 0) handler.postDelayed(() -> startActivity(ringIntent), delay);
            } catch (ParseException skipped) {
            }
        }
        cs.close();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
