/*
 * A rectangular touch button, optionally with an image, polled once per frame. update() turns the
 * pointer positions held in Resource into a hover or press state and a one-shot click flag. draw()
 * then renders the image and label according to that state. The hit box is centred on (x, y) and
 * is w by h.
 */
package com.telbelor.ptr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

public class ButtonMenu {
    TextureRegion image;
    int state;
    /**
     * Frames left in which a release still counts as a click. Each pressed frame sets it to 2, and
     * every update decrements it down to -1.
     */
    int down = 0;
    boolean up = false;
    boolean sounded = true;
    float x, y;
    int resId;
    float w, h;
    String label;

    ButtonMenu(int resId, String lbl, float x, float y, boolean sounded) {
        this.x = x;
        this.y = y;
        this.resId = resId;
        this.sounded = sounded;
        // Image buttons take their hit size from the image region's pixel size, not from the
        // dpi-sized square draw() paints.
        w = Resource.get(resId).getRegionWidth();
        h = Resource.get(resId).getRegionHeight();
        label = lbl;
    }

    ButtonMenu(String lbl, float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        // -1 marks a text-only button, and draw() skips the image for it.
        resId = -1;
        this.w = w;
        this.h = h;
        label = lbl;
    }

    public void update() {
        // A press in frame n sets down to 2. The decrement in frame n+1 leaves 1, so a release
        // seen then raises up. By frame n+2 down is 0, so up is true for exactly one update.
        if (down>-1) down--;
        state=0;
        up=false;

        for (int i=0; i<Resource.touchMax; i++) {
            // The inequalities are strict, so a pointer exactly on an edge misses. Every tracked
            // pointer is tested, and any one of them can raise the state from 1 to 2.
            if (Resource.mouseX[i]>x-w/2 && Resource.mouseX[i]<x+w/2 && Resource.mouseY[i]<y+h/2 && Resource.mouseY[i]>y-h/2) {
                state = 1;
                if (Gdx.input.isTouched(i)) {
                    state = 2;
                    down = 2;
                }
                // released over the button right after being pressed
                if (down > 0 && state!=2) {
                    if (sounded && Resource.SOUND_ON==1) Resource.sound[2].play(1f);
                    up=true;
                }
            }
        }
    }

    public void draw(SpriteBatch s, float size) {
        // The image is drawn as a dpi-by-dpi square centred on (x, y), regardless of w and h.
        if (resId!=-1) s.draw(Resource.get(resId), x-Resource.dpi/2,y-Resource.dpi/2,Resource.dpi,Resource.dpi);

        switch (state) {
            case 0:
                // Idle labels are gray, while hovered and pressed labels are white and shifted 8
                // pixels left.
                Resource.drawText(label, x-w/2, y+h/3, w, Align.center, Resource.COLOR_GRAY);
                break;
            case 1:
                Resource.drawText(label, x-w/2-8, y+h/3, w,Align.center, Resource.COLOR_WHITE);
                break;
            case 2:
                Resource.drawText(label, x-w/2-8, y+h/3,w, Align.center, Resource.COLOR_WHITE);
                break;
        }
    }

    public void drawShape() {
        Resource.shape.setColor(Color.RED);
        Resource.shape.rect(x - w / 2, y - h / 2, w, h);
    }
}
