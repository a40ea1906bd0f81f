/*
 * Drives the game as a player would through a Harness, then checks the static state in GamePlay
 * and Resource and the labels of the menu. Each test builds its own harness, usually with fresh
 * preferences, waits out the splash and clicks START. It then steps frames and sets touch, drag or
 * keys between them. Cars from the traffic timer are posted from its thread and join the road only
 * when a frame runs the posted work.
 */
package com.telbelor.ptr;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test for each thing a player does, then the rules they rest on. Positions are game units at dpi 128. */
class GameTest
{
	/**
	 * Each test assigns this first; stopTraffic cancels the timer of the last harness built.
	 */
	Harness h;

	@AfterEach
	void stopTraffic()
	{
		// Without this the traffic timer keeps posting cars after the test has ended.
		h.game.gameplay.timer.cancel();
	}

	/**
	 * Scans the shared static object list; the tests use it to find the single wreck, type 6, left
	 * by a crash.
	 */
	int count(int type)
	{
		int n = 0;
		for (ObjectCar o : GamePlay.ArrayObject) if (o.type == type) n++;
		return n;
	}

	@Test
	void startShowsSplashThenMenuWithTrafficBehind() throws Exception
	{
		h = new Harness(true);
		// The splash lasts 100 frames: after 99 the menu has no title yet, and the 100th frame
		// builds it.
		h.frames(99);
		assertNull(h.game.gameMenu.title);
		h.frames(1);
		GameMenu menu = h.game.gameMenu;
		assertEquals("MENU", menu.title);
		assertEquals("START", menu.button[0].label);
		assertEquals("HIGHTSCORE 0", menu.button[1].label);
		assertEquals("EXIT", menu.button[2].label);
		assertEquals(Resource.IMAGE_BUTTON, menu.button[3].resId);
		assertEquals(0, h.game.gameplay.gameMode);
		// The first car comes from the timer thread, so this retries up to 100 times, 10 ms apart,
		// with a frame each time to add what was posted.
		for (int i = 0; i < 100 && GamePlay.ArrayObject.size == 0; i++)
		{
			Thread.sleep(10);
			h.frames(1);
		}
		ObjectCar car = GamePlay.ArrayObject.get(0);
		float x = car.x;
		h.frames(5);
		// Traffic moves behind the menu even in mode 0.
		assertNotEquals(x, car.x);
	}

	@Test
	void startBeginsGameWithTrafficInFourLanesOnFasterRoad() throws Exception
	{
		h = new Harness(true).pastSplash();
		h.play(true);
		ObjectCar player = h.game.gameplay.player;
		assertEquals(1, h.game.gameplay.gameMode);
		// Integer thirds of the 800x480 screen: 266 and 160.
		assertEquals(800 / 3, player.x);
		assertEquals(480 / 3, player.y);
		assertEquals(Resource.IMAGE_PEDAL, h.game.gameMenu.button[0].resId);
		Thread.sleep(100);
		h.frames(1);
		float max = GamePlay.worldSpeedMax;
		int n = GamePlay.ArrayObject.size;
		for (int i = 0; i < 6; i++) h.game.gameplay.sendCar(0);
		Thread.sleep(300);
		// Six cars raise the road's top speed by 0.3 in total; 0.299 leaves room for float
		// rounding.
		assertTrue(GamePlay.worldSpeedMax >= max + 0.299f);
		// The timer's cars land on the render thread only, with their sprites.
		assertEquals(n, GamePlay.ArrayObject.size);
		assertEquals(n, Resource.arraySprite.size);
		h.frames(1);
		assertTrue(GamePlay.ArrayObject.size > n);
		assertEquals(GamePlay.ArrayObject.size, Resource.arraySprite.size);
		for (ObjectCar car : GamePlay.ArrayObject)
			if (car != player)
			{
				// Lanes 0 and 1 carry type 1, lanes 2 and 3 type 2 the other way.
				int lane = Math.round((car.y - car.x / 2 + 128) / 64) - 1;
				assertTrue(lane >= 0 && lane < 4);
				assertEquals(lane < 2 ? 1 : 2, car.type);
			}
		h.frames(10);
		assertTrue(GamePlay.score > 0 && GamePlay.gas < 100);
		assertEquals("" + (int) GamePlay.score, h.game.gameMenu.title);
	}

