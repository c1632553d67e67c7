/*
 * Opens the app's private preferences store once at process start, before any screen calls Sp.
 */
package com.sellefen.jixiangfang;

import android.app.Application;

import com.sellefen.jixiangfang.data.Sp;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Sp.init(this);
    }
}
