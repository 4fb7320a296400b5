/*
 * Holds one submitted parking space: position, an int is_public flag, a tag id with its name, and
 * a list of photo strings, all read through getters with no setters.
 */
package com.sj33333.patrol.beans;

import java.util.List;

/**
 * One parking space the user submitted, as its detail shows it.
 */
public class PlaceVerifyIdBean {
    private String position;
    private int is_public;
    private int tag;
    private String tag_name;
    private List<String> photo;

    public String getPosition() {
        return position;
    }

    public int getIs_public() {
        return is_public;
    }

    public int getTag() {
        return tag;
    }

    public String getTag_name() {
        return tag_name;
    }

    public List<String> getPhoto() {
        return photo;
    }
}
