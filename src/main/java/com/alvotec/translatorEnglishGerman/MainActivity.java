/*
 * Runs the single screen of a two-way German/English translator. The user types, pastes or
 * dictates text into the source field. langtolang sends that text URL-encoded to a translation
 * server through a TranslationTask, waits for the reply, trims it with extractText and writes it
 * into the target field, then may speak it. forwardDirection, together with sourceLang, targetLang
 * and speechLang, is the shared state that picks the language pair; swapLanguages flips it.
 * Preference flags, read in onCreate and again in onResume, control clearing on tap, dictation on
 * focus, automatic speech and text size. Side actions copy, paste, share, save pairs to a local
 * SQLite dictionary, and post a notification when the user leaves.
 */
package com.alvotec.translatorEnglishGerman;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.d;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class MainActivity extends d {


	/**
	 * Codes placed into the translation URL's lang parameter and into Locale objects for device
	 * speech; the forward direction puts germanCode first, giving lang=de-en.
	 */
	String germanCode = "de";
	String englishCode = "en";

	/**
	 * Tags handed to the speech recognizer through speechLang, chosen to match whichever language
	 * is currently the source.
	 */
	String germanSpeechTag = "de-DE";
	String englishSpeechTag = "en-EN";
	/**
	 * Locale set on the device TTS engine once it initializes; speakLanguage and speakLanguage1
	 * replace it on every call with a locale built from the current target or source code.
	 */
	Locale ttsLocale = new Locale("de");

	private EditText sourceText;
	private EditText targetText;
	boolean adLoaded;
	ImageButton menuButton, language1MenuButton, language2MenuButton, sourceFlag, targetFlag;
	LinearLayout sourceLayout, targetLayout;
	/**
	 * Mirrors of user preferences, refreshed from SharedPreferences in both onCreate and onResume;
	 * the two focus flags are written only by the source field listeners.
	 */
	boolean micEnabled, speakAutomatically, sourceFocused, targetFocused;
	/**
	 * true means German to English; swapLanguages toggles it and speakLanguage reads it to choose
	 * the speech path.
	 */
	boolean forwardDirection = true;
	/**
	 * Size in sp for both fields: 16, 22 or 30 for small, medium or large. Any other stored value
	 * keeps the previous number, which is 0 before the first match.
	 */
	private int textSize;
	TextToSpeech tts;
	/**
	 * Set when the settings screen is opened, so that onResume, on return, relaunches this
	 * activity and applies every changed preference from scratch.
	 */
	boolean returnedFromSettings;
	NotificationManager notificationManager;
	boolean deleteOnClick;
	String sourceLang;
	String targetLang;
	String speechLang;
	String recognitionLang;
	/**
	 * Set by showNotification, the only place notificationManager is assigned, so confirmExit
	 * calls cancelAll only after a notification has been posted.
	 */
	boolean notificationActive;

	FloatingActionButton reorderButton;

	Context appContext;
	/**
	 * Assigned by initSpeechClient, which speakLanguage and speakLanguage1 call right before each
	 * use.
	 */
	c.a.a_2 speechClient;

	/**
	 * Drops the first two and the last two characters of the response, so ["Hallo"] becomes Hallo.
	 * Input of two or three characters makes substring throw StringIndexOutOfBoundsException, and
	 * four characters yield an empty string.
	 */
	private static String extractText(String responseText) {
		responseText = responseText.substring(2);
		return responseText.substring(0, responseText.length() - 2);
	}

	/**
	 * Opens a new helper and writable database on every call and stores one row pairing the two
	 * field texts.
	 */
	private void saveToDictionary(String word1, String word2) {
		DictionaryDbHelper databaseHelper = new DictionaryDbHelper(this);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		// create a new map of values, where column names are the keys
		ContentValues values = new ContentValues();
		// lang1 always holds the source field and lang2 the target field, whichever direction is
		// active.
		values.put("lang1", word1);
		values.put("lang2", word2);

		// insert the new row
		db.insert("dictionary", "lang1", values);

		// Closed right after the single insert, so no connection outlives the call; the insert's
		// return value, -1 on failure, is not checked.
		db.close();
	}

	DialogInterface.OnClickListener addConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // This listener serves both dialog buttons, so only the positive one saves the pair
            // and the negative one does nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                String word1 = sourceText.getText().toString();
                String word2 = targetText.getText().toString();
                saveToDictionary(word1, word2);
            }
        }
    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one speechRecognize uses; a cancelled or failed recognition leaves
		// both fields untouched.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Takes the recognizer's first candidate and assumes the result list holds at least
			// one entry.
			String responseText = matches.get(0);
			// Appends with no separator, so existing "Guten" plus spoken "Tag" gives "GutenTag".
			// If deleteOnClick cleared the fields when recognition started, only the spoken text
			// remains.
			responseText = sourceText.getText() + responseText;
			responseText = responseText.replace("\\n", "\n");
			sourceText.setText(responseText);
			// Translates immediately, which also triggers automatic speech when that preference is
			// on.
			langtolang(sourceText);
		}
	}
		
	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it only opens the exit confirmation dialog.
		confirmExit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = getApplicationContext();

		// Every new instance starts with the flag cleared, including the one onResume launches
		// after the settings screen, so that instance does not relaunch again.
		returnedFromSettings = false;

		// Preferences
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Tapping or focusing the source field starts speech recognition only when this preference
		// is on.
		boolean micisAvailable = settings.getBoolean("micison", false);
		if (micisAvailable) {
			micEnabled = true;
		} else {
			micEnabled = false;
		}

		boolean speakIsOn = settings.getBoolean("speakAuto", true);
		if (speakIsOn) {
			speakAutomatically = true;
		} else {
			speakAutomatically = false;
		}

		boolean deleteonclickisset = settings
				.getBoolean("deleteonclick", true);
		if (deleteonclickisset) {
			deleteOnClick = true;
		} else {
			deleteOnClick = false;
		}

		// A value that is not small, medium or large matches no branch and leaves textSize at 0.
		String readSize = settings.getString("textsize", "medium");
		if (readSize.equals("small")) {
			textSize = 16;
		}
		if (readSize.equals("medium")) {
			textSize = 22;
		}
		if (readSize.equals("large")) {
			textSize = 30;
		}

		// Must run before any findViewById call below, or those lookups return null.
		setContentView(R.layout.activity_main);
		
		// basic settings of the layout
		
		sourceLayout = (LinearLayout)findViewById(R.id.viewA);		
		
		targetLayout = (LinearLayout)findViewById(R.id.viewB);		
		sourceFlag = (ImageButton)findViewById(R.id.flag1);
		targetFlag = (ImageButton)findViewById(R.id.flag2);
		
		// Ads are requested only when a connected network exists; without one the user gets a
		// toast instead.
		if (isNetworkAvailable()){
			if (!adLoaded) {
				AdView mAdView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
				mAdView.loadAd(adRequest);  
			}
		}else{
			showNoInternet();
		}

		StartupHelper dontShowAgain = new StartupHelper(this,
				findViewById(android.R.id.content));
		dontShowAgain.start();

		sourceText = (EditText) this.findViewById(R.id.editText1);
		targetText = (EditText) this.findViewById(R.id.editText2);
		// Applies the size read above; onResume later reapplies it with freshly read preferences.
		sourceText.setTextSize(textSize);
		targetText.setTextSize(textSize);

		// Matches the initial forwardDirection value of true, so the first translation goes German
		// to English.
		sourceLang = germanCode;
		targetLang = englishCode;
		speechLang = germanSpeechTag;

		menuButton = (ImageButton) findViewById(R.id.menu);
		menuButton.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Builds a new popup on each tap, anchored to the menu button.
				PopupMenu popup = new PopupMenu(MainActivity.this, menuButton);
				popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {

						switch (item.getItemId()) {

						case R.id.exit:
							// finish is followed by System.exit(0), which ends the whole process
							// rather than just this screen.
							finish();
							System.exit(0);
							break;

						case R.id.about:
							showAbout();
							break;

						case R.id.settings:
							Intent settings = new Intent(MainActivity.this, Settings.class);
							startActivity(settings);
							// Set after startActivity returns, before this activity resumes, so
							// onResume sees it on the way back.
							returnedFromSettings = true;
							break;

						case R.id.otherApps:
							// Tries the store app's market scheme first and falls back to the web
							// store URL when no app handles it.
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://search?q=pub:Sample Publisher")));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/search?q=pub:Sample Publisher")));
							}

						// The otherApps case has no break and falls into default, which only
						// breaks.
						default:
							break;

						}

						// Returning true marks every item click as handled, including unknown ids.
						return true;
					}
				});

				popup.show();

			}
		});

		
		reorderButton = (FloatingActionButton)findViewById(R.id.btReorder);
		reorderButton.setOnClickListener(new FloatingActionButton.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				swapLanguages();
			}

		});



		language1MenuButton = (ImageButton) findViewById(R.id.menu1);
		language1MenuButton.setOnClickListener(new ImageButton.OnClickListener() {

					@Override
					@SuppressLint("NewApi")
					public void onClick(View v) {
						PopupMenu popup1 = new PopupMenu(MainActivity.this,
								language1MenuButton);
						popup1.getMenuInflater().inflate(R.menu.language1menu,
								popup1.getMenu());

						popup1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {

								switch (item.getItemId()) {

								// Each action in this menu acts on the source field only.
								case R.id.copylang1:
									copy1(sourceText);
									break;

								case R.id.deletelang1:
									delete1(sourceText);
									break;

								case R.id.exportlang1:
									exporttext1(sourceText);
									break;

								case R.id.pastelang1:
									paste1(sourceText);
									break;

								default:
									break;

								}

								return true;
							}
						});

						popup1.show();
					}
				});


		language2MenuButton = (ImageButton) findViewById(R.id.menu2);
		language2MenuButton.setOnClickListener(new ImageButton.OnClickListener() {

					@Override
					@SuppressLint("NewApi")
					public void onClick(View v) {
						PopupMenu popup2 = new PopupMenu(MainActivity.this,
								language2MenuButton);
						popup2.getMenuInflater().inflate(R.menu.language2menu,
								popup2.getMenu());

						popup2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {

								switch (item.getItemId()) {

								// Each action in this menu acts on the target field only.
								case R.id.copylang2:
									copy2(targetText);
									break;

								case R.id.deletelang2:
									delete2(targetText);
									break;

								case R.id.exportlang2:
									exporttext2(targetText);
									break;

								case R.id.pastelang2:
									paste2(targetText);
									break;

								default:
									break;

								}

								return true;
							}
						});

						popup2.show();

					}

				});

		// Clears both fields before dictation, so recognized speech starts from an empty source.
		sourceText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				sourceFocused = true;
				targetFocused = false;
				if (deleteOnClick == true) {
					sourceText.setText("");
					targetText.setText("");
				}
				if (micEnabled) {
					speechRecognize(view);
				}
			}
		});

		// Runs when the source field gains focus; losing it changes nothing.
		sourceText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// A return here keeps blur events from clearing the text or starting dictation.
				if (!hasFocus) {
					return;
				}
				sourceFocused = true;
				targetFocused = false;
				if (deleteOnClick == true) {
					sourceText.setText("");
					targetText.setText("");
				}
				if (micEnabled) {
					speechRecognize(view);
				}
			}
		});

		// Initialization is asynchronous; the locale is set only in the callback, once the engine
		// reports a status other than ERROR.
		tts = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {

					@Override
					public void onInit(int status) {
						if (status != TextToSpeech.ERROR) {
							tts.setLanguage(ttsLocale);
						}
					}
				});
	}


	@SuppressLint("NewApi")
	public void copy1(View v) {
		String text = sourceText.getText().toString();
		// toString never returns null, so in practice only an empty field is skipped, and then
		// without a toast.
		if (text != null && text.length() > 0) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text", text);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getApplicationContext(), R.string.textcopied,
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("NewApi")
	public void copy2(View v) {
		String text = targetText.getText().toString();
		if (text != null && text.length() > 0) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text", text);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getApplicationContext(), R.string.textcopied,
					Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Both fields must be non-empty; otherwise the notexttoadd toast shows and no dialog appears.
	 */
	@SuppressLint("NewApi")
	public void addtodictionary(View v){
		// add the text to the dictionary
		String word1 = sourceText.getText().toString();
		String word2 = targetText.getText().toString();
		
		boolean notexttoadd = true;
		
		if ((word1 != null) && (word1.length() > 0) && (word2 != null) && (word2.length() > 0)) {
			notexttoadd = false;
			// One listener serves both buttons and saves only on the positive one, so the row is
			// written after confirmation.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Bu çeviri sözlüðe eklenecek")
			                  .setPositiveButton("Evet", addConfirmListener)
			                  .setNegativeButton("Hayýr", addConfirmListener).show();
		}
		
		if (notexttoadd){
			Toast.makeText(getApplicationContext(),
					R.string.notexttoadd, Toast.LENGTH_LONG)
					.show();
		}
	}
	
	
	@SuppressLint("NewApi")
	public void delete1(View v) {
		sourceText.setText("");
	}

	@SuppressLint("NewApi")
	public void delete2(View v) {
		targetText.setText("");
	}

	@SuppressLint("NewApi")
	public void exporttext1(View v) {
		String text = sourceText.getText().toString();
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sendto));
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sendIntent, getResources()
				.getString(R.string.sendto)));
	}

	@SuppressLint("NewApi")
	public void exporttext2(View v) {
		String text = targetText.getText().toString();
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sendto));
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sendIntent, getResources()
				.getString(R.string.sendto)));
	}

	@SuppressLint("NewApi")
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Holds the most recent request so langtolang can poll its running flag and read its result.
	 */
	private TranslationTask translationTask;

	@SuppressLint("NewApi")
	public void langtolang(View button) {
		String text = sourceText.getText().toString();
		
		if ((text != null) && (text.length() > 0) && (isNetworkAvailable())) {
			// The system property translation.server points the app at another server.
			String baseUrl = System.getProperty("translation.server", "https://translate.yandex.net")
					+ "/api/v1.5/tr.json/translate?key=YOUR_API_KEY&lang="
					+ sourceLang + "-" + targetLang + "&text=";
			try {
				// URL-encodes as UTF-8, so "Guten Tag" is appended as Guten+Tag. UTF-8 is a
				// charset every Java platform must support, so the catch below is not reached in
				// practice.
				baseUrl += URLEncoder.encode(text, "UTF-8");
				translationTask = new TranslationTask(baseUrl);
				// Starts the request, then the loop below reads the running field until the task
				// clears it, blocking the calling thread for the whole request.
				translationTask.start();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// wait until the request has finished
			while (translationTask.running) {
			}
			
			// the response is analyzed and the translated text is determined
			String resultString = translationTask.getResult();
			// The reply is trimmed by two characters at each end; see extractText for the length
			// it needs.
			String translatedText = extractText(resultString);
			
			// Turns each literal backslash-n sequence in the reply into a real line break before
			// display.
			translatedText = translatedText.replace("\\n", "\n");
			targetText.setText(translatedText);

			// Passes targetText as the view, so the target field plays the shake animation.
			if (speakAutomatically) {
				// translated text is spoken
				speakLanguage(targetText);
			}

			// Keyboard is hidden after translation
			final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the keyboard using the source field's window token, since that field is where
			// typing happened.
			imm.hideSoftInputFromWindow(sourceText.getWindowToken(), 0);

		}
	}

	@SuppressLint("NewApi")
	public void swapLanguages() {
		forwardDirection = !forwardDirection;
		if (forwardDirection){
			sourceLang = germanCode;
			targetLang = englishCode;
			speechLang = germanSpeechTag;
			sourceFlag.setImageResource(R.drawable.icon_tr);
			targetFlag.setImageResource(R.drawable.icon_en);
			// Both fields are emptied, so text from the previous direction is never translated
			// with the wrong language pair.
			sourceText.setText("");
			sourceLayout.setBackgroundResource(R.drawable.flagflattr);
			targetText.setText("");
			targetLayout.setBackgroundResource(R.drawable.flagflaten);		
		}
		else{
			sourceLang = englishCode;
			targetLang = germanCode;
			speechLang = englishSpeechTag;
			sourceFlag.setImageResource(R.drawable.icon_en);
			targetFlag.setImageResource(R.drawable.icon_tr);
			sourceText.setText("");
			sourceLayout.setBackgroundResource(R.drawable.flagflaten);
			targetText.setText("");
			targetLayout.setBackgroundResource(R.drawable.flagflattr);			
		}
	}


	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		// Runs after onCreate and again on every return to the screen, so the values read here are
		// the ones in effect.
		super.onResume();

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Prüfe die Einstellungen
		boolean micisAvailable = settings.getBoolean("micison", false);
		if (micisAvailable) {
			micEnabled = true;
		} else {
			micEnabled = false;
		}
		// Defaults here are false for speakAuto and deleteonclick, so with those keys unset both
		// flags end up false after this method.
		boolean speakIsOn = settings.getBoolean("speakAuto", false);
		if (speakIsOn) {
			speakAutomatically = true;
		} else {
			speakAutomatically = false;
		}
		boolean deleteonclickisset = settings.getBoolean("deleteonclick", false);
		if (deleteonclickisset) {
			deleteOnClick = true;
		} else {
			deleteOnClick = false;
		}
		
		settings.getBoolean("screentype", false);

		String readSize = settings.getString("textsize", "medium");
		if (readSize.equals("small")) {
			textSize = 16;
		}
		if (readSize.equals("medium")) {
			textSize = 22;
		}
		if (readSize.equals("large")) {
			textSize = 30;
		}

		// Setze anhand der Einstellungen
		sourceText.setTextSize(textSize);
		// Applies the size again, so a changed textsize preference takes effect when the screen is
		// shown again.
		targetText.setTextSize(textSize);

		// Restart the activity after returning from the settings
		if (returnedFromSettings) {
			// Starts a fresh copy of this activity and finishes the current one; the language pair
			// and both fields come back in their initial state.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onUserLeaveHint() {
		// Called when the user leaves by choice, for example with the home key; it posts the
		// continue notification.
		String title = getResources().getString(R.string.app_name);
		String details = " " + getResources().getString(R.string.continues);
		showNotification(title, details);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Shuts down the speech engine before the activity is torn down.
		tts.shutdown();
		super.onDestroy();
	}

	/**
	 * Posts a notification whose tap reopens MainActivity and records that one is showing.
	 */
	public void showNotification(String title, String details) {
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(this, MainActivity.class);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, Intent.FLAG_ACTIVITY_NEW_TASK,
				resultIntent, 0);

		// Ongoing keeps the user from swiping it away; autoCancel removes it once it is tapped.
		Notification.Builder mBuilder = new Notification.Builder(this)
				.setContentTitle(title)
				.setContentText(details)
				.setSmallIcon(R.drawable.ic_stat_name)
				.setContentIntent(resultPendingIntent).setAutoCancel(true)
				.setOngoing(true);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed tag and id make each new post replace the earlier one instead of stacking.
		notificationManager.notify("exercnotify", 1100, mBuilder.build());
		notificationActive = true;
	}

	@SuppressLint("NewApi")
	public void paste1(View v) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.hasPrimaryClip()) {
			ClipData primaryClip = clipboard.getPrimaryClip();
			// only paste if the clipboard holds an item with text
			if (primaryClip != null
					&& primaryClip.getItemCount() != 0
					&& (primaryClip.getItemCount() <= 0 || primaryClip
							.getItemAt(0).getText() != null)) {
				String pasteData = primaryClip.getItemAt(0).getText().toString();
				sourceText.setText(pasteData);
				Toast.makeText(getApplicationContext(), R.string.textpasted,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@SuppressLint("NewApi")
	public void paste2(View v) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.hasPrimaryClip()) {
			ClipData primaryClip = clipboard.getPrimaryClip();
			// only paste if the clipboard holds an item with text
			if (primaryClip != null
					&& primaryClip.getItemCount() != 0
					&& (primaryClip.getItemCount() <= 0 || primaryClip
							.getItemAt(0).getText() != null)) {
				String pasteData = primaryClip.getItemAt(0).getText().toString();
				targetText.setText(pasteData);
				Toast.makeText(getApplicationContext(), R.string.textpasted,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * requestFocus fires the source focus listener, which may clear both fields and start
	 * dictation; toggleSoftInput then shows the keyboard, or hides it if it is already open.
	 */
	public void write1(View v) {
		sourceText.requestFocus();

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, 0);
	}

	public void write2(View v) {
		targetText.requestFocus();

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, 0);
	}

	/**
	 * Focusing the source this way goes through the same focus listener as a tap.
	 */
	public void language1focus(View v) {
		sourceText.requestFocus();
	}
	
	public void language2focus(View v) {
		targetText.requestFocus();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The close button's listener is empty; the dialog is dismissed by the button press itself.
	 */
	private void showAbout() {

		new AlertDialog.Builder(this)
				.setTitle(R.string.about)
				.setMessage(R.string.aboutus)
				.setNegativeButton(R.string.close,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialoginterface, int i) {
							}
						}).show();
	}

	/**
	 * A yes removes any posted notification, finishes the activity and ends the process. A no,
	 * with its null listener, only dismisses the dialog.
	 */
	private void confirmExit() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// When the user click yes button
						// then app will close

						if (notificationActive == true) {
							notificationManager.cancelAll();
						}
						finish();
						System.exit(0);
					}
				});
		alertDialogBuilder.setNegativeButton(R.string.no, null);
		alertDialogBuilder.setMessage(R.string.exitquestion);
		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.show();
	}

	private void showNoInternet() {
		Toast.makeText(getApplicationContext(),
				R.string.nointernet, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Creates speechClient with this activity and registers a callback whose only non-empty
	 * method, the one taking an Exception, shows the exception text in a dialog that cannot be
	 * cancelled.
	 */
	private void initSpeechClient() {
		try {
			speechClient = c.a.a_2.a(MainActivity.this);

			speechClient.a(new c.a.b_2() {
				@Override
				public void a() {
				}

				@Override
				public void b() {

				}

				@Override
				public void c() {

				}

				@Override
				public void d() {

				}

				@Override
				public void a(Exception exception) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setMessage("Error[TTSActivity]: "
							+ exception.toString())
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

										}
									});
					AlertDialog alert = builder.create();
					alert.show();

				}
			});

		} catch (c.a.e.b_2 e) {
			// On this exception speechClient keeps its previous value, and the user sees an
			// invalid-key toast.
			Log.e("", "Invalid API key\n" + e.getStackTrace());
			Toast.makeText(appContext, "ERROR: Invalid API key",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Speaks the target field and shakes the tapped view; it does nothing without a connected
	 * network or with empty text.
	 */
	public void speakLanguage(View v) {
		if (isNetworkAvailable()){
			String textToSpeak;
			textToSpeak = targetText.getText().toString();
			// Turns literal backslash-n sequences into line breaks before the text is spoken.
			textToSpeak = textToSpeak.replace("\\n", "\n");
			if ((textToSpeak != null) && (textToSpeak.length() > 0)) {		
	
				// The speechClient path is taken only in the reverse direction and when germanCode
				// equals "tr"; every other case uses the device engine.
				if (!forwardDirection ){
					if (germanCode == "tr"){
			
					initSpeechClient();
					
					speechClient.a("eurturkishmale");
					speechClient.a(3);
					
					try {
						speechClient.b(textToSpeak);
					} catch (c.a.e.a_2 e) {
						e.printStackTrace();
					} catch (c.a.e.c_2 e) {
						e.printStackTrace();
					}
					
					speechClient.a();
				
					} 
					else {
						// Builds the locale from targetLang, so in the forward direction the
						// engine speaks English.
						tts.setLanguage(new Locale(targetLang));
						// QUEUE_FLUSH drops anything still being spoken before the new text
						// starts.
						tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
				
					} 
	
				
				}else {
					tts.setLanguage(new Locale(targetLang));
					tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null); 
				}
				Animation animShake = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				v.startAnimation(animShake);
			}
		}
	}
	
	/**
	 * Same as speakLanguage but reads the source field and uses sourceLang, with no direction
	 * check.
	 */
	public void speakLanguage1(View v) {
		if (isNetworkAvailable()){
			String textToSpeak;
			textToSpeak = sourceText.getText().toString();
			textToSpeak = textToSpeak.replace("\\n", "\n");
			if ((textToSpeak != null) && (textToSpeak.length() > 0)) {		
	
				if (sourceLang == "tr"){
		
					initSpeechClient();
					
					speechClient.a("eurturkishmale");
					speechClient.a(3);
					
					try {
						speechClient.b(textToSpeak);
					} catch (c.a.e.a_2 e) {
						e.printStackTrace();
					} catch (c.a.e.c_2 e) {
						e.printStackTrace();
					}
					
					speechClient.a();
	
			
				} else {
					tts.setLanguage(new Locale(sourceLang));
					tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);  
				}
				Animation animShake = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				v.startAnimation(animShake);
			}
		}
	}	

	@SuppressLint("NewApi")
	public void speechRecognize(View v) {

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// Copies speechLang at call time, so a later swap does not affect a recognition already
		// running.
		recognitionLang = speechLang;
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, recognitionLang);
		try {
			// Request code 1 ties the result to the check in onActivityResult.
			startActivityForResult(intent, 1);
			// Clears both fields once the recognizer has started, so onActivityResult appends the
			// spoken text to an empty source.
			if  (deleteOnClick == true) {
				sourceText.setText("");
				targetText.setText("");
			}

		} catch (ActivityNotFoundException a) {
			// Reached when no app on the device handles the recognition intent; the user gets a
			// toast and a dialog offering the install page.
			Toast.makeText(
					getApplicationContext(),
					"You need Google Speech Recognition in your Device!",
					Toast.LENGTH_SHORT).show();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					MainActivity.this);
			builder1.setMessage("For recognition it\u0092s necessary to install \"Google Voice Search\"");
			builder1.setTitle("Install Voice Search from Google Play?");
			builder1.setPositiveButton("Install",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String url = "https://play.google.com/store/apps/details?id=com.google.android.voicesearch&hl=en";
							// Any failure to open the store page is caught and ignored, so the
							// dialog simply closes.
							try {
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(i);
							} catch (Exception e) {
							}
						}
					});
			builder1.setNegativeButton("Cancel", null);
			builder1.create().show();
		}
	}
}
