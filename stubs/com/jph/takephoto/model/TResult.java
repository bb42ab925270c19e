// Stand-in for the TakePhoto library's result (no registry serves it): the picture that
// base.TakePhotoActivity got from the camera or the gallery.
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
