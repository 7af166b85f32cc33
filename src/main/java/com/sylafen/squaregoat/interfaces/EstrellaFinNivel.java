/*
 * An end-of-level star image that flies outward along its direction vector, moving that far each
 * step while spinning and growing. After 60 steps it fades out and is then hidden.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class EstrellaFinNivel extends Image {

    private float xDir;
    private float yDir;

    private float step;

    public EstrellaFinNivel(TextureRegion region, float xDir, float yDir) {
        super(region);

        this.xDir = xDir;
        this.yDir = yDir;
    }

    public void setOriginScreen(float xCenter, float yCenter) {
        // Starts ten steps out from the given centre along its direction.
        setPosition(xDir * 10 + xCenter, yDir * 10 + yCenter);
        // A centred origin makes the rotation and scaling happen about the middle of the image.
        this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
    }

    public void step() {
        this.rotateBy(4);
        this.setPosition(this.getX() + xDir, this.getY() + yDir);
        step++;
        scaleBy(0.007f);
        if (step > 60) {
            // Because step is a float, alpha falls smoothly: at step 85 it is 1 - 25/50 = 0.5, at
            // 110 it is 0, and at 111 it turns negative, which hides the star.
            this.setColor(1f, 1f, 1f, 1 - (step - 60) / 50);
            if ((1 - (step - 60) / 50) < 0) {
                this.setVisible(false);
            }
        }
    }

    public float getXDir() {
        return xDir;
    }

    public float getYDir() {
        return yDir;
    }
}
