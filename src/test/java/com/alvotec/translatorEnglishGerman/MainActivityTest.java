/*
 * Robolectric tests that drive MainActivity through its own views and check what it shows, stores,
 * speaks and starts. A local translation server is started once for the whole class, and its
 * address is put in the system property translation.server before any activity is built. Each test
 * starts an activity through launch or start, which can first switch boolean settings on. It then
 * acts through helpers that find controls by their visible text, pick popup-menu items, cut the
 * network or answer the latest dialog, and reads the results through Robolectric shadows.
 */
package com.alvotec.translatorEnglishGerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import server.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void startTranslationServer() throws IOException {
		// Port 0 lets the system choose a free port, and the real one is read back from the
		// server's address. The server is never stopped, so it serves every test in the class.
		HttpServer server = TranslationServer.start(0);
		System.setProperty("translation.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/**
	 * Each key is written as true with commit, which writes synchronously, before the activity is
	 * built, so the activity already sees it while it is created. setup() runs the activity
	 * through create, start and resume. The controller is returned so a test can drive later
	 * lifecycle steps.
	 */
	private static ActivityController<MainActivity> launch(String... onSettings) {
		Context context = RuntimeEnvironment.getApplication();
		for (String key : onSettings) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, true).commit();
		}
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static MainActivity start(String... onSettings) {
		return launch(onSettings).get();
	}

	/** The control of the layout that shows text, the index-th one where two show it. */
	private static View control(MainActivity activity, int text, int index) {
		// The search starts at the inflated layout under android.R.id.content.
		// FIND_VIEWS_WITH_TEXT collects views whose text matches, in layout order. Index 1 is
		// therefore the second control with the same label, such as the target side's speak
		// control. An index past the matches throws.
		ArrayList<View> views = new ArrayList<>();
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)
				.findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		return views.get(index);
	}

	private static void click(MainActivity activity, int text) {
		control(activity, text, 0).performClick();
	}

	private static EditText field(MainActivity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/**
	 * The menu button must open a PopupMenu, or popup is null and this fails. The item's listener
	 * is then called directly with the item found by its id, as a tap on that item would.
	 */
	private static void pick(MainActivity activity, int menuButton, int item) {
		activity.findViewById(menuButton).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
	}

	private static void disconnect() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getActiveNetworkInfo gives null, the state the no-network tests
		// need.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	private static int resourceOf(android.graphics.drawable.Drawable drawable) {
		// Gives the resource id the drawable was created from, so flags and backgrounds can be
		// compared with R.drawable ids.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no AlertDialog has been shown yet.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the work the click posted, so the assertions that follow see
		// its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The snackbar only appears after the main looper is idled. Tapping its action stores
	 * dontshowagain. A second start in the same test then shows no hint, because the preference
	 * outlives the first activity.
	 */
	@Test
	public void startShowsMainScreenAndHintUntilDontShowAgain() {
		MainActivity activity = start();
		for (int id : new int[] { R.id.viewA, R.id.viewB, R.id.flag1, R.id.flag2, R.id.editText1, R.id.editText2,
				R.id.menu, R.id.menu1, R.id.menu2, R.id.btReorder, R.id.adView }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		TextView hint = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
		assertEquals(activity.getString(R.string.startuphint), hint.getText().toString());

		activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
		activity = start();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.findViewById(android.support.design.R.id.snackbar_text));
	}

	/**
	 * The network is cut before start, so the check made while starting already sees no network.
	 */
	@Test
	public void startWithoutNetworkShowsNoInternet() {
		disconnect();
		start();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nointernet),
				ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The server translates word by word and keeps a capital first letter. For example, "Guten
	 * Tag\nWelt" becomes "Good Day\nWorld", with the line break kept. After the swap, lowercase
	 * "good morning" goes en-de and comes back as "guten morgen". Each assertion directly follows
	 * the click, so the translation must already be in the field by then.
	 */
	@Test
	public void translatesBothWaysKeepingLineBreaks() {
		MainActivity activity = start();
		field(activity, R.id.editText1).setText("Guten Tag\nWelt");
		click(activity, R.string.translate);
		assertEquals("Good Day\nWorld", field(activity, R.id.editText2).getText().toString());

		activity.findViewById(R.id.btReorder).performClick();
		field(activity, R.id.editText1).setText("good morning");
		click(activity, R.string.translate);
		assertEquals("guten morgen", field(activity, R.id.editText2).getText().toString());
	}

	/**
	 * An empty source leaves the target's "old" untouched. A filled source without a network
	 * leaves it untouched as well.
	 */
	@Test
	public void translateWithEmptySourceOrNoNetworkKeepsTarget() {
		MainActivity activity = start();
		field(activity, R.id.editText2).setText("old");
		click(activity, R.string.translate);
		assertEquals("old", field(activity, R.id.editText2).getText().toString());

		field(activity, R.id.editText1).setText("Hallo");
		disconnect();
		click(activity, R.string.translate);
		assertEquals("old", field(activity, R.id.editText2).getText().toString());
	}

	/**
	 * One swap turns the pair from de to en into en to de. It sets the flag images and backgrounds
	 * to the drawables named in the assertions and empties both fields.
	 */
	@Test
	public void swapChangesPairFlagsAndBackgroundsAndClearsFields() {
		MainActivity activity = start();
		field(activity, R.id.editText1).setText("Hallo");
		field(activity, R.id.editText2).setText("Hello");
		activity.findViewById(R.id.btReorder).performClick();

		assertEquals("en", activity.sourceLang);
		assertEquals("de", activity.targetLang);
		assertEquals(R.drawable.icon_en, resourceOf(((ImageButton) activity.findViewById(R.id.flag1)).getDrawable()));
		assertEquals(R.drawable.icon_tr, resourceOf(((ImageButton) activity.findViewById(R.id.flag2)).getDrawable()));
		assertEquals(R.drawable.flagflaten, resourceOf(activity.findViewById(R.id.viewA).getBackground()));
		assertEquals(R.drawable.flagflattr, resourceOf(activity.findViewById(R.id.viewB).getBackground()));
		assertEquals("", field(activity, R.id.editText1).getText().toString());
		assertEquals("", field(activity, R.id.editText2).getText().toString());
	}

	/**
	 * The recognized "Tag" is appended to the existing "Guten " to give "Guten Tag", which is then
	 * translated to "Good Day". The language extra is de-DE for German as the source and en-EN
	 * after the swap.
	 */
	@Test
	public void speechInputAsksRecognizerAndTranslatesItsResult() {
		MainActivity activity = start();
		field(activity, R.id.editText1).setText("Guten ");
		click(activity, R.string.microphone);
		Intent recognize = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
		assertEquals("de-DE", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		ArrayList<String> matches = new ArrayList<>();
		matches.add("Tag");
		shadowOf(activity).receiveResult(recognize, MainActivity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, matches));
		assertEquals("Guten Tag", field(activity, R.id.editText1).getText().toString());
		assertEquals("Good Day", field(activity, R.id.editText2).getText().toString());

		activity.findViewById(R.id.btReorder).performClick();
		click(activity, R.string.microphone);
		assertEquals("en-EN", shadowOf(activity).getNextStartedActivityForResult().intent
				.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
	}

	@Test
	public void speechInputWithoutRecognizerOffersInstall() {
		MainActivity activity = start();
		// With checkActivities on, Robolectric refuses to start an intent that no activity
		// resolves, so the recognizer request fails. The failure has to produce both the toast and
		// the install dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(activity, R.string.microphone);
		assertEquals("You need Google Speech Recognition in your Device!", ShadowToast.getTextOfLatestToast());
		assertEquals("For recognition it\u0092s necessary to install \"Google Voice Search\"", latestDialogMessage());
	}

	/**
	 * Speaking an empty target speaks nothing and starts no animation. Each field is then spoken
	 * in its own language, and only the spoken control gets an animation. After the swap, the
	 * source field speaks English.
	 */
	@Test
	public void speaksEachFieldInItsOwnLanguageAndShakesTheControl() {
		MainActivity activity = start();
		TextToSpeech tts = activity.tts;
		View speakTarget = control(activity, R.string.speak, 1);
		speakTarget.performClick();
		assertNull(shadowOf(tts).getLastSpokenText());
		assertNull(speakTarget.getAnimation());

		field(activity, R.id.editText1).setText("Hallo");
		field(activity, R.id.editText2).setText("Hello");
		control(activity, R.string.speak, 0).performClick();
		assertEquals("Hallo", shadowOf(tts).getLastSpokenText());
		assertEquals(new Locale("de"), shadowOf(tts).getCurrentLanguage());
		speakTarget.performClick();
		assertEquals("Hello", shadowOf(tts).getLastSpokenText());
		assertEquals(new Locale("en"), shadowOf(tts).getCurrentLanguage());
		assertNotNull(speakTarget.getAnimation());

		activity.findViewById(R.id.btReorder).performClick();
		field(activity, R.id.editText1).setText("Hello");
		control(activity, R.string.speak, 0).performClick();
		assertEquals(new Locale("en"), shadowOf(tts).getCurrentLanguage());
	}

	/**
	 * With speakAuto on, the translated "Thanks" of "Danke" is the last text spoken.
	 */
	@Test
	public void speakAutoSpeaksTheTranslation() {
		MainActivity activity = start("speakAuto");
		field(activity, R.id.editText1).setText("Danke");
		click(activity, R.string.translate);
		assertEquals("Thanks", shadowOf(activity.tts).getLastSpokenText());
	}

	@Test
	public void fieldMenusCopyPasteDeleteAndShare() {
		MainActivity activity = start();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Each row holds a menu button, its field, then the copy, delete, paste and export item
		// ids.
		int[][] menus = { { R.id.menu1, R.id.editText1, R.id.copylang1, R.id.deletelang1, R.id.pastelang1, R.id.exportlang1 },
				{ R.id.menu2, R.id.editText2, R.id.copylang2, R.id.deletelang2, R.id.pastelang2, R.id.exportlang2 } };
		for (int[] menu : menus) {
			EditText field = field(activity, menu[1]);
			field.setText("Text of " + menu[1]);
			pick(activity, menu[0], menu[2]);
			assertEquals("Text of " + menu[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
			assertEquals(activity.getString(R.string.textcopied), ShadowToast.getTextOfLatestToast());

			// Paste must restore the text that copy put on the clipboard, after delete has emptied
			// the field.
			pick(activity, menu[0], menu[3]);
			assertEquals("", field.getText().toString());
			pick(activity, menu[0], menu[4]);
			assertEquals("Text of " + menu[1], field.getText().toString());
			assertEquals(activity.getString(R.string.textpasted), ShadowToast.getTextOfLatestToast());

			// Export starts a chooser that wraps a send intent carrying the field's text.
			pick(activity, menu[0], menu[5]);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("Text of " + menu[1], send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	/**
	 * Answering No first and Yes second must leave exactly one row. This shows that No stored
	 * nothing and Yes stored the pair in the order lang1 then lang2.
	 */
	@Test
	public void addToDictionaryStoresThePairOnYesOnly() {
		MainActivity activity = start();
		field(activity, R.id.editText1).setText("Haus");
		field(activity, R.id.editText2).setText("house");
		click(activity, R.string.addtodictionary);
		answer(DialogInterface.BUTTON_NEGATIVE);
		click(activity, R.string.addtodictionary);
		answer(DialogInterface.BUTTON_POSITIVE);
		// A fresh helper opens the same dictionary.db and reads what the activity wrote.
		try (DictionaryDbHelper dictionary = new DictionaryDbHelper(activity);
				Cursor rows = dictionary.getReadableDatabase().rawQuery("SELECT lang1, lang2 FROM dictionary", null)) {
			assertEquals(1, rows.getCount());
			rows.moveToFirst();
			assertEquals("Haus", rows.getString(0));
			assertEquals("house", rows.getString(1));
		}
	}

	/**
	 * Only the source is filled, so the check for empty fields must stop before any dialog is
	 * shown.
	 */
	@Test
	public void addToDictionaryWithEmptyFieldShowsToastAndNoDialog() {
		MainActivity activity = start();
		field(activity, R.id.editText1).setText("Haus");
		click(activity, R.string.addtodictionary);
		assertEquals(activity.getString(R.string.notexttoadd), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * The other-apps item starts a view of the market search URI asserted below.
	 */
	@Test
	public void mainMenuShowsAboutAndOtherApps() {
		MainActivity activity = start();
		pick(activity, R.id.menu, R.id.about);
		assertEquals(activity.getString(R.string.aboutus), latestDialogMessage());
		pick(activity, R.id.menu, R.id.otherApps);
		assertEquals("market://search?q=pub:Sample Publisher",
				shadowOf(activity).getNextStartedActivity().getData().toString());
	}

	/**
	 * Returning through restart to resume makes the activity start a new MainActivity and finish
	 * itself. The Settings screen must define all four keys that MainActivity reads.
	 */
	@Test
	public void settingsStartAndRestartMainActivityOnReturn() {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		pick(activity, R.id.menu, R.id.settings);
		assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		PreferenceActivity settings = Robolectric.setupActivity(Settings.class);
		for (String key : new String[] { "micison", "speakAuto", "deleteonclick", "textsize" }) {
			assertNotNull(settings.findPreference(key));
		}

		controller.pause().stop().restart().start().resume();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * textsize is stored as the string "large", not a boolean, so it is written here rather than
	 * through start. 30 sp is converted to pixels with the activity's display metrics and compared
	 * within 0.01.
	 */
	@Test
	public void largeTextSizeShowsFieldsAt30Sp() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("textsize", "large").commit();
		MainActivity activity = start();
		float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, activity.getResources().getDisplayMetrics());
		assertEquals(large, field(activity, R.id.editText1).getTextSize(), 0.01);
		assertEquals(large, field(activity, R.id.editText2).getTextSize(), 0.01);
	}

	/**
	 * Answering No on the exit question must leave the activity running.
	 */
	@Test
	public void backAsksBeforeExitAndNoKeepsTheApp() {
		MainActivity activity = start();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exitquestion), latestDialogMessage());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
	}

	/**
	 * userLeaving triggers the leave hint, which must post an ongoing notification. That
	 * notification's content intent must reopen MainActivity.
	 */
	@Test
	public void leavingPostsOngoingNotificationThatReopensTheApp() {
		ActivityController<MainActivity> controller = launch();
		controller.userLeaving();
		NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Index 1 is the target side's keyboard control and index 0 the source side's. Each flag
	 * focuses the field on its own side.
	 */
	@Test
	public void keyboardControlsAndFlagsFocusTheirField() {
		MainActivity activity = start();
		control(activity, R.string.keyboard, 1).performClick();
		assertTrue(field(activity, R.id.editText2).isFocused());
		control(activity, R.string.keyboard, 0).performClick();
		assertTrue(field(activity, R.id.editText1).isFocused());
		activity.findViewById(R.id.flag2).performClick();
		assertTrue(field(activity, R.id.editText2).isFocused());
		activity.findViewById(R.id.flag1).performClick();
		assertTrue(field(activity, R.id.editText1).isFocused());
	}

	@Test
	public void tappingSourceClearsFieldsAndStartsSpeechInput() {
		MainActivity activity = start("deleteonclick", "micison");
		field(activity, R.id.editText1).setText("Hallo");
		field(activity, R.id.editText2).setText("Hello");
		// Activities started while the activity came up are dropped, so only the tap's own
		// recognizer request is read.
		shadowOf(activity).clearNextStartedActivities();
		field(activity, R.id.editText1).performClick();
		assertEquals("", field(activity, R.id.editText1).getText().toString());
		assertEquals("", field(activity, R.id.editText2).getText().toString());
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void leavingSourceFieldKeepsFieldsAndStartsNothing() {
		MainActivity activity = start("deleteonclick", "micison");
		// The source gets focus first, so the later focus move to the target is a real leave of
		// the source. That leave must clear nothing and start nothing.
		field(activity, R.id.editText1).requestFocus();
		field(activity, R.id.editText1).setText("Hallo");
		field(activity, R.id.editText2).setText("Hello");
		shadowOf(activity).clearNextStartedActivities();
		field(activity, R.id.editText2).requestFocus();
		assertEquals("Hallo", field(activity, R.id.editText1).getText().toString());
		assertEquals("Hello", field(activity, R.id.editText2).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