	@Test
	void dragMovesPlayerScaledByRoadSpeed() throws Exception
	{
		h = new Harness(true).pastSplash();
		h.play(false);
		ObjectCar player = h.game.gameplay.player;
		float x = player.x, y = player.y, speed = GamePlay.worldSpeed;
		h.touched = true;
		h.deltaX = 20;
		h.deltaY = 10;
		h.frames(1);
		// A drag of 20 moves the player 2 * speed; y is subtracted because screen y grows
		// downward.
		assertEquals(x + 20 * speed / 10, player.x, 0.001);
		assertEquals(y - 10 * speed / 10, player.y, 0.001);
	}

	@Test
	void dragStopsAtEachRoadBound() throws Exception
	{
		h = new Harness(true).pastSplash();
		h.play(false);
		ObjectCar p = h.game.gameplay.player;
		// The order matches past below: dragging up reaches the top bound, then bottom, left and
		// right; 150 frames are enough to reach each.
		int[][] drags = { { 0, -20 }, { 0, 20 }, { -20, 0 }, { 20, 0 } };
		for (int d = 0; d < 4; d++)
		{
			h.touched = true;
			for (int i = 0; i < 150; i++)
			{
				h.deltaX = drags[d][0];
				h.deltaY = drags[d][1];
				h.frames(1);
			}
			h.touched = false;
			h.frames(1);
			// distance past each bound: top, bottom, left, right; none is positive
			float[] past = { p.y - p.x / 2 - 128, p.x / 2 - 64 - p.y, 384 - 2 * p.y - p.x, p.x + 2 * p.y - 1536 };
			for (float f : past) assertTrue(f < 0.5f, Arrays.toString(past));
			assertEquals(0, past[d], 0.5f);
		}
	}

	@Test
	void spaceAndPedalSlowTheRoadWhichNeverRunsBackwards() throws Exception
	{
		h = new Harness(true).pastSplash();
		h.play(false);
		h.frames(30);
		float speed = GamePlay.worldSpeed;
		h.keys.add(Input.Keys.SPACE);
		h.frames(5);
		assertTrue(GamePlay.worldSpeed < speed);
		h.keys.clear();
		// Screen (736, 416) is game y 64, where the pedal button sits; holding it keeps braking.
		h.x = 736;
		h.y = 480 - 64;
		h.touched = true;
		for (int i = 0; i < 200; i++)
		{
			float score = GamePlay.score;
			h.frames(1);
			assertTrue(GamePlay.score >= score);
		}
		assertTrue(GamePlay.worldSpeed <= 0);
		assertEquals(Resource.IMAGE_PEDAL + 1, h.game.gameMenu.button[0].resId);
	}

	@Test
	void canisterAddsThirtyGasUpToHundredAndTenPoints() throws Exception
	{
		h = new Harness(true).pastSplash();
		h.play(false);
		ObjectCar p = h.game.gameplay.player;
		// Pairs of gas before and after: 50 becomes 80, and 90 stops at 100.
		float[][] gas = { { 50, 80 }, { 90, 100 } };
		for (float[] g : gas)
		{
			GamePlay.gas = g[0];
			float score = GamePlay.score;
			// Placed 30 right and 10 up so it overlaps the player in the next frame; once picked
			// up, it moves to negative x.
			ObjectCar can = h.spawn(Resource.IMAGE_GASOLINE, 3, p.x + 30, p.y + 10);
			h.frames(1);
			assertEquals(g[1], GamePlay.gas, 0.1);
			assertEquals(score + 10, GamePlay.score, 0.1);
			assertTrue(can.x < 0);
		}
		assertEquals(2, Collections.frequency(h.sounds, "fuel.wav play"));
	}

