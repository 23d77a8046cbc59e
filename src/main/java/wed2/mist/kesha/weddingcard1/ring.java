/*
 * Shows a full-screen alarm for one stored event, even over the lock screen. It stops myService
 * while it is visible, reads the event's row from Databasehelper by the "id" intent extra, fills
 * the text views and plays the default alarm tone. When the screen is left, by Back or by being
 * stopped, the tone is stopped and myService is started again, with the cnt flag making sure that
 * restart happens once.
 */
package wed2.mist.kesha.weddingcard1;

import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

public class ring extends AppCompatActivity {
    /**
     * Created in onCreate and used by every later lifecycle method, so those methods rely on
     * onCreate having run first.
     */
    Ringtone ringtoneAlarm;
    Databasehelper db;
    /**
     * Set to 1 while the alarm holds myService stopped, and reset to 0 once the service has been
     * started again.
     */
    int cnt=0;
    WebView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        // The same value is passed as both flags and mask, so all four flags are turned on: the
        // screen wakes and the window shows above the lock screen, full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent2 = new Intent(ring.this, myService.class);
        this.stopService(intent2);
        cnt=1;
        db=new Databasehelper(this);
        img=findViewById(R.id.img_gif);
        img.loadUrl("file:///android_asset/ring123.gif");
        img.getSettings().setLoadWithOverviewMode(true);
        img.getSettings().setUseWideViewPort(true);
        img.setVerticalScrollBarEnabled(false);
        img.setHorizontalScrollBarEnabled(false);
        // Swallow drag gestures so the animation cannot be scrolled
        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        // If the intent has no "id" extra, id 0 is looked up.
        int id=getIntent().getIntExtra("id",0);

        String eventname="",category="",longitude="",latitude="",date="",time="";
        Cursor cs=db.getonedata(id);
        // If the cursor has several rows, the last one's values are kept; if it has none, every
        // field stays an empty string.
        while (cs.moveToNext()){
            category=cs.getString(1);
            eventname=cs.getString(2);
            longitude=cs.getString(3);
            latitude=cs.getString(4);
            date=cs.getString(5);
            time=cs.getString(7);
        }
        cs.close();
        TextView event_name=findViewById(R.id.event_name);
        TextView event=findViewById(R.id.event);
        TextView time1=findViewById(R.id.time);
        TextView at=findViewById(R.id.at);
        TextView loca=findViewById(R.id.loca);
        event_name.setText(eventname);
        event.setText(category);
        time1.setText(date);
        at.setText(time);
        loca.setText("Coordinates: "+longitude+","+latitude);
        Uri alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        ringtoneAlarm = RingtoneManager.getRingtone(getApplicationContext(), alarmTone);
        ringtoneAlarm.play();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the tone again when the activity returns to the foreground after onStop stopped
        // it.
        ringtoneAlarm.play();
        cnt = 1;
        Intent intent2 = new Intent(ring.this, myService.class);
        this.stopService(intent2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ringtoneAlarm.stop();
        // After Back, cnt is already 0 when the following onStop runs, so the service is not
        // started a second time.
        if(cnt!=0){
            Intent pushIntent = new Intent(ring.this, myService.class);
            startService(pushIntent);
            cnt=0;
        }
    }

    @Override
    public void onBackPressed() {
        if(cnt!=0){
            Intent pushIntent = new Intent(ring.this, myService.class);
            startService(pushIntent);
            cnt=0;
        }
        ringtoneAlarm.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
