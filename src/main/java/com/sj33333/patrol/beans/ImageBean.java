/*
 * Carries a list of images, each an image string with a description, plus position as an index
 * into that list for the image to show first.
 */
package com.sj33333.patrol.beans;

import java.util.List;

/**
 * A web page's request to show its images, starting at position.
 */
public class ImageBean {
    private List<PhotoListBean> photo_list;
    private int position;

    public List<PhotoListBean> getPhoto_list() {
        return photo_list;
    }

    public int getPosition() {
        return position;
    }

    public static class PhotoListBean {
        private String image;
        private String describe;

        public String getImage() {
            return image;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
