/*
 * Attaches a popup menu to the openMenu button and dispatches each chosen item by its id to a
 * helper; most helpers receive the activity and its device id from PubVals.getDevUuid. Also holds
 * a service connection that, once bound, sends a single message with code 999 and an empty Bundle
 * through a Messenger wrapping the service binder.
 */
package com.elvetor.wxapp.smstowx.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;

import com.elvetor.wxapp.smstowx.R;
import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;

import update.UpdateManager;

public class LoadPopMenu {
  /**
   * Log tag built from the fully qualified class name.
   */
  private static final String TAG = LoadPopMenu.class.getName();
  private Bundle _bundle = null;

  /** 对应 pop menu 的应用部分 */
  public void layoutInit(final Activity activity) {
    final Button openMenu = activity.findViewById(R.id.openMenu);
    openMenu.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            // 这里的view代表popupMenu需要依附的view
            final PopupMenu popupMenu = new PopupMenu(activity, v);
            // 获取布局文件
            popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                  @Override
                  public boolean onMenuItemClick(final MenuItem item) {
                    // Ids are compared in an if-chain, and an unmatched id does nothing.
                    final int menuItemId = item.getItemId();
                    if (menuItemId == R.id.action_exit) {
                      /*
                       * 业务逻辑・最终退出本站的处理
                       */
                      UIHelper.normallyExitApp(activity);
                    } else if (menuItemId == R.id.action_syncContact) {
                      /*
                       * 业务逻辑・请求同步联系人列表
                       */
                      ReadContacts.show(activity, PubVals.getDevUuid(activity));
                    } else if (menuItemId == R.id.action_showDevId) {
                      /*
                       * 业务逻辑・查看和鉴权设备 id
                       */
                      ShowDeviceId.show(activity, PubVals.getDevUuid(activity));
                    } else if (menuItemId == R.id.action_createSecNum) {
                      /*
                       * 业务逻辑・创建配对码，以便进院信息鉴权
                       */
                      CreateSecureCode.show(activity, PubVals.getDevUuid(activity));
                    } else if (menuItemId == R.id.action_dualSimMode) {
                      /*
                       * 业务逻辑・双卡双待机型支持双微信绑定。
                       */
                      SetDualSimMode.show(activity, PubVals.getDevUuid(activity));
                    } else if (menuItemId == R.id.checkNewVer) {
                      /* 检测升级 */
                      UpdateManager.checkForUpdate(activity, false);
                    } else if (menuItemId == R.id.action_remoteProMode) {
                      /*
                       * 业务逻辑・设置权限，指定由该授权设备是否有权限接收其它设备上报的信息，还是只有权限给其它设备推送信息。
                       */
                      showRemotePro.show(activity);
                    }
                    // Returns false for every item, including the ones handled above.
                    return false;
                  }
                });
            // 显示PopupMenu
            popupMenu.show();
          }
        });
  }

  /**
   * Binding callback; a fresh Messenger and message are built on each connection.
   */
  private ServiceConnection mConnection =
      new ServiceConnection() {
        // 服务连接成功时的回调
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          xLog.d(TAG, "onServiceConnected: ");
          // 与服务建立通信时利用Message
          Messenger messenger = new Messenger(service);
          // Message.obtain takes a message from the shared pool; what 999 and the empty Bundle are
          // its only content.
          Message msg = Message.obtain();
          msg.what = 999;
          msg.setData(new Bundle()); // 要传递的数据，采用Bundle
          // 利用send（）方法进行发送通信
          try {
            messenger.send(msg);
            xLog.d(TAG, "已向MainService提交待发送数据");
          } catch (RemoteException e) {
            // A failed send is only printed, and no retry follows.
            e.printStackTrace();
          }
        }
        // 服务断开连接时的回调
        @Override
        public void onServiceDisconnected(ComponentName name) {
          // Disconnection is only logged; nothing is unbound or reset here.
          xLog.d(TAG, "onServiceDisconnected: ");
        }
      };
}
