/* Stand-in for the LeanCloud sign-in service (not to be had here): nothing leaves the device. */
package com.sellefen.jixiangfang.tools;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LeanUtils {

    private static final Map<String, String> accounts = new HashMap<>();

    public void login(Context context, String phone, String password, Runnable success, Runnable fail) {
        (password.equals(accounts.get(phone)) ? success : fail).run();
    }

    public void register(Context context, String phone, String password, Runnable success, Runnable fail) {
        (accounts.putIfAbsent(phone, password) == null ? success : fail).run();
    }
}
