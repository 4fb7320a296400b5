package com.sj33333.patrol.views.matisse.internal.entity;

/**
 * Where a photo taken from the picker would go: public or private storage, through this provider.
 */
public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
