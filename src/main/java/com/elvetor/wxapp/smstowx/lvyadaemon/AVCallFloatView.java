/*
 * Shows an inflated layout as a floating window that follows the finger by rewriting its
 * WindowManager.LayoutParams, and after a real drag slides it to the nearer side edge. The owner
 * must pass the params through setParams and attach the view before touches arrive, since dragging
 * and the slide both write x and y into them. isAnchoring is shared by the touch handler and the
 * slide runnable, and it blocks touches while a slide runs.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.xLog;

public class AVCallFloatView extends FrameLayout {

    private static final String TAG = AVCallFloatView.class.getName();

    /**
     * Grab point inside the view at ACTION_DOWN. It is subtracted from raw screen coordinates so
     * the window does not jump under the finger.
     */
    private float xInView;
    private float yInView;
    private float xInScreen;
    private float yInScreen;
    /**
     * Where the press began; it is used only for the tap test on release.
     */
    private float xDownInScreen;
    private float yDownInScreen;

    private boolean isAnchoring = false;
    private boolean isShowing = false;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams mParams = null;


    public AVCallFloatView(Context context) {
        super(context);
        initView();
    }

    /**
     * One slide frame, re-posted every 16 ms until animTime elapses. Start positions are captured
     * at construction, so the distances are relative to where the drag ended.
     */
    private class AnchorAnimRunnable implements Runnable {
        private int animTime;
        private long currentStartTime;
        private Interpolator interpolator;
        private int xDistance;
        private int yDistance;
        private int startX;
        private int startY;

        public AnchorAnimRunnable(int animTime, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = animTime;
            this.currentStartTime = currentStartTime;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            startX = mParams.x;
            startY = mParams.y;
        }

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Past the end, snap to the exact target. With animTime 0 this branch runs first, so
            // the division below never sees zero.
            if (currentTime >= currentStartTime + animTime) {
                if (mParams.x != startX + xDistance || mParams.y != startY + yDistance) {
                    mParams.x = startX + xDistance;
                    mParams.y = startY + yDistance;
                    windowManager.updateViewLayout(AVCallFloatView.this, mParams);
                }
                isAnchoring = false;
                return;
            }
            long durationTime = (currentTime - currentStartTime);
            // Example: with animTime 300 and 150 ms elapsed, the fraction is 0.5 and the
            // ease-in-out curve gives 0.5, so an xDistance of 200 moves x by 100.
            float delta = interpolator.getInterpolation((float) durationTime / animTime);
            int xMoveDistance = (int) (xDistance * delta);
            int yMoveDistance = (int) (yDistance * delta);

            xLog.e(TAG, "delta:%f, xMoveDistance:%d,yMoveDistance:%d", delta, xMoveDistance, yMoveDistance);

            mParams.x = startX + xMoveDistance;
            mParams.y = startY + yMoveDistance;

            // While not showing, stop here without updating the window or posting again, and let
            // touches be handled again.
            if(!isShowing) { isAnchoring = false; return; }

            windowManager.updateViewLayout(AVCallFloatView.this, mParams);
            postDelayed(this, 16);
        }
    }


    private void anchorToSide() {
        isAnchoring = true;
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);


        int screenW = size.x;
        int screenH = size.y;
        int moveDistanceX = 0;
        int moveDistanceY = 0;
        int xCenterPoint = mParams.x + getWidth() / 2;

        int offset = dp2px(15);
        // A center at or left of mid-screen, or within half a width plus the margin of the left
        // edge, snaps the left edge to the 15 dp margin; otherwise the right edge goes to the
        // margin. At density 3 with screenW 1080, width 200 and x 700, the center is 800, so x
        // moves by 1080 - 700 - 200 - 45 = 135.
        if (xCenterPoint <= getWidth() / 2 + offset || xCenterPoint <= screenW / 2) {
            moveDistanceX = offset - mParams.x;
        } else {
            moveDistanceX = screenW - getWidth() / 2 - offset - (xCenterPoint);
            moveDistanceX = screenW - mParams.x - getWidth() - offset;

        }

        // Vertical moves only pull the window back inside the margin.
        int currentY = mParams.y;
        if (currentY < offset) {
            moveDistanceY = offset - currentY;
        } else if (currentY + getHeight() + offset >= screenH) {
            moveDistanceY = screenH - offset - mParams.y - getHeight();
        }

        xLog.e(TAG, "xDistance:%sd, y:%d", moveDistanceX, moveDistanceY);

        //anchor with animation
        int animTime = 0;

        // The duration follows the larger move: 600 ms per full width or 900 ms per full height,
        // so 135 px gives 75 ms. Leftward or upward moves give negative values, hence the abs when
        // posting.
        if (Math.abs(moveDistanceX) > Math.abs(moveDistanceY)) {
            animTime = (int) ((float) moveDistanceX / screenW * 600);
        } else {
            animTime = (int) ((float) moveDistanceY / screenH * 900);
        }
        long curTime = System.currentTimeMillis();


        post(new AnchorAnimRunnable(Math.abs(animTime), moveDistanceX, moveDistanceY, curTime));
    }

    private void initView() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        addView(LayoutInflater.from(getContext()).inflate(R.layout.float_window_layout, null));
    }

    private void updateViewPosition() {
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }


    public int dp2px(float dpValue) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (dpValue * density + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAnchoring) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();

                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Movement within the system touch slop on both axes counts as a tap and leaves
                // the window in place.
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // a tap: the view stays where it is
                } else {
                    anchorToSide();
                }
                break;
        }
        // Returning true keeps MOVE and UP events coming for this gesture.
        return true;
    }

    /**
     * Each animation frame reads this flag; a false value stops a running slide at its next frame
     * without pushing the new position to the window.
     */
    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }
}