	@Test
	void crashOrEmptyTankEndsTheGameAndYesOrNoGoOn() throws Exception
	{
		h = new Harness(true).pastSplash();
		h.play(false);
		for (int type = 1; type <= 2; type++)
		{
			ObjectCar player = h.game.gameplay.player;
			// Both traffic types crash the player; (272, 128) is YES and goes on in play mode.
			h.spawn(0, type, player.x + 30, player.y + 10);
			h.frames(3);
			assertEquals(1, GamePlay.gameOver);
			assertEquals(4, player.type);
			assertEquals(1, count(6));
			assertTrue(h.game.gameMenu.title.startsWith("CRASH!\n"));
			h.click(272, 128);
			assertEquals(0, GamePlay.gameOver);
			assertEquals(1, h.game.gameplay.gameMode);
		}
		// Gas below zero ends the game with code 2 instead of 1; NO at (528, 128) returns to the
		// menu.
		GamePlay.gas = -1;
		h.frames(1);
		assertEquals(2, GamePlay.gameOver);
		assertEquals(5, h.game.gameplay.player.type);
		assertTrue(h.game.gameMenu.title.startsWith("OUT OF FUEL!\n"));
		h.click(528, 128);
		assertEquals("MENU", h.game.gameMenu.title);
	}

	@Test
	void betterScoreIsSavedWorseIsNotAndResetSetsZero() throws Exception
	{
		h = new Harness(true).pastSplash();
		assertTrue(Resource.prefs.contains("hightscore"));
		h.play(false);
		// 50 beats the stored 0 and is saved; 20 then leaves 50 in place.
		int[][] scores = { { 50, 50 }, { 20, 50 } };
		for (int[] s : scores)
		{
			GamePlay.score = s[0];
			GamePlay.gas = -1;
			h.frames(1);
			assertEquals(s[1], Resource.getPref("hightscore"));
			assertTrue(h.game.gameMenu.title.contains((s[0] == s[1] ? "NEW HIGHTSCORE: " : "SCORED: ") + s[0]));
			h.click(s[0] == s[1] ? 272 : 528, 128);
		}
		assertEquals("HIGHTSCORE 50", h.game.gameMenu.button[1].label);
		// (400, 176) is the high-score button, which asks before resetting; NO keeps 50 and YES
		// sets 0.
		h.click(400, 176);
		assertEquals("RESET HIGHTSCORE?", h.game.gameMenu.title);
		h.click(528, 128);
		assertEquals("HIGHTSCORE 50", h.game.gameMenu.button[1].label);
		h.click(400, 176);
		h.click(272, 128);
		assertEquals("HIGHTSCORE 0", h.game.gameMenu.button[1].label);
		assertEquals(0, Resource.getPref("hightscore"));
	}

	@Test
	void escapeReturnsToMenu() throws Exception
	{
		h = new Harness(true).pastSplash();
		h.play(false);
		h.keys.add(Input.Keys.ESCAPE);
		h.frames(2);
		assertEquals("MENU", h.game.gameMenu.title);
		assertEquals(0, h.game.gameplay.gameMode);
	}

	@Test
	void soundIconTogglesMusicAndIsKeptForNextStart() throws Exception
	{
		h = new Harness(true).pastSplash();
		for (int on = 0; on < 2; on++)
		{
			// A fresh harness starts with sound on, so the first click turns it off and the second
			// turns it back on. A new harness that keeps the preferences checks that the choice is
			// read back.
			h.click(672, 416);
			assertEquals(on, Resource.getPref("sound"));
			assertEquals(on == 1, h.playing.contains("back.mp3"));
			assertEquals(Resource.IMAGE_BUTTON + 1 - on, h.game.gameMenu.button[3].resId);
			h.game.gameplay.timer.cancel();
			h = new Harness(false).pastSplash();
			assertEquals(on == 1, h.playing.contains("back.mp3"));
			assertEquals(Resource.IMAGE_BUTTON + 1 - on, h.game.gameMenu.button[3].resId);
		}
	}

	@Test
	void exitEndsTheAppAndItsTraffic() throws Exception
	{
		h = new Harness(true).pastSplash();
		// (400, 112) is EXIT.
		h.click(400, 112);
		assertTrue(h.exited);
		h.game.dispose();
		// Once the game is disposed, sending a car throws instead of adding traffic.
		assertThrows(IllegalStateException.class, () -> h.game.gameplay.sendCar(0));
	}

	@Test
	void adsShowOnMenusAndHideInPlay() throws Exception
	{
		h = new Harness(true).pastSplash();
		h.play(false);
		GamePlay.gas = -1;
		h.frames(1);
		h.click(528, 128);
		// Ads show on the menu, hide at START, show at game over and show again on returning to
		// the menu.
		assertEquals(Arrays.asList(true, false, true, true), h.ads);
	}
}
