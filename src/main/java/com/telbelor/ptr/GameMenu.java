/*
 * Builds and drives the on-screen menus. setMenu() fills up to five ButtonMenu slots for one
 * screen: 0 the main menu, 1 the in-game screen with a brake pedal, 2 game over, 3 the
 * confirmation to reset the high score. update() reacts to those buttons and to GamePlay's static
 * score, speed and gameOver fields by changing main.state, the stored high score, the sound
 * setting or the current screen. The button flags it reads come from the previous frame, because
 * the buttons are updated at the end of the same call.
 */
package com.telbelor.ptr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

public class GameMenu {
    String title;
    int menuIndex = 0;
    public BitmapFont font = new BitmapFont(Gdx.files.internal("font/text.fnt"),true);
    ButtonMenu[] button;

    public GameMenu() {
        // The font scale follows screen density: with dpi 256 it is (1, -1), and the negative y
        // mirrors the glyphs vertically.
        font.getData().setScale(Resource.dpi/128*0.5f,-Resource.dpi/128*0.5f);
        button = new ButtonMenu[5];
    }

    public void setMenu(int menuId) {
        // Slots a screen does not use stay null. Loops skip null entries, but the per-screen code
        // in update() indexes the slots its screen created directly.
        for (int i=0;i<button.length;i++) button[i] = null;
        menuIndex = -1;
        switch (menuId) {
            case 0: //menu
                    main.myRequestHandler.showAds(true);
                    title = "MENU";
                    // Three full-width rows, each dpi/2 high, are stacked downward from the screen
                    // centre. The fourth button is an image-only sound toggle near the top-right
                    // corner.
                    button[0] = new ButtonMenu("START", Resource.getWidth/2, Resource.getHeight/2, Resource.getWidth, Resource.dpi/2);
                    button[1] = new ButtonMenu("HIGHTSCORE "+ Resource.getPref("hightscore"), Resource.getWidth/2, Resource.getHeight/2- Resource.dpi/2,Resource.getWidth,Resource.dpi/2);
                    button[2] = new ButtonMenu("EXIT", Resource.getWidth/2,Resource.getHeight/2- Resource.dpi,Resource.getWidth,Resource.dpi/2);
                    button[3] = new ButtonMenu(Resource.IMAGE_BUTTON, " ", Resource.getWidth- Resource.dpi, Resource.getHeight- Resource.dpi/2, true);
                    // The toggle shows IMAGE_BUTTON while sound is on and the next image while it
                    // is off.
                    if (Resource.SOUND_ON==1) button[3].resId=Resource.IMAGE_BUTTON;
                        else button[3].resId=Resource.IMAGE_BUTTON+1;

                break;
            case 1: //game playing
                    main.myRequestHandler.showAds(false);
                    title = "";
                    button[0] = new ButtonMenu(Resource.IMAGE_PEDAL, "", Resource.getWidth - Resource.dpi/2, Resource.dpi/2, false);

                break;
            case 2: //game over
                main.myRequestHandler.showAds(true);
                if (GamePlay.gameOver==1) title = "CRASH!";
                if (GamePlay.gameOver==2) title = "OUT OF FUEL!";

                // The float score is truncated for both storage and display. For example, with 40
                // stored, a score of 57.8 saves 57 and shows NEW HIGHTSCORE: 57.
                if ( Resource.getPref("hightscore")< GamePlay.score) {
                    Resource.setPref("hightscore", (int) GamePlay.score);
                    title = title + "\nNEW HIGHTSCORE: " + (int) GamePlay.score;
                } else title = title + "\nSCORED: " + (int) GamePlay.score;

                title = title + "\n\n TRY AGAIN?";

                button[0] = new ButtonMenu("YES", Resource.getWidth/2-Resource.dpi,Resource.dpi,Resource.dpi,Resource.dpi/2);
                button[1] = new ButtonMenu("NO", Resource.getWidth/2+Resource.dpi,Resource.dpi,Resource.dpi,Resource.dpi/2);
                break;

            case 3: //reset highscore
                title = "RESET HIGHTSCORE?";
                button[0] = new ButtonMenu("YES", Resource.getWidth/2-Resource.dpi,Resource.dpi,Resource.dpi,Resource.dpi/2);
                button[1] = new ButtonMenu("NO", Resource.getWidth/2+Resource.dpi,Resource.dpi,Resource.dpi,Resource.dpi/2);
                break;
        }
        menuIndex = menuId;
    }

