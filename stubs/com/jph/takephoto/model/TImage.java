// Stand-in for the TakePhoto library's picture (no registry serves it): getOriginalPath() is the
// picture file's path.
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getOriginalPath() {
        return path;
    }
}
