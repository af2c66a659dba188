/*
 * Shared helpers that build MainActivity through Robolectric, switch it to a drawer section and
 * advance the paused main looper until background work has landed. Every test in this package
 * opens screens through it.
 */
package com.kikkosart.activity.MATERIALUI;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.kikkosart.MATERIALUI.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts MainActivity as its callers do and waits for the sections' background loads. */
final class Screens {

	/**
	 * Drawer positions passed to selectSection; StartTest checks this order against the fragment
	 * classes.
	 */
	static final int APPLY = 0, APPLY_GRID = 1, ICONS = 2, WALLPAPERS = 3, REQUESTS = 4, SOCIAL = 5, SETTINGS = 6;

	static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static MainActivity open(int section) {
		MainActivity main = start(new Intent(Intent.ACTION_MAIN));
		main.selectSection(section);
		idle();
		return main;
	}

	static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Runs the main looper, frames included, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// At most 1000 rounds of a 10 ms real sleep, which lets worker threads run, plus 20 ms of
		// looper time, so about 10 s of wall clock before it fails.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 1000) throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	static void idle() {
		// Moves the looper clock 20 ms ahead and runs every task due by then, posted frames
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}
}
