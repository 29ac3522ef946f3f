package com.pelnorix.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.game_engine.GameEngine;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.bula.ui.InputDial;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.junit.Test;

public class SettingsTest extends RacerRun {
	/** Name, laps and players dials, in the order the settings scene attaches them. */
	private List<InputDial> dials() {
		final Scene settings = GameSceneManager.getScene(3);
		final List<InputDial> dials = new ArrayList<>();
		for (int i = 0; i < settings.getChildCount(); i++) {
			if (settings.getChildByIndex(i) instanceof InputDial) dials.add((InputDial) settings.getChildByIndex(i));
		}
		return dials;
	}

	private View banner() {
		return field(mActivity, BulaGameActivity.class, "adView");
	}

	@Test
	public void settingsShowTheDialsAndLeavingAppliesThem() {
		mActivity.getSharedPreferences("Bula", 0).edit().putString("PlayerName", "BOB").commit();
		toSettings();
		final List<InputDial> dials = dials();
		assertEquals("BOB", dials.get(0).getText());
		for (final InputDial dial : dials) assertTrue(dial.isVisible());
		assertEquals(View.VISIBLE, banner().getVisibility());

		swipe(213, 297, 20); // the name's first letter up
		swipe(265, 208, -20); // the laps' second digit down
		swipe(240, 119, 20); // players up
		assertEquals("COB", dials.get(0).getText());
		assertEquals("03", dials.get(1).getText());
		assertEquals("3", dials.get(2).getText());
		assertTrue(isOn(3));

		tap(600, 30);
		step(1);
		assertTrue(isOn(4));
		assertEquals("COB", mActivity.getSharedPreferences("Bula", 0).getString("PlayerName", null));
		assertEquals(3, RacerGameEngine.mLaps);
		assertEquals(3, GameEngine.PlayerCount);
		assertEquals(View.INVISIBLE, banner().getVisibility());
	}

	@Test
	public void dialsWrapAtBothEndsAndATapTogglesFirstAndMiddle() {
		toSettings();
		final List<InputDial> dials = dials();
		final InputDial players = dials.get(2);
		swipe(240, 119, -20);
		swipe(240, 119, -20);
		assertEquals("6", players.getText());
		swipe(240, 119, 20);
		assertEquals("1", players.getText());
		tap(240, 119);
		assertEquals("3", players.getText());
		swipe(240, 119, 4); // under 5 units counts as a tap
		assertEquals("1", players.getText());

		swipe(213 + 46 * 6, 297, -20); // the blank after "PLAYER" wraps down to Z
		assertEquals("PLAYERZ", dials.get(0).getText());
		swipe(213, 297, 100); // a long swipe still steps the touched dial once
		assertEquals("QLAYERZ", dials.get(0).getText());
		tap(215, 208); // laps "04": the first digit toggles from "0" to the middle "4"
		assertEquals("44", dials.get(1).getText());
	}
}
