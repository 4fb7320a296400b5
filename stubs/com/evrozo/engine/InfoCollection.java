// Stand-in for the recognition engine's InfoCollection (com.evrozo.engine): what a recognition
// read, here the plate. It goes back to the caller as the "info" extra, so it is Serializable.
package com.evrozo.engine;

import java.io.Serializable;

public class InfoCollection implements Serializable {
    private final String plate;

    public InfoCollection(String plate) {
        this.plate = plate;
    }

    public String getPlate() {
        return plate;
    }
}
