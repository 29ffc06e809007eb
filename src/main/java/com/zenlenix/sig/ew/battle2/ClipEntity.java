/*
 * Draws its children only inside a fixed rectangle by turning on the OpenGL scissor test around
 * the normal draw and turning it off again afterwards.
 */
package com.zenlenix.sig.ew.battle2;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;

public class ClipEntity extends Entity {


    protected int x;
    protected int y;

    protected int width;
    protected int height;

    public ClipEntity(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    protected void onManagedDraw(GL10 pGL, Camera pCamera) {
        pGL.glPushMatrix();

        pGL.glEnable(GL10.GL_SCISSOR_TEST);

        // glScissor takes window pixel coordinates with the origin at the bottom left, so x and y
        // are not scene coordinates.
        pGL.glScissor(x, y, width, height);

        super.onManagedDraw(pGL, pCamera);


        pGL.glDisable(GL10.GL_SCISSOR_TEST);
        pGL.glPopMatrix();
    }

}
