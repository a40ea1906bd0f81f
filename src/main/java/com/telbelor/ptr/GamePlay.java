/*
 * Runs one round of the road game. The object list, scroll offset, world speed and its cap, score,
 * fuel and gameOver are static and shared with GameMenu and ObjectCar. After construction, init()
 * must set the mode, cap and fuel. sendCar() then spawns traffic every second, and in mode 1 a
 * second timer adds fuel canisters, both handing the spawn itself to the render thread. Each
 * update() moves and culls objects, resolves car and player collisions, adjusts speed, fuel and
 * score, and sets gameOver.
 */
package com.telbelor.ptr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

import java.util.Timer;
import java.util.TimerTask;

public class GamePlay {
    /**
     * Removals drop the same index here and in Resource.arraySprite, so both lists must hold
     * matching entries at each index.
     */
    public static Array<ObjectCar> ArrayObject;
    public static float worldX, worldSpeed,worldSpeedMax;
    public static float score, gas;
    /**
     * 0 while playing, 1 after a crash, 2 when fuel runs out. GameMenu polls it to open the
     * game-over screen.
     */
    public static int gameOver = 0;
    ObjectCar boom, player;
    /**
     * boomed makes sure only one explosion is created per crash.
     */
    int gameMode = 0, roadTraffic = 0, boomed = 0;
    Timer timer = new Timer();
    int bgr[];
    /**
     * Resets shared state for a new round. gas and worldSpeedMax are set only by init().
     */
    GamePlay() {
        ArrayObject = new Array<ObjectCar>();
        worldSpeed = 2f;
        score = 0;
        bgr = new int[2];
        gameOver = 0;
    }

    public void init(int gm) {
        if (!Resource.music.isPlaying() && Resource.SOUND_ON==1) Resource.music.play();
        gameMode = gm;
        switch (gameMode) {
            // Mode 0 has no player and drains no fuel, so gameOver stays 0 and the traffic simply
            // runs with a speed cap of 2.
            case 0: worldSpeedMax = 2f;
                    roadTraffic = 1;
                    gas = 100;
                    sendCar(0);
                break;

            // Mode 1 puts the player at index 0 as type 0, with the speed cap scaled by density,
            // e.g. dpi 150 gives 5.
            case 1: worldSpeedMax = (Resource.dpi/30);
                    gas = 100;
                    ArrayObject.add(new ObjectCar(0));
                    player = ArrayObject.get(0);
                    player.sprite.setAnimation(Resource.setAnimation(Resource.IMAGE_PLAYER, 6), 0.5f);
                    player.create(0, Resource.getWidth / 3, Resource.getHeight / 3);
                    player.speedMax = worldSpeed;

                    roadTraffic = 1;

                    if (Resource.SOUND_ON == 1) Resource.sound[0].play(1f);

                    // periodically spawns a fuel canister in a random lane
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Canisters appear only while worldSpeed exceeds 4. The first check
                            // runs after 5 s, and the 4 to 8 s period is drawn once for the whole
                            // schedule.
                            if (worldSpeed>4) Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                int lane = (int) (Math.random() * 4.0);
                                ArrayObject.add(new ObjectCar(Resource.IMAGE_GASOLINE));
                                // Spawn point: x = width + dpi and y = (lane+1)·dpi/2 + x/2 - dpi,
                                // so lanes lie on slope-1/2 lines, the direction objects move. For
                                // example, with dpi 160 and width 800, x is 960, lane 0 gets y 400
                                // and lane 3 gets y 640.
                                ArrayObject.get(ArrayObject.size - 1).create(3, (int) (Resource.getWidth + Resource.dpi), (int) ((lane + 1) * (Resource.dpi / 2) + (Resource.getWidth + Resource.dpi) / 2 - Resource.dpi));
                            }});
                        }
                    }, 5000, (int) (Math.random() * 4000.0 + 4000.0));

                    sendCar(0);
                break;
        }

        System.out.println("\u0420\u2014\u0420\u00b0\u0420\u0457\u0421\u0453\u0421\u0403\u0420\u0454 \u0421\u0453\u0421\u0402\u0420\u0455\u0420\u0406\u0420\u0405\u0421\u040f. \u0420\u0406\u0421\u2039\u0420\u00b1\u0421\u0402\u0420\u00b0\u0420\u0405 \u0421\u0402\u0420\u00b5\u0420\u00b6\u0420\u0451\u0420\u0458 "+gm);
    }

    public void createBoom() {
        if (Resource.SOUND_ON==1) {
            Resource.sound[1].play(1f);
            Resource.music.pause();
        }
        // The explosion sits at the player's position as type 6, which set() gives no speed of its
        // own, so it scrolls with the road.
        boom = new ObjectCar(Resource.IMAGE_BOOM);
        ArrayObject.add(boom);
        boom.create(6,player.x,player.y);
    }

    /**
     * time delays only the first spawn. Each task reschedules itself 1000 ms later, so spawning
     * repeats for as long as the timer runs.
     */
    public void sendCar(int time) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int lane = (int) (Math.random() * 4.0);
                // Spawns run on the render thread, which alone changes ArrayObject and the sprites.
                Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                // Ten objects at most, counting the player and canisters.
                if (ArrayObject.size<10)  {
                    switch (roadTraffic) {
                        case 0:
                            ArrayObject.add(new ObjectCar((int)(Math.random()*8)));
                            ArrayObject.get(ArrayObject.size - 1).create(1, (int) (Resource.getWidth + Resource.dpi), (int) ((lane + 1) * (Resource.dpi / 2) + (Resource.getWidth + Resource.dpi) / 2 - Resource.dpi));
                            break;

                        case 1:
                            // Lanes 0 and 1 get type 1 cars with images 0 to 7, and lanes 2 and 3
                            // get type 2 cars with images 8 to 15.
                            int laneType = 1;
                            if (lane > 1) laneType = 2;
                            ArrayObject.add(new ObjectCar((int) (Math.random() * 8)+8*(laneType-1)));
                            ArrayObject.get(ArrayObject.size - 1).create(laneType, (int) (Resource.getWidth + Resource.dpi), (int) ((lane + 1) * (Resource.dpi / 2) + (Resource.getWidth + Resource.dpi) / 2 - Resource.dpi));
                            break;

                    }
                 }
                }});

                // While the player is still type 0, each spawn tick raises the speed cap by 0.05.
                if (player!=null)
                if (player.type==0) worldSpeedMax+=0.05;
                sendCar(1000);
            }
        }, time);
    }

