/*
 * Holds one chat contact: the user name is fixed at construction, while nick and avatar stay null
 * until set.
 */
package com.selveno.fastdoor.iteration.huanxin.domain;

/**
 * A chat contact: chat user name, nick name and avatar url.
 */
public class User {
    private String username;
    private String nick;
    private String avatar;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
