package com.elvetor.wxapp.smstowx.lvyadaemon;

import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.elvetor.wxapp.smstowx.common.PubVals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AVCallFloatViewTest {
    private AVCallFloatView view;
    private WindowManager.LayoutParams params;

    @After
    public void tearDown() {
        PubVals.DEBUG_MODE = false;
    }

    /** A touch at a raw screen point, seen by the view in its own coordinates. */
    private void touch(int action, int rawX, int rawY) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        e.offsetLocation(-params.x, -params.y);
        view.dispatchTouchEvent(e);
    }

    /** The window follows the finger by the distance it moved. */
    private void drag(int fromX, int fromY, int toX, int toY) {
        int x = params.x + toX - fromX, y = params.y + toY - fromY;
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        assertEquals(x, params.x);
        assertEquals(y, params.y);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /** The anchoring animation runs on the real clock and posts itself every 16 ms. */
    private void awaitAnchor(int x, int y) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end
                && (params.x != x || params.y != y); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(x, params.x);
        assertEquals(y, params.y);
    }

    @Test
    public void dragFollowsTheFingerThenAnchorsToTheNearerSide() throws InterruptedException {
        PubVals.DEBUG_MODE = true; // the log lines format their arguments
        Application app = RuntimeEnvironment.getApplication();
        WindowManager wm = app.getSystemService(WindowManager.class);
        view = new AVCallFloatView(app);
        params = new WindowManager.LayoutParams(100, 100, TYPE_APPLICATION_OVERLAY, FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = params.y = 100;
        view.setParams(params);
        view.setIsShowing(true);
        wm.addView(view, params);
        shadowOf(Looper.getMainLooper()).idle();
        Point screen = new Point();
        wm.getDefaultDisplay().getSize(screen);
        int offset = view.dp2px(15);

        // Left half, above the top margin: to the left edge and down to the margin.
        drag(140, 140, 100, 40);
        awaitAnchor(offset, offset);
        // Right half: to the right edge, height kept.
        drag(offset + 40, offset + 40, 255, 255);
        awaitAnchor(screen.x - view.getWidth() - offset, 215);
    }
}
