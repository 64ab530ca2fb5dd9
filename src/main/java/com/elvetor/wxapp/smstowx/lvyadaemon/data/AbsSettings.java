/*
 * Base class for the settings lists. Subclasses fill the protected list in init, and getAll
 * returns that list for callers to read.
 */
package com.elvetor.wxapp.smstowx.lvyadaemon.data;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSettings implements ISettings {

    /**
     * Starts empty and only grows. init never clears it, so calling init twice leaves duplicate
     * entries.
     */
    protected List<SettingIntentWrapper> _lstSetting = new ArrayList<>();

    public abstract void init(Application app);

    public List<SettingIntentWrapper> getAll() {
        // Returns the field itself, not a copy, so changes made by a caller show up in this
        // object.
        return _lstSetting;
    }


}
