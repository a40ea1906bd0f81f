/*
 * A road object whose behaviour depends on its type: 0 the touch-steered player, 1 and 2 traffic
 * in opposite directions, 3 a fuel canister, 4 a wreck, 5 the player out of fuel, 6 an explosion.
 * set() assigns speed limits per type. update() moves the object through playerControl() or
 * otherControl() and then updates its sprite. Motion follows slope-1/2 diagonals: y changes by
 * half of x.
 */
package com.telbelor.ptr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ObjectCar {
    float x, y, speedMax, speedCur, speed;
    int type;
    Sprite sprite;

    ObjectCar(int resId){
        speedCur=0;
        speedMax=0;
        type = 1;
        sprite = Resource.addSprite(this, resId);
    }

    public void create(int type, float x, float y) {
        this.x = x;
        this.y = y;
        this.type = type;

        set(type);

        // A type-1 car spawned right of the screen that is faster than the world is moved back by
        // width + 1.5·dpi in x, and half that in y, so it enters from the other side and
        // overtakes. For example, width 800 and dpi 160 shift x from 960 to -80.
        if (x>Resource.getWidth && type==1)
        if (GamePlay.worldSpeed<speedMax)
        {
            this.x -= Resource.getWidth+ Resource.dpi*1.5;
            this.y -= (Resource.getWidth+ Resource.dpi*1.5)/2;
        }
    }

    public boolean contains(float x, float y) {
        return sprite.bound.contains(x, y);
    }


    public void set(int t) {
        type = t;
        switch (t) {
            case 0: speedMax = 0;
                break;
            // The random cap lies in [dpi/32, dpi/16), e.g. 5 to 10 at dpi 160.
            case 1: speedMax = (float) Math.random() * Resource.dpi/32 + Resource.dpi/32;
                    speedCur = speedMax;
                    break;
            case 2: speedMax = (float)  Math.random() * Resource.dpi/32+Resource.dpi/32;
                    speedCur = speedMax;
                    break;
            case 3: speedMax = 0;
                    break;
            case 4: speedMax = 0;
                    speedCur = 0;
                    speed = 0;
                break;
            case 5: speedMax = GamePlay.worldSpeed;
                break;

            case 6: speedMax = 0;
                    speedCur = 0;
            speed = 0;
                break;

        }
    }

    public void update() {
        if (type==0) playerControl(); else
                     otherControl();
        sprite.update();
    }

    public void otherControl() {
        int rev = 1;
        if (type==2) rev=-1;
        // Type 1 moves at worldSpeed - speedCur and type 2 at worldSpeed + speedCur. With
        // worldSpeed 5 and speedCur 3, that is 2 and 8 pixels per update.
        speed=rev*-speedCur + GamePlay.worldSpeed;
        if (type==5) speedMax = GamePlay.worldSpeed;
        if (speedCur>speedMax) speedCur = speedMax;
        if (speedCur<0) speedCur=0;
        if (speedCur<speedMax) speedCur+=0.1;

        x-=speed;
        y-=speed/2;
    }

    public void playerControl() {
        for (int i=0; i<Resource.touchMax; i++) {

            if (Gdx.input.isTouched(i) && GamePlay.worldSpeed>0) {
                // Dragging moves the player by the pointer delta scaled by worldSpeed/10, so once
                // the world stops the player cannot move.
                x += Gdx.input.getDeltaX(i)*(GamePlay.worldSpeed/10);
                y -= Gdx.input.getDeltaY(i)*(GamePlay.worldSpeed/10);
            }
        }

        // keep the player inside the road bounds
        if (y <x/2f- Resource.dpi*0.5) y = x / 2f - Resource.dpi * 0.5f;
        if (y > x/2f+Resource.dpi) y = x/2f+Resource.dpi;
        // For example, with dpi 160 and y 300, x is held within [-120, 1320].
        if (x < (y*-2f+Resource.dpi*3f)) x = (y*-2f+Resource.dpi*3f);
        if (x > (y*-2f+Resource.dpi*12f)) x = (y*-2f+Resource.dpi*12f);

        speedCur = GamePlay.worldSpeed;
    }

    public void drawShape(ShapeRenderer s) {
        s.setColor(1,1,1,1);
        s.circle(x, y, 16);
        s.setColor(1,0,0,1);
        // Wrecks get an extra red dot.
        if (type==4) s.circle(x, y, 4);
    }

}
