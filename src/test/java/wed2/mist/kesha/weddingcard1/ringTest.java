/*
 * Robolectric tests of the ring screen and myService. The ring tests check that ring shows the
 * stored event, plays the alarm tone, sets wake-up window flags and stops the service while shown,
 * then starts it once when left. The service test checks that only a future, parsable event opens
 * ring, and that stopping or restarting the service cancels earlier posts.
 */
package wed2.mist.kesha.weddingcard1;

import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.media.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ringTest {
    android.app.Application app = RuntimeEnvironment.getApplication();
    ShadowApplication apps = Shadows.shadowOf(app);
    Intent service = new Intent(app, myService.class);

    /**
     * Supplies fake media info, an alarm tone and a nonzero ring volume, so ring can play under
     * Robolectric.
     */
    ActivityController<ring> open(int id) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM, android.net.Uri.parse("content://media/1"));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        return Robolectric.buildActivity(ring.class, new Intent(app, ring.class).putExtra("id", id)).setup();
    }

    void store(int id, String dateAndTime) {
        // "5 20/12/2026 18:30" splits into three arguments that fill the id, date and time
        // placeholders in order.
        new Databasehelper(app).getWritableDatabase().execSQL("insert into events values (?,'Wedding','Anna','77.2','28.6',?,'',?)", (id + " " + dateAndTime).split(" "));
    }

    @Test
    public void showsTheStoredEventAndRings() {
        // With no stored event for id 3, the coordinates come out empty.
        assertEquals("Coordinates: ,", open(3).get().<android.widget.TextView>findViewById(R.id.loca).getText() + "");
        store(5, "20/12/2026 18:30");
        ring r = open(5).get();
        String shown = "";
        for (int id : new int[]{R.id.event_name, R.id.event, R.id.time, R.id.at, R.id.loca}) shown += r.<android.widget.TextView>findViewById(id).getText() + "|";
        assertEquals("Anna|Wedding|20/12/2026|18:30|Coordinates: 77.2,28.6|", shown);
        assertEquals("file:///android_asset/ring123.gif", Shadows.shadowOf(r.img).getLastLoadedUrl());
        // Inverting flags and masking is zero only if all three window flags are set.
        assertTrue(r.ringtoneAlarm.isPlaying() && service.filterEquals(apps.getNextStoppedService()) && (~r.getWindow().getAttributes().flags & (FLAG_TURN_SCREEN_ON | FLAG_SHOW_WHEN_LOCKED | FLAG_FULLSCREEN)) == 0);
    }

    @Test
    public void backStopsTheToneAndStartsTheServiceOnce() {
        ActivityController<ring> c = open(0);
        c.get().onBackPressed();
        c.pause().stop();
        assertTrue(c.get().isFinishing());
        assertTrue(service.filterEquals(apps.getNextStartedService()));
        // Null here proves leaving ring started the service exactly once.
        assertNull(apps.getNextStartedService());
    }

    @Test
    public void comingBackRingsAndStopsTheServiceAgain() {
        ActivityController<ring> c = open(0).pause().stop();
        assertTrue(!c.get().ringtoneAlarm.isPlaying() && service.filterEquals(apps.getNextStartedService()));
        while (apps.getNextStoppedService() != null);
        c.restart().resume();
        assertTrue(c.get().ringtoneAlarm.isPlaying() && service.filterEquals(apps.getNextStoppedService()));
    }

    @Test
    public void serviceOpensRingWhenAnEventIsDueAndNotOnceStopped() {
        // Produces the same dd/MM/yyyy HH:mm form the service parses.
        String format = "%td/%<tm/%<tY %<tH:%<tM";
        long soon = System.currentTimeMillis() + 120000;
        store(5, String.format(format, soon));
        // Event 6 is two minutes past and event 7 fails to parse, so neither is ever scheduled.
        store(6, String.format(format, soon - 240000));
        store(7, "soon 12:00");
        // Destroying the service removes its pending post, so three idle minutes open nothing.
        Robolectric.buildService(myService.class).create().startCommand(0, 1).destroy();
        ShadowLooper.idleMainLooper(180000);
        assertNull(apps.getNextStartedActivity());
        // The second start clears the first start's posts, so event 5 opens once after its
        // two-minute delay.
        Robolectric.buildService(myService.class).create().startCommand(0, 1).startCommand(0, 2);
        ShadowLooper.idleMainLooper(180000);
        assertEquals(5, apps.getNextStartedActivity().getIntExtra("id", 0));
        assertNull(apps.getNextStartedActivity());
    }
}
