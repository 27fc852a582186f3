package com.vr9.cv62.tvl.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import io.realm.Realm;

public class App extends Application {

    /**
     * A new version is available: the general tab then shows the update badge.
     */
    public static boolean hasNewVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that later code finds the preferences, Utils and Realm ready.
        PreferenceUtil.init(this);
        Utils.init(this);
        Realm.init(this);
    }
}