/**
 * Two points offset from each object's position are tested against the other's sprite bound, in
 * both directions. With dpi 160 the offsets are (-60.2, -50) and (-20, -67.5). An object never
 * collides with itself.
 */
public boolean collisionPoly(ObjectCar obj, ObjectCar obj2) {
if (obj!=obj2) {
    if (obj2.contains(obj.x-Resource.dpi/2.66f,obj.y-Resource.dpi/3.2f) ||
            obj2.contains(obj.x-Resource.dpi/8,obj.y-Resource.dpi/2.37f) ||
            obj.contains(obj2.x-Resource.dpi/2.66f,obj2.y-Resource.dpi/3.2f) ||
            obj.contains(obj2.x-Resource.dpi/8,obj2.y-Resource.dpi/2.37f)) return true;
        }
    return false;
}

    public void update() {

        int i,j;
        // Objects more than 2·dpi beyond either horizontal edge are dropped. i-- keeps the element
        // that shifts into slot i from being skipped.
        for (i=0;i<ArrayObject.size;i++) {
            ObjectCar obj = ArrayObject.get(i);
            obj.update();
            if (obj.x<-Resource.dpi*2 || obj.x>Resource.getWidth+Resource.dpi*2) {
                ArrayObject.removeIndex(i);
                Resource.arraySprite.removeIndex(i);
                i--;
            }
        }

        for (i=0;i<ArrayObject.size;i++) {
            ObjectCar obj = ArrayObject.get(i);

            for (j=0;j<ArrayObject.size;j++) {
                ObjectCar obj2 = ArrayObject.get(j);

                if (collisionPoly(obj, obj2)) {
                    // When two objects overlap and obj2 is off-screen, obj2 is removed.
                    if (obj2.x<0 || obj2.x>Resource.getWidth) {
                        ArrayObject.removeIndex(j);
                        Resource.arraySprite.removeIndex(j);
                    }
                }

                // If the point offset by (-dpi/2, -dpi/2) from obj lies inside obj2, the faster
                // car is set 0.2 below the other's speed. That applies to a type-1 obj2 or a
                // type-2 obj. Canisters (3) and explosions (6) are exempt.
                if (obj2.contains(obj.x-Resource.dpi/2,obj.y-Resource.dpi/4-Resource.dpi/4))
                        if (obj.type!=3 && obj2.type!=3) {
                            if (obj.type!=6 && obj2.type!=6) {
                                if (obj2.type == 1 && obj2.speedCur > obj.speedCur)
                                    obj2.speedCur = obj.speedCur - 0.2f;
                                if (obj.type == 2 && obj.speedCur > obj2.speedCur)
                                    obj.speedCur = obj2.speedCur - 0.2f;
                            }
                        }
                }

            // Only objects on screen horizontally can hit the player.
            if (obj.x>0 && obj.x<Resource.getWidth && player!=null)
            if (collisionPoly(player,obj)) {
                    // A type 1 or 2 car becomes a wreck (type 4) and ends the round as a crash.
                    if (obj.type==1 || obj.type==2) {
                        obj.set(4);

                        gameOver = 1;
                    }
                    if (obj.type==3) {
                        gas+=30;
                        // At -2·dpi the canister is off-screen and cannot be collected again. The
                        // cull removes it once it moves further left.
                        obj.x = (int)( - Resource.dpi*2);
                        score+=10;
                        if (Resource.SOUND_ON==1) Resource.sound[3].play(1f);
                    }
                }
            }

        //скорость авто
        if (worldSpeedMax>0 && worldSpeed<worldSpeedMax) worldSpeed+=0.1;
        // worldSpeed eases toward worldSpeedMax by 0.1 per update from either side and is floored
        // at 0. A cap of 0 after game over therefore brings it to rest.
        if (worldSpeed<0) worldSpeed=0;
        if (worldSpeed>worldSpeedMax) worldSpeed-=0.1;

        // Fuel is capped at 100. Dropping below 0 while a player exists ends the round for lack of
        // fuel.
        if (gas>100) gas = 100;
        if (player!=null && gas<0) {
            gameOver = 2;
        }

        if (gameOver==1) {
            worldSpeedMax=0;
            player.set(4);
            if (boomed==0) {
                createBoom();
                boomed=1;
            }
        }

        if (gameOver==2) {
            worldSpeedMax = 0;
            // Type 5 matches its speed to the world's in ObjectCar.otherControl, so the player
            // roughly holds position while the world slows.
            player.set(5);
            gas = 0;
        }

        worldX-=worldSpeed;
        if (gameMode!=0) {
            // At worldSpeed 6, fuel drops 0.041 and score rises 0.06 per update, so a full tank
            // lasts about 2,440 updates.
            gas-=worldSpeed/150+0.001;
            score += worldSpeed/100;
        }
   }

    public void draw(SpriteBatch s) {
        // Two background tiles, each 7·dpi wide, scroll diagonally: x by worldX and y by worldX/2.
        // Past one tile width the offset wraps to 0, the second tile moves into the first slot,
        // and one of 8 is picked at random for the second.
        if (worldX < -Resource.dpi * 7) {
            worldX = 0;
            bgr[0] = bgr[1];
            bgr[1] = (int) (Math.random() * 8);
        }

        for (int i = 0; i < 2; i++)
        s.draw(Resource.get(Resource.IMAGE_BACKGROUND+bgr[i]), (int) worldX + Resource.dpi * 7 * i, (int) worldX/2 + Resource.dpi * 7 / 2 * i - Resource.dpi*1.5f, Resource.dpi * 7, 9 * Resource.dpi);

        Resource.drawSprite();

            for (Sprite sp: Resource.arraySprite) {
                sp.draw(s, Resource.dpi);
            }

    }

    public void drawShape(ShapeRenderer s) {
        for (ObjectCar r: ArrayObject) r.drawShape(s);
    }
}
