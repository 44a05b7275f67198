/*
 * Drives the app's screens end to end under Robolectric. Each test builds MainActivity, taps a row
 * or button, and starts whatever intent the tap queued. It then checks views, files, dialogs,
 * toasts, alarms and notifications. The helpers main, started, open and fromMain chain these
 * steps, while hold and press simulate a record gesture and dialog answers. Tests rely on the
 * order of the bundled poems and on settings carrying over from one opened screen to the next.
 */
package org.vv.tang300;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.vv.business.MD5Utils;
import org.vv.business.SDCardHelper;
import org.vv.notification.NotificationUtils;
import org.vv.vo.Poem;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private MainActivity main() {
		// setup() runs create, start and resume, so the list and its listeners exist on return.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the screen that the last tap on the main screen asked for. */
	private <T extends Activity> ActivityController<T> started(MainActivity main, Class<T> cls) {
		// Reads the intent the activity recorded as started instead of launching it, so each test
		// chooses when the next screen is built.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	/** Taps poem i in the list and starts the screen that the tap asked for. */
	private ActivityController<ContentActivity> open(int i) {
		MainActivity main = main();
		shadowOf((ListView) main.findViewById(R.id.lv_poems)).performItemClick(i);
		return started(main, ContentActivity.class);
	}

	/** Taps a button of the main screen and starts the screen it asked for. */
	private <T extends Activity> ActivityController<T> fromMain(int button, Class<T> cls) {
		MainActivity main = main();
		main.findViewById(button).performClick();
		return started(main, cls);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startListsThePoemsAndATapOpensOne() {
		MainActivity main = main();
		ListView list = main.findViewById(R.id.lv_poems);
		// The bundled asset holds three poems.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		// Opening a poem uses the left slide animation set by open.
		assertEquals(R.anim.view_move_left_show, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		assertEquals("鹿柴", started(main, ContentActivity.class).get().poem.getTitle());
	}

	@Test
	public void aPoemShowsItsTitleAuthorTextAndNotes() {
		ContentActivity c = open(0).get();
		assertEquals("静夜思", text(c, R.id.tv_title));
		assertEquals("诗人：李白", text(c, R.id.tv_author));
		// The displayed text starts each line with two full-width spaces and puts a newline
		// between lines.
		assertEquals("　　床前明月光，疑是地上霜。\n　　举头望明月，低头思故乡。", text(c, R.id.tv_content_hide_py));
		assertTrue(text(c, R.id.tv_desc).contains("疑：好像。"));
		assertNotNull(c.findViewById(R.id.ll_root).getBackground());
	}

	@Test
	public void pinyinToggleIsSavedForTheNextPoem() {
		ActivityController<ContentActivity> first = open(0);
		ContentActivity c = first.get();
		PYTextView py = c.findViewById(R.id.tv_content);
		// The pinyin view starts hidden while the plain text view shows.
		assertEquals(View.GONE, py.getVisibility());
		c.findViewById(R.id.btn_py).performClick();
		assertEquals(View.VISIBLE, py.getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.tv_content_hide_py).getVisibility());
		assertEquals("隐藏拼音", text(c, R.id.btn_py));
		// 24 entries: the twenty characters of the two lines plus their four punctuation marks,
		// each as its own entry.
		assertEquals(24, py.list.size());
		assertEquals("chuang2", py.list.get(0).get("py"));
		// once the view has the height its lines need, drawing it asks for no new layout
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// One round lets any layout requested by the first draw run; the second draw must then not
		// ask again.
		for (int pass = 0; pass < 2; pass++) {
			shadowOf(Looper.getMainLooper()).idle();
			py.draw(canvas);
		}
		assertFalse(py.isLayoutRequested());
		// The first screen is paused before the next opens, as on a device, and then pinyin must
		// show at once on poem 1.
		first.pause();
		assertEquals(View.VISIBLE, open(1).get().findViewById(R.id.tv_content).getVisibility());
	}

	@Test
	public void fontSizesStepWithinBoundsAndAreKept() {
		ContentActivity c = open(0).get();
		TextView content = c.findViewById(R.id.tv_content_hide_py);
		// Content starts at 16 units, so base is the pixel size of one unit on this display.
		float base = content.getTextSize() / 16;
		c.findViewById(R.id.iv_font_big).performClick();
		// One tap adds half a unit, taking 16 to 16.5.
		assertEquals(16.5f * base, content.getTextSize(), 0.01);
		for (int i = 0; i < 30; i++) {
			c.findViewById(R.id.iv_font_big).performClick();
		}
		// Thirty more taps would reach 31.5 but stop at the maximum of 24, with the title then at
		// 20.
		assertEquals(24 * base, content.getTextSize(), 0.01);
		assertEquals(20 * base, ((TextView) c.findViewById(R.id.tv_title)).getTextSize(), 0.01);
		for (int i = 0; i < 30; i++) {
			c.findViewById(R.id.iv_font_small).performClick();
		}
		// Going down stops at 14, not 9, with the author line at 12.
		assertEquals(14 * base, content.getTextSize(), 0.01);
		assertEquals(12 * base, ((TextView) c.findViewById(R.id.tv_author)).getTextSize(), 0.01);
		TextView next = open(1).get().findViewById(R.id.tv_content);
		// A newly opened poem starts at the last size chosen.
		assertEquals(14 * base, next.getTextSize(), 0.01);
	}

	@Test
	public void copyAndShareTakeTheBareText() {
		ContentActivity c = open(0).get();
		// The expected text lacks the full-width indents and line breaks of the displayed content.
		String bare = "床前明月光，疑是地上霜。举头望明月，低头思故乡。";
		c.findViewById(R.id.tv_content_hide_py).performClick();
		// Tapping the text opens a list dialog whose item 0 copies to the clipboard.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(bare, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		c.findViewById(R.id.tv_content_hide_py).performClick();
		// Item 1 shares the text through a chooser wrapping a plain SEND intent that carries the
		// bare text.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent chooser = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(bare, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theAuthorOpensHisNoteWhenThereIsOne() {
		ContentActivity c = open(0).get();
		assertEquals(View.VISIBLE, c.findViewById(R.id.iv_enter).getVisibility());
		c.findViewById(R.id.iv_enter).performClick();
		Intent next = shadowOf(c).getNextStartedActivity();
		AuthorIntroActivity intro = Robolectric.buildActivity(AuthorIntroActivity.class, next).setup().get();
		// The note text is the poet's name, a full-width colon, then the introduction.
		assertTrue(text(intro, R.id.tv_content).startsWith("李白：字太白"));

		ContentActivity none = open(2).get();
		// Poem 2's author has no entry, so the arrow hides and tapping the name starts nothing.
		assertEquals(View.GONE, none.findViewById(R.id.iv_enter).getVisibility());
		none.findViewById(R.id.tv_author).performClick();
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	/**
	 * Simulates pressing and lifting the record button. With null nothing is written, so the press
	 * lasts only as long as the test takes to run.
	 */
	private void hold(ContentActivity c, String amr) throws Exception {
		View button = c.findViewById(R.id.btnRecord);
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		if (amr != null) {
			// no microphone here: the take is put where the recorder writes, and the hold lasts 3 s
			Files.write(c.recordTmpFile.toPath(), ("#!AMR\n" + amr).getBytes());
			c.recordTime -= 3000;
		}
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recordingsAreSavedOverwrittenAndAppended() throws Exception {
		ContentActivity c = open(0).get();
		// Recordings are named by the MD5 of author followed by title, inside the app's external
		// cache folder.
		File saved = new File(SDCardHelper.getCacheDir(app.getPackageName()), MD5Utils.toMd5("李白静夜思") + ".amr");
		hold(c, null);
		// A press with nothing recorded is rejected with a toast and saves no file.
		assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
		assertFalse(saved.exists());

		hold(c, "A");
		// With no saved file, the first take is stored unchanged.
		assertEquals("#!AMR\nA", new String(Files.readAllBytes(saved.toPath())));
		hold(c, "B");
		// A second take asks what to do; the neutral button appends it and drops its header.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("#!AMR\nAB", new String(Files.readAllBytes(saved.toPath())));
		hold(c, "C");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("#!AMR\nC", new String(Files.readAllBytes(saved.toPath())));
		// After the replace, the temporary take is gone.
		assertFalse(c.recordTmpFile.exists());
	}

	@Test
	public void playPlaysTheSavedRecording() throws Exception {
		ContentActivity c = open(0).get();
		c.findViewById(R.id.ib_play).performClick();
		assertEquals("录音文件不存在", ShadowToast.getTextOfLatestToast());

		Files.write(c.recordFile.toPath(), "#!AMR\nA".getBytes());
		// Gives the fake player a 5000 ms length so it can prepare and play this file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.recordFile.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		c.findViewById(R.id.ib_play).performClick();
		assertTrue(c.mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_media_stop, shadowOf(c.ibPlay.getDrawable()).getCreatedFromResId());
		c.findViewById(R.id.ib_play).performClick();
		assertFalse(c.mediaPlayer.isPlaying());

		// a recording the player can't prepare is not started: a device throws when start() comes unprepared
		ContentActivity other = open(1).get();
		Files.write(other.recordFile.toPath(), "#!AMR\n".getBytes());
		// Preparing this file fails with IOException, and ASSERT makes any call in an invalid
		// state fail the test, so a start after the failed prepare would be caught.
		ShadowMediaPlayer.addException(DataSource.toDataSource(other.recordFile.getAbsolutePath()), new IOException());
		shadowOf(other.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		other.findViewById(R.id.ib_play).performClick();
		assertFalse(other.mediaPlayer.isPlaying());
	}

	@Test
	public void settingsHideTheRecordBar() {
		SettingsActivity settings = fromMain(R.id.btn_settings, SettingsActivity.class).get();
		CheckBox box = settings.findViewById(R.id.ckb_record_bar);
		assertTrue(box.isChecked());
		box.performClick();
		// Unchecking hides the bar on the next poem opened, so the choice is kept.
		assertEquals(View.GONE, open(0).get().findViewById(R.id.record_bar).getVisibility());
	}

	/** Waits for the background thread's message that the icons are ready, then lets the grid take them. */
	private void awaitTheGrid() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Polls up to 200 times at 10 ms each, about 2 s, until the background thread posts to the
		// main looper; the second idle then delivers that message.
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void moreAppsCloseLaunchOrOpenTheMarket() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "org.vv.song300";
		// Registers org.vv.song300 as installed, so its tile launches that app instead of opening
		// the market.
		shadowOf(app.getPackageManager()).installPackage(installed);
		ActivityController<MoreActivity> controller = fromMain(R.id.btn_more, MoreActivity.class);
		MoreActivity more = controller.get();
		GridView grid = more.findViewById(R.id.gv_more);
		awaitTheGrid();
		assertEquals(8, grid.getAdapter().getCount());

		// a resume rebuilds the icons off the main thread, without touching the list the grid shows
		final List<Thread> offMain = new ArrayList<Thread>();
		// Replaces the icons the screen holds with a list that records any clear made off the main
		// thread.
		more.icons = new ArrayList<MoreActivity.Icon>(more.icons) {
			@Override
			public void clear() {
				if (Looper.myLooper() != Looper.getMainLooper()) {
					offMain.add(Thread.currentThread());
				}
				super.clear();
			}
		};
		controller.pause().resume();
		awaitTheGrid();
		assertEquals(8, grid.getAdapter().getCount());
		// An empty record means the rebuild never cleared the shown list from the background
		// thread.
		assertTrue(offMain.isEmpty());

		// Tile 1 is installed and launches, tile 2 is not and opens the market, and only tile 0
		// closes the screen.
		shadowOf(grid).performItemClick(1);
		assertEquals("org.vv.song300.WelcomeActivity", shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		shadowOf(grid).performItemClick(2);
		assertEquals("market://details?id=org.vv.yuan300", shadowOf(more).getNextStartedActivity().getDataString());
		assertFalse(more.isFinishing());
		shadowOf(grid).performItemClick(0);
		assertTrue(more.isFinishing());
	}

	@Test
	public void theReminderFiresInThreeDaysAndOpensTheApp() throws Exception {
		// Bounds the trigger time, because the reminder is set at some instant between before and
		// this check.
		long day = 24 * 60 * 60 * 1000L, before = System.currentTimeMillis();
		main();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= before + 3 * day && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3 * day);
		assertEquals(3 * day, alarm.getIntervalMs());

		// Firing the alarm's PendingIntent by hand and idling posts a notification that opens the
		// list screen.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		NotificationUtils.setReminder(app, false);
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void backButtonAndBackKeyCloseEachScreen() {
		Poem poem = main().poems.get(0);
		List<Class<? extends Activity>> screens = Arrays.asList(ContentActivity.class, AuthorIntroActivity.class,
				SettingsActivity.class, MoreActivity.class);
		for (Class<? extends Activity> screen : screens) {
			for (int way = 0; way < 2; way++) {
				// Each screen gets the first poem as its extra, which the poem and author screens
				// need.
				Activity a = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("poem", poem)).setup().get();
				if (way == 0) {
					a.findViewById(R.id.btn_back).performClick();
				} else {
					a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				}
				assertTrue(a.isFinishing());
				// Both ways finish with the right slide animation, the reverse of the opening one.
				assertEquals(R.anim.view_move_right_show, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
			}
		}
	}
}
