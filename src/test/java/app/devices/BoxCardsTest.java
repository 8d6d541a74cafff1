package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.box.settings.AnomalyExceptionsTest;
import app.box.settings.BoxOfflineErrorFragment;
import app.box.settings.BoxPages;
import app.box.settings.PrivateModeTest;
import app.setupbox.BoxStandIn;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.TestApp;
import com.lantavia.centralmgmt.data.views.BoxAnimationImageView;
import com.lantavia.centralmgmt.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box cards on Home: the activity card with the box's error, its 24 h traffic and its "fix it", private-mode time left, paused devices. */
@RunWith(RobolectricTestRunner.class)
public class BoxCardsTest {
    private BoxStandIn box;

    @After
    public void tearDown() {
        BoxPages.stop();
    }

    private static String text(BoxAnimationImageView view, String name) {
        try {
            return field(view, name).getText().toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static TextView field(BoxAnimationImageView view, String name) throws Exception {
        java.lang.reflect.Field field = BoxAnimationImageView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (TextView) field.get(view);
    }

    @Test
    public void errorAndFixItPrivateModeLeftAndPausedDevices() throws Exception {
        box = BoxPages.startBox();
        box.wanCablePlugged = false;
        TestApp.startCloud().list("subscriptions").put(AnomalyExceptionsTest.boxPlan());
        JSONObject cam = new JSONObject(PrivateModeTest.speaker().toString()).put("device_id", "CAM01").put("display_name", "Garage cam")
                .put("device_type", "camera").put("blocked", 1).put("traffic", new JSONObject().put("blocked", 1));
        TestApp.cloud.list("devices").put(PrivateModeTest.speaker()).put(cam);
        TestApp.cloud.settingsOf("BOX0001").put("privacy_mode_until", System.currentTimeMillis() / 1000 + 5459); // 1 h 30 min 59 s: a minute for a slow start
        // The box's traffic an hour ago: 1.5 KB in, 0.5 KB out.
        TestApp.cloud.find("devices", "device_id", "BOX0001").put("traffic_report", new JSONArray()
                .put(new JSONObject().put("in", 1536).put("out", 512).put("timestamp", System.currentTimeMillis() - 3600_000L)));
        TestApp.signIn();
        MainActivity activity = TestApp.start(null);
        AnomalyExceptionsTest.layout(activity);

        // The box reports its WAN cable unplugged: the activity card says so.
        BoxAnimationImageView image = activity.findViewById(R.id.animation_image);
        String unplugged = activity.getString(R.string.error_cable_unplugged);
        assertTrue(TestApp.until(() -> unplugged.equals(text(image, "bodyView")), 20000));
        // Its 24 h chart sums the box's traffic: 2 KB.
        TextView total = activity.findViewById(R.id.value_two);
        assertTrue(total.getText().toString(), TestApp.until(() -> total.getText().toString().startsWith("2.00"), 10000));
        // Private mode has 1 h 30 min left.
        TextView left = activity.findViewById(R.id.private_mode_timeleft);
        String expected = activity.getString(R.string.time_left_hours_minutes, 1L, 30L);
        assertTrue(left.getText().toString(), TestApp.until(() -> expected.equals(left.getText().toString()), 10000));

        // The paused camera: its row's button resumes it.
        AnomalyExceptionsTest.layout(activity);
        RecyclerView paused = activity.findViewById(R.id.paused_devices_list);
        View row = paused.getChildAt(0);
        assertEquals("Garage cam", ((TextView) row.findViewById(R.id.deviceName)).getText().toString());
        TestApp.tap(row.findViewById(R.id.connectButton));
        assertTrue(TestApp.until(() -> cam.optInt("blocked") == 0, 10000));
        // No device is paused any more: the card goes.
        assertTrue(TestApp.until(() -> !paused.isShown(), 10000));

        // "Fix it" on the activity card opens the offline repair page.
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
        TextView fixIt = field(image, "fixItView");
        float x = fixIt.getX() + fixIt.getWidth() / 2f, y = fixIt.getY() + fixIt.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(TestApp.until(() -> activity.getCurrentFragment() instanceof BoxOfflineErrorFragment, 20000));
        assertEquals("cable_unplugged", activity.getCurrentFragment().requireArguments().getString("arg.extra.box.error"));
    }
}
