// Stand-in for the TakePhoto library's picture (no registry serves it): b() is the picture file's
// path, under the obfuscated name the app calls it by.
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String b() {
        return path;
    }
}
