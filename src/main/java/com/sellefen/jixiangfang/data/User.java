/*
 * Account record kept in Sp's users map under its username; Gson fills and writes its fields,
 * including the password text.
 */
package com.sellefen.jixiangfang.data;

public class User {

    private String username;
    private String password;
    private String name;
    private String avatarPath;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * avatarPath has no setter, so within this class it gets a value only from deserialized JSON.
     */
    public String getAvatarPath() {
        return avatarPath;
    }
}
