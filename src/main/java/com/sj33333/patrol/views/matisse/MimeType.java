/*
 * ofImage returns all five constants, so any constant added here joins its set too.
 */
package com.sj33333.patrol.views.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Media types the picker offers.
 */
public enum MimeType {
    JPEG,
    PNG,
    GIF,
    BMP,
    WEBP;

    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }
}
