// Stand-in for PanoramaGL's PLView, an activity that renders a panorama with OpenGL. Here there is
// no OpenGL: the content is a full-screen image view that shows the current panorama's image, and
// onGLContextCreated(null) is called once, after the activity's onCreate has returned (from
// onPostCreate, or from a main-thread post made in onCreate, whichever comes first).
package com.panoramagl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import javax.microedition.khronos.opengles.GL10;

public class PLView extends Activity {

    private ImageView panoramaView;
    private PLSphericalPanorama panorama;
    private boolean glContextCreated;
    private boolean locked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        panoramaView = new ImageView(this);
        panoramaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        panoramaView.setContentDescription("panorama");
        root.addView(panoramaView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        showPanorama();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                createGLContext();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        createGLContext();
    }

    private void createGLContext() {
        if (glContextCreated || isFinishing() || isDestroyed()) {
            return;
        }
        glContextCreated = true;
        onGLContextCreated(null);
    }

    /** Called once the (stand-in) GL surface exists; subclasses add their views here. */
    protected void onGLContextCreated(GL10 gl) {
    }

    /** Shows the panorama's image, or nothing when it has none. */
    public void setPanorama(PLSphericalPanorama panorama) {
        this.panorama = panorama;
        showPanorama();
    }

    /** Whether touches may turn the panorama; kept only, as nothing here turns. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private void showPanorama() {
        if (panoramaView == null) {
            return;
        }
        PLImage image = panorama != null ? panorama.getImage() : null;
        panoramaView.setImageBitmap(image != null ? image.getBitmap() : null);
    }
}
