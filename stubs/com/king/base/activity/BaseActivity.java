/* Stand-in for the Base library's BaseActivity (served by no registry reachable here). */
package com.king.base.activity;

import android.app.Activity;
import android.content.Intent;

public class BaseActivity extends Activity {

    public Launcher launch(Class<? extends Activity> cls) {
        Launcher launcher = new Launcher();
        launcher.intent.setClass(this, cls);
        return launcher;
    }

    public class Launcher {

        private final Intent intent = new Intent();

        public Launcher add(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public void start() {
            startActivity(intent);
        }
    }
}