    public void update() {
        switch(menuIndex) {
            // The toggle image follows toggleSound()'s return: 0 selects the off image, matching
            // the choice in setMenu().
            case 0: if (button[3].up) { if (Resource.toggleSound()==0) button[3].resId = Resource.IMAGE_BUTTON+1;  else button[3].resId = Resource.IMAGE_BUTTON; }
                    if (button[2].up) Gdx.app.exit();
                    // The high-score row opens the reset confirmation screen.
                    if (button[1].up) setMenu(3);
                    if (button[0].up) main.state = 1;
                    break;
            case 1: title=""+ (int) GamePlay.score;

                    // While the pedal is held or SPACE is down, worldSpeed drops by worldSpeed/50
                    // + 0.2 per call, so 10 becomes 9.6. GamePlay.update() meanwhile adds 0.1 per
                    // call while the speed is below worldSpeedMax. A worldSpeedMax of 0 disables
                    // braking.
                    if ((button[0].state==2 ||  Gdx.input.isKeyPressed(Input.Keys.SPACE)) && GamePlay.worldSpeedMax>0) GamePlay.worldSpeed-= GamePlay.worldSpeed/50+0.2;

                    if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) main.state = 0;

                    // The pedal shows IMAGE_PEDAL+1 only while it is held down.
                    if (button[0].state==2) button[0].resId = Resource.IMAGE_PEDAL+1; else button[0].resId = Resource.IMAGE_PEDAL;
                    // setMenu() replaces the slots, so the loop below already updates the
                    // game-over buttons. They start with down at 0 and cannot report up on that
                    // first update.
                    if (GamePlay.gameOver!=0) setMenu(2);
                    break;
            case 2: if (button[0].up) main.state = 1;
                    if (button[1].up) main.state = 0;
                    break;
            // Confirming the reset stores 0 as the high score.
            case 3: if (button[0].up) {
                    Resource.setPref("hightscore",0);
                    main.state = 0;
                }
                    if (button[1].up) main.state = 0;
                    break;
        }

            for (ButtonMenu b: button){ if (b!=null) b.update();}
    }

    public void draw(SpriteBatch s) {

            for (ButtonMenu b: button) { if (b!=null) b.draw(s, Resource.dpi);}
        if (menuIndex==1 ||  menuIndex==2) {
            s.draw(Resource.get(Resource.IMAGE_FUELBAR), Resource.dpi / 5, Resource.getHeight - Resource.dpi / 2, Resource.dpi * 1.24f, Resource.dpi / 2.5f);
            // One segment is drawn per 10 units of fuel, rounded up, each offset by dpi/9.14. For
            // example, gas 45 gives 5 segments and gas 100 gives 10.
            for (int i = 0; i < Math.ceil(GamePlay.gas / 10); i++)
                s.draw(Resource.get(Resource.IMAGE_FUELBAR + 1), Resource.dpi / 5 + Resource.dpi / 9.14f * i, Resource.getHeight - Resource.dpi / 2, Resource.dpi * 1.24f, Resource.dpi / 2.5f);
        }
            // The title spans the full width, centred, dpi/2 from the top. During play it shows
            // the truncated score.
            Resource.drawText(title, 0, Resource.getHeight-Resource.dpi/2, Resource.getWidth, Align.center, Resource.COLOR_WHITE);
    }

    public void drawShape() {
        // Marks the first two pointer positions, the first with the larger circle.
        Resource.shape.circle(Resource.mouseX[0],Resource.mouseY[0],8);
        Resource.shape.circle(Resource.mouseX[1],Resource.mouseY[1],4);
    }
}
