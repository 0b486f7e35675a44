// Stand-in for PanoramaGL's PLSphericalPanorama: a panorama made of one spherical image.
package com.panoramagl;

public class PLSphericalPanorama {

    private PLImage image;

    public void setImage(PLImage image) {
        this.image = image;
    }

    public PLImage getImage() {
        return image;
    }
}
