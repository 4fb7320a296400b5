package com.sj33333.patrol.beans;

/**
 * A parking-space tag offered when a space is added.
 */
public class CheWeiBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CheWeiBean{id=" + id + ", name='" + name + "'}";
    }
}
