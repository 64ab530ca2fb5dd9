/*
 * Base for the app's background workers. Each queued intent runs on the IntentService worker
 * thread while a partial CPU wake lock is held. The main service is restarted when needed, and the
 * subclass's doProcess does the actual work.
 */
package com.elvetor.wxapp.smstowx.receiver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.elvetor.wxapp.smstowx.MainService;
import com.elvetor.wxapp.smstowx.common.IServiceHelper;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;

public abstract class AbsIntentService extends IntentService {

    private static final String TAG = AbsIntentService.class.getName();

    /**
     * 这是一个CPU唤醒锁
     */
    private PowerManager.WakeLock mCpuLock = null;

    public AbsIntentService() {
        super(AbsIntentService.class.getName());
    }

    /**
     * @param name 工作线程名称
     */
    public AbsIntentService(String name) {
        super(name);
    }

    /**
     * 留给子类实现
     * @param intent
     */
    protected abstract void doProcess(Intent intent);

    /**
     * 持有CPU锁的情况下执行子类处理
     * @param intent
     */
    @Override
    protected final void onHandleIntent(Intent intent){
        // The lock is made once per service instance and reused for later intents; every subclass
        // gets this base class's name as the lock tag.
        if (mCpuLock==null){
            PowerManager mgr = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
            mCpuLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,AbsIntentService.class.getName());
        }
        //获取CPU唤醒锁
        if (mCpuLock!=null&&!mCpuLock.isHeld()){
            mCpuLock.acquire();
            xLog.d(TAG,"%s %s",intent.getComponent().getShortClassName(),"CPU锁已经启动.");
        }
        try {
            /**
             * 判断主服务是否启动,没有启动则直接启动并进行处理
             */
            boolean gRunning = intent.getBooleanExtra("APPRunning", true);
            // APPRunning defaults to true, so only an intent that explicitly carries false, as
            // AbsBroadcastReceiver sets after a quit, skips this step. MainService is then started
            // only if it is not running and the user has not quit.
            if (gRunning && !IServiceHelper.isServiceRun(this, MainService.class)) {
                //用户没有主动退出时才启动主服务
                if (!PubVals.getProps(this).isUserQuit())
                    MainService.start(this);
            }
            /**
             * 交给子类处理
             */
            doProcess(intent);
        } finally {
            /**
             * 处理结束后释放CPU锁
             */
            if (mCpuLock!=null&&mCpuLock.isHeld()){
                // This runs in finally, so an exception from doProcess still lets the CPU sleep;
                // the isHeld check avoids releasing a lock that was never acquired.
                mCpuLock.release();
                xLog.d(TAG,"%s %s",intent.getComponent().getShortClassName()," CPU锁已经释放.");
            }
        }
    }
}
