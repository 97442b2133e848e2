/*
 * Checks the level selection screen against the progress table: which of the 40 level buttons are
 * open, the star text they show, and that the level each button carries loads a map with a spawn
 * point and an exit. A last test checks that scaling a text view by a factor keeps its size in
 * pixels.
 */
package com.raltaren.android.xitosworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import com.raltaren.android.xitosworld.database.DatabaseHelper;
import com.raltaren.android.xitosworld.game.TMXLevelParser;
import com.raltaren.android.xitosworld.util.PreferenceProvider;
import com.raltaren.android.xitosworld.util.ViewScaler;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionActivityTest {
	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void tearDown() {
		PreferenceProvider.close();
	}

	private LevelSelectionActivity open() {
		LevelSelectionActivity a = Robolectric.buildActivity(LevelSelectionActivity.class).setup().get();
		// Idles the main looper so work the activity posted during setup has run before any button
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static Button button(LevelSelectionActivity a, int level) {
		// Buttons are looked up by resource name btn_level_N; getIdentifier gives 0 for a name it
		// does not know.
		return (Button) a.findViewById(a.getResources().getIdentifier("btn_level_" + level, "id", a.getPackageName()));
	}

	@Test
	public void onlyLevelOneIsOpenWithoutProgress() {
		LevelSelectionActivity a = open();
		assertTrue(button(a, 1).isEnabled());
		assertEquals(1, ((LevelSlot) button(a, 1).getTag()).level);
		for (int level = 2; level <= 40; level++) {
			assertFalse("level " + level, button(a, level).isEnabled());
		}
		assertEquals(a.getString(R.string.level_locked), button(a, 40).getText().toString());
	}

	@Test
	public void progressShowsStarsAndOpensTheNextLevel() {
		LevelSelectionActivity a = open();
		SQLiteDatabase db = new DatabaseHelper(a).getWritableDatabase();
		// Two rows for level 1 (states 2 and 3) and one for level 2 (state 4); as in GameRulesTest
		// the state is one above the star count, so state 3 shows 2 stars and state 4 shows 3.
		for (int[] row : new int[][] { { 1, 2 }, { 1, 3 }, { 2, 4 } }) {
			ContentValues cv = new ContentValues();
			cv.put("level_number", row[0]);
			cv.put("state", row[1]);
			cv.put("played", 1);
			db.insert("progress", null, cv);
		}
		db.close();
		a = open();
		assertTrue(button(a, 1).getText().toString().endsWith("2 stars"));
		assertTrue(button(a, 2).getText().toString().endsWith("3 stars"));
		// Progress on level 2 opens level 3 with no stars yet, while level 4 stays locked.
		assertTrue(button(a, 3).isEnabled());
		assertTrue(button(a, 3).getText().toString().endsWith("0 stars"));
		assertFalse(button(a, 4).isEnabled());
	}

	@Test
	public void everyLevelOfferedHasAMapWithSpawnPointAndExit() {
		LevelSelectionActivity a = open();
		TMXLevelParser parser = new TMXLevelParser(a.getAssets(), new TextureManager(), new VertexBufferObjectManager());
		for (int n = 1; n <= 40; n++) {
			// The level in the button's tag, not the button number, is the map that gets loaded.
			int level = ((LevelSlot) button(a, n).getTag()).level;
			parser.load(level);
			assertFalse("level " + level, parser.getSpawnPointObjects().isEmpty());
			assertNotNull("level " + level, parser.getExitObject());
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void scalingATextViewByTheDensityKeepsItInPixels() {
		TextView text = new TextView(RuntimeEnvironment.getApplication());
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		ViewScaler.scaleTextView(text, 2);
		// At xhdpi density 2, 20 px scaled by 2 must read 40 px; a size set in sp or dp would
		// report 80.
		assertEquals(40, text.getTextSize(), 0.01);
	}
}
