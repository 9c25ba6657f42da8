/*
 * A mutable copy of a home menu service with the same six fields as
 * GetUserMenuBean.UserMenuService. It is Serializable so it can travel as an Intent or Bundle
 * extra. It has one plain getter and setter per field.
 */
package com.selveno.fastdoor.iteration.bean;

import java.io.Serializable;

/**
 * The service chosen on the home menu, handed to the publish screens as "key_child_skill".
 */
public class CitySkillBean implements Serializable {
    private String title;
    /**
     * The snake_case names match UserMenuService, so values copy across one to one; the int fields
     * stay 0 until set.
     */
    private int skill_id;
    private int price_type;
    private int skill_type;
    private String url;
    private String info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(int skill_id) {
        this.skill_id = skill_id;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public int getSkill_type() {
        return skill_type;
    }

    public void setSkill_type(int skill_type) {
        this.skill_type = skill_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
