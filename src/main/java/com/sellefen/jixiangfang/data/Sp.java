/*
 * Keeps accounts, the logged-in username and comments as JSON strings in one private preferences
 * file, using Gson to convert them. init must run first, and App does this, because every other
 * method reads sp. Each user operation reloads the whole users map from storage, changes it and
 * writes it back, so the static map only caches the last read.
 */
package com.sellefen.jixiangfang.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class Sp {

    private static final Gson gson = new Gson();
    private static SharedPreferences sp;
    private static HashMap<String, User> users;

    public static void init(Context context) {
        sp = context.getSharedPreferences("jixiangfang", Context.MODE_PRIVATE);
    }

    public static void initUser() {
        // A missing key gives "{}", so an empty store yields an empty map rather than null.
        users = gson.fromJson(sp.getString("users", "{}"), new TypeToken<HashMap<String, User>>() {
        }.getType());
    }

    public static User getUser(String username) {
        initUser();
        return users.get(username);
    }

    public static void saveUser(User user) {
        initUser();
        // The username is the map key, so saving the same username again replaces the earlier
        // record.
        users.put(user.getUsername(), user);
        sp.edit().putString("users", gson.toJson(users)).apply();
    }

    public static void delUser(String username) {
        initUser();
        users.remove(username);
        sp.edit().putString("users", gson.toJson(users)).apply();
    }

    public static void login(User user) {
        sp.edit().putString("login", user.getUsername()).apply();
    }

    public static User getLoginUser() {
        // With no login stored, the lookup key is null; HashMap.get(null) returns null, so the
        // result is null rather than an exception.
        return getUser(sp.getString("login", null));
    }

    public static void outLogin() {
        sp.edit().remove("login").apply();
    }

    public static void saveComment(Comment comment) {
        ArrayList<Comment> comments = gson.fromJson(sp.getString("comments", "[]"), new TypeToken<ArrayList<Comment>>() {
        }.getType());
        comments.add(comment);
        sp.edit().putString("comments", gson.toJson(comments)).apply();
    }
}
