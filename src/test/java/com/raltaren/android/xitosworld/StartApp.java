/*
 * Starts the main menu once with AsyncTasks run inline, then prints the label of each of the five
 * menu buttons and the short class name of the prompt the start opened, or none. It asserts
 * nothing, so it passes whenever start-up and these lookups throw nothing.
 */
package com.raltaren.android.xitosworld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app's start on the Robolectric host: launches the main menu and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Idling lets start-up work posted to the main looper finish before the buttons and the
		// prompt are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Main menu:");
		for (int id : new int[] { R.id.btn_play, R.id.btn_settings, R.id.btn_about, R.id.btn_credits, R.id.btn_share }) {
			System.out.println("  [" + ((Button) menu.findViewById(id)).getText() + "]");
		}
		Intent prompt = shadowOf(menu).getNextStartedActivity();
		System.out.println("Prompt opened: " + (prompt == null ? "none" : prompt.getComponent().getShortClassName()));
	}
}
