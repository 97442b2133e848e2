/*
 * Drives the main menu's start-up prompts and its buttons. Each start() builds a new menu and
 * returns the one activity it asked to open. The prompt activity is then built directly, its
 * button clicked, and where the flow needs it, its result is fed back to the menu with
 * receiveResult. Preferences are read through PreferenceProvider, closed between simulated starts
 * and after each test, while the app start count keeps rising across starts within one test, which
 * is what startUntil counts on.
 */
package com.raltaren.android.xitosworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltaren.android.xitosworld.dialog.About;
import com.raltaren.android.xitosworld.dialog.Credits;
import com.raltaren.android.xitosworld.dialog.HardwareRequirements;
import com.raltaren.android.xitosworld.dialog.NewGameGeoBlaster;
import com.raltaren.android.xitosworld.dialog.NewGameRayBlender;
import com.raltaren.android.xitosworld.dialog.RateMe;
import com.raltaren.android.xitosworld.dialog.Settings;
import com.raltaren.android.xitosworld.dialog.TermsConditions;
import com.raltaren.android.xitosworld.util.AppUtils;
import com.raltaren.android.xitosworld.util.LookAnswer;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
	/**
	 * The last menu started; prefs() builds its provider from it, or from a plain activity when no
	 * start has run.
	 */
	private MainMenuActivity menu;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void tearDown() {
		PreferenceProvider.close();
	}

	/** Launches the menu as the launcher does and returns the prompt it opened, or null. */
	private Intent start() {
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the next started activity is returned; null means this start opened no prompt.
		return shadowOf(menu).getNextStartedActivity();
	}

	private PreferenceProvider prefs() {
		return PreferenceProvider.getInstance(menu != null ? menu : Robolectric.buildActivity(Activity.class).get());
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private void answerPromos(LookAnswer answer) {
		prefs().setLookGeoAnswer(answer);
		prefs().setLookRayAnswer(answer);
	}

	private static Class<?> promptClass(Intent i) {
		try {
			// A null intent maps to null so assertNull can check a quiet start; an unknown class
			// name fails the test.
			return i == null ? null : Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void firstStartOpensTermsAndAcceptKeepsMenu() {
		Intent prompt = start();
		assertEquals(TermsConditions.class, promptClass(prompt));
		TermsConditions terms = open(TermsConditions.class);
		// The back key is consumed (true) yet leaves the dialog open, so the terms must be
		// answered with a button.
		assertTrue("back is ignored", terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(terms.isFinishing());
		click(terms, R.id.btn_terms_accept);
		assertTrue(terms.isFinishing());
		assertTrue(prefs().isTermsAccepted());
		// The menu only learns the answer when the terms result is delivered to it.
		shadowOf(menu).receiveResult(prompt, Activity.RESULT_OK, shadowOf(terms).getResultIntent());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void quitOnTermsClosesTheApp() {
		Intent prompt = start();
		TermsConditions terms = open(TermsConditions.class);
		click(terms, R.id.btn_terms_quit);
		assertFalse(prefs().isTermsAccepted());
		shadowOf(menu).receiveResult(prompt, Activity.RESULT_OK, shadowOf(terms).getResultIntent());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void hardwarePromptOkClosesTheApp() {
		start();
		// Asks the startup task for prompt 1, which the next assert shows is the hardware
		// requirements one.
		new MainMenuStartupTask(menu).openStartupDialog(1);
		Intent prompt = shadowOf(menu).getNextStartedActivity();
		assertEquals(HardwareRequirements.class.getName(), prompt.getComponent().getClassName());
		HardwareRequirements hw = open(HardwareRequirements.class);
		click(hw, R.id.btn_hw_requirements);
		// getBooleanExtra defaults to true here, so the prompt must have put false explicitly.
		assertFalse(shadowOf(hw).getResultIntent().getBooleanExtra("terms_accepted", true));
		shadowOf(menu).receiveResult(prompt, Activity.RESULT_OK, shadowOf(hw).getResultIntent());
		assertTrue(menu.isFinishing());
	}

	/** Runs starts until the given one and returns the prompt of the last. */
	private Intent startUntil(int appStart) {
		Intent prompt = null;
		// The loop ends only if each start() raises getAppStarts; only the last start's prompt is
		// returned, so earlier starts in the range go unchecked.
		while (prefs().getAppStarts() < appStart) {
			prompt = start();
			PreferenceProvider.close();
		}
		return prompt;
	}

	@Test
	public void ratePromptOnFifthStartLaterAsksAgainFiveStartsLater() {
		start();
		prefs().setTermsAccepted(true);
		// Answering both promos NO keeps their prompts away, leaving only the rate prompt.
		answerPromos(LookAnswer.NO);
		assertNull(startUntil(4));
		// Start 5 asks to rate; after Later, start 9 is quiet and start 10 asks again, five starts
		// on.
		assertEquals(RateMe.class, promptClass(startUntil(5)));
		RateMe rate = open(RateMe.class);
		click(rate, R.id.btn_rate_later);
		assertTrue(rate.isFinishing());
		assertNull(startUntil(9));
		assertEquals(RateMe.class, promptClass(startUntil(10)));
	}

	@Test
	public void rateNowOpensStoreAndNoStopAsking() {
		start();
		prefs().setTermsAccepted(true);
		answerPromos(LookAnswer.NO);
		assertEquals(RateMe.class, promptClass(startUntil(5)));
		RateMe rate = open(RateMe.class);
		click(rate, R.id.btn_rate_now);
		Intent store = shadowOf(rate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Rate now opens the store page as an ACTION_VIEW on the market URL, and start 15 shows no
		// prompt.
		assertEquals(AppUtils.getXitosWorldMarketUrl(), store.getDataString());
		assertNull(startUntil(15));

		// Clearing the rate-now flag by hand brings the prompt back at start 16; answering No then
		// keeps start 25 quiet.
		prefs().setRateNow(false);
		assertEquals(RateMe.class, promptClass(startUntil(16)));
		click(open(RateMe.class), R.id.btn_rate_no);
		assertNull(startUntil(25));
	}

	@Test
	public void promoPromptsStoreAnswersAndLaterAsksAgain() {
		start();
		prefs().setTermsAccepted(true);
		// With no promo answers stored, start 2 offers one game and start 3 the other.
		assertEquals(NewGameRayBlender.class, promptClass(startUntil(2)));
		NewGameRayBlender ray = open(NewGameRayBlender.class);
		click(ray, R.id.btn_game_now);
		assertEquals(AppUtils.getRayBlenderMarketUrl(), shadowOf(ray).getNextStartedActivity().getDataString());
		assertEquals(LookAnswer.YES, prefs().getLookRayAnswer());

		assertEquals(NewGameGeoBlaster.class, promptClass(startUntil(3)));
		NewGameGeoBlaster geo = open(NewGameGeoBlaster.class);
		click(geo, R.id.btn_game_later);
		assertEquals(LookAnswer.LATER, prefs().getLookGeoAnswer());
		// Setting rate-no keeps the rate prompt out of the starts checked next.
		prefs().setRateNo(true);
		assertNull(startUntil(7));
		// Later on this promo brings it back at start 8, five starts after start 3; No then keeps
		// start 14 quiet.
		assertEquals(NewGameGeoBlaster.class, promptClass(startUntil(8)));
		geo = open(NewGameGeoBlaster.class);
		click(geo, R.id.btn_game_no);
		assertEquals(LookAnswer.NO, prefs().getLookGeoAnswer());
		assertNull(startUntil(14));
	}

	@Test
	public void playNowOnADeviceWithNoStoreAppStoresTheAnswerAndCloses() {
		// checkActivities(true) makes starting an intent that no activity resolves throw, as on a
		// device without a store app; each dialog must still store its answer, and the first and
		// the rate one must finish.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		NewGameGeoBlaster geo = open(NewGameGeoBlaster.class);
		click(geo, R.id.btn_game_now);
		// No start ran in this test, so prefs() reads through a plain activity.
		assertEquals(LookAnswer.YES, prefs().getLookGeoAnswer());
		assertTrue(geo.isFinishing());
		NewGameRayBlender ray = open(NewGameRayBlender.class);
		click(ray, R.id.btn_game_now);
		assertEquals(LookAnswer.YES, prefs().getLookRayAnswer());
		RateMe rate = open(RateMe.class);
		click(rate, R.id.btn_rate_now);
		assertTrue(rate.isFinishing());
	}

	@Test
	public void menuButtonsOpenScreensAndShareSendsWebLink() {
		start();
		click(menu, R.id.btn_play);
		assertEquals(LevelSelectionActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		click(menu, R.id.btn_settings);
		assertEquals(Settings.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		click(menu, R.id.btn_share);
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		// Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the web link in
		// its text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AppUtils.getXitosWorldWebUrl()));
	}

	@Test
	public void settingsAreStoredAndShownAgain() {
		start();
		Settings settings = open(Settings.class);
		Spinner size = (Spinner) settings.findViewById(R.id.spinner_control_size);
		assertEquals(3, size.getCount());
		size.setSelection(2);
		// The spinner's selection reaches its listener through the main looper, so it is idled
		// before anything is read back.
		shadowOf(Looper.getMainLooper()).idle();
		boolean music = ((CheckBox) settings.findViewById(R.id.checkbox_music)).isChecked();
		click(settings, R.id.checkbox_music);
		click(settings, R.id.checkbox_effects);
		// Effects is read after its click but music before, hence the !music below.
		boolean effects = ((CheckBox) settings.findViewById(R.id.checkbox_effects)).isChecked();

		// A second Settings screen must read the stored values back, and the provider must agree
		// on the size.
		Settings again = open(Settings.class);
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinner_control_size)).getSelectedItemPosition());
		assertEquals(!music, ((CheckBox) again.findViewById(R.id.checkbox_music)).isChecked());
		assertEquals(effects, ((CheckBox) again.findViewById(R.id.checkbox_effects)).isChecked());
		assertEquals(2, prefs().getControlSize());
	}

	@Test
	public void aboutShowsVersionAndCreditsShowTexts() {
		start();
		click(menu, R.id.btn_about);
		assertEquals(About.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		About about = open(About.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version_content)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.about_email_content)).getText().toString().contains("@"));
		click(menu, R.id.btn_credits);
		assertEquals(Credits.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		Credits credits = open(Credits.class);
		assertTrue(((TextView) credits.findViewById(R.id.credit_game_engine_content)).getText().length() > 0);
		assertTrue(((TextView) credits.findViewById(R.id.credit_font_content)).getText().length() > 0);
	}
}
