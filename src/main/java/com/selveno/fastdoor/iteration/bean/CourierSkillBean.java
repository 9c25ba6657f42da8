package com.selveno.fastdoor.iteration.bean;

import java.io.Serializable;

/**
 * One courier skill: id, title, short description and a "#RRGGBB" tag colour.
 */
public class CourierSkillBean implements Serializable {
    private int id;
    private String title;
    private String content;
    private String color;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getColor() {
        return color;
    }
}
