/*
 * Contract for a per-platform settings list that is filled by init and read through getAll.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;

import java.util.List;

public interface ISettings {

    void init(Application app);

    List<SettingIntentWrapper> getAll();

}
