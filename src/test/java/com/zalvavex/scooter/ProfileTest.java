/*
 * Robolectric tests of the main screen's profile tab and the screens around it, run against the
 * server Host starts. They cover profile editing and its reload, the avatar from camera or album,
 * the chat page, the equipment pages, the settings switches, the update check at launch, and the
 * notify broadcast. Most tests launch the app through Host.launch and keep the controller in a
 * field, so tearDown can end it even when an assertion fails. Server-side results are checked by
 * calling the server directly with the stored token.
 */
package com.zalvavex.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvavex.scooter.activity.AboutActivity;
import com.zalvavex.scooter.activity.MyEquipmentActivity;
import com.zalvavex.scooter.activity.SettingActivity;
import com.zalvavex.scooter.activity.WebActivity;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.fragment.MineFragment;
import com.zalvavex.scooter.receiver.NotifyUserReceiver;
import com.zalvavex.scooter.util.PhotoUtil;
import com.zalvavex.scooter.view.button.SwitchButton;
import com.zalvavex.xianping.R;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Context context;
	/**
	 * Set by mineTab, by the chat tests and by updateDialogFor; it stays null in tests that build
	 * their activities directly, and then tearDown skips it.
	 */
	private ActivityController<Activity> controller;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		Host.prepare();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			Host.end(controller);
		}
	}

	private Activity mineTab() throws Exception {
		// Turns off the update check, so no update dialog comes up at launch and covers the tab.
		PreferenceUtil.setBoolean(context, "auto_check_update", false);
		controller = Host.launch();
		controller.get().findViewById(R.id.mine_layout).performClick();
		// Runs the fragment switch the click queued, so the tab's views exist before the test
		// returns.
		Host.idle();
		return controller.get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static JSONObject profile(String token) throws Exception {
		// Reads the profile as the server stores it, independent of what the screen shows.
		return Host.call("method", "listUserInfo", "msgToken", token).getJSONObject("result");
	}

	private static boolean saved() {
		return "Saved".equals(ShadowToast.getTextOfLatestToast());
	}

	/** Types value into the row's input dialog; returns the toast that follows. */
	private String input(Activity activity, int row, String value) throws Exception {
		// Reset so that a toast from an earlier edit is not returned as this one's.
		ShadowToast.reset();
		activity.findViewById(row).performClick();
		// The row's click opens an input dialog, which is the latest dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text_input)).setText(value);
		dialog.findViewById(R.id.btn_ok).performClick();
		// Waits up to 10 s for any toast; if none comes, the method returns null.
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void profileIsShownEditedAndShownAgainAfterARestart() throws Exception {
		// Creates an account on the server and stores its token, so the app starts logged in.
		String token = Host.loggedIn();
		// Set on the server before launch, so the name can only reach the tab by being fetched.
		Host.call("method", "editUserInfo", "msgToken", token, "nickName", "Lee");
		Activity activity = mineTab();
		assertTrue(Host.waitFor(() -> "Lee".equals(text(activity, R.id.text_user_name)), 10000));

		assertEquals("Saved", input(activity, R.id.layout_user_name, "Wang"));
		assertEquals("Saved", input(activity, R.id.layout_user_autograph, "Rides every day"));
		ShadowToast.reset();
		activity.findViewById(R.id.layout_user_sex).performClick();
		ListView sexes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.unit_listview);
		// Position 1 in the list is the choice the server later stores as "Female".
		sexes.performItemClick(null, 1, 1);
		assertTrue(Host.waitFor(ProfileTest::saved, 10000));

		ShadowToast.reset();
		activity.findViewById(R.id.layout_user_age).performClick();
		Host.idle();
		// The date picker is a support fragment, found by its tag after the idle has committed it.
		DialogFragment picker = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
		Calendar now = Calendar.getInstance();
		((DatePicker) picker.getView().findViewById(R.id.datePicker)).updateDate(now.get(Calendar.YEAR) - 30, 0, 1);
		picker.getView().findViewById(R.id.okButton).performClick();
		assertTrue(Host.waitFor(ProfileTest::saved, 10000));
		assertEquals("30", text(activity, R.id.text_user_age));

		// the edits show again when the profile's view is made anew
		android.app.Fragment mine = activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
		// Detaching and attaching rebuilds the fragment's view, so the name must come back from
		// saved data rather than from the old view.
		activity.getFragmentManager().beginTransaction().detach(mine).commitNow();
		activity.getFragmentManager().beginTransaction().attach(mine).commitNow();
		assertTrue(Host.waitFor(() -> "Wang".equals(text(activity, R.id.text_user_name)), 10000));

		JSONObject saved = profile(token);
		assertEquals("Wang", saved.getString("nickName"));
		assertEquals("Rides every day", saved.getString("intro"));
		assertEquals("Female", saved.getString("gender"));
		assertEquals("30", saved.getString("age"));

		Host.end(controller);
		// prepare restores GVariable and rebinds the services, as a new process would, so the
		// values shown next have to come from the server.
		Host.prepare();
		Activity again = mineTab();
		assertTrue(Host.waitFor(() -> "Wang".equals(text(again, R.id.text_user_name)), 10000));
		assertEquals("Rides every day", text(again, R.id.text_user_autograph));
		assertEquals("Female", text(again, R.id.text_user_sex));
		assertEquals("30", text(again, R.id.text_user_age));
		assertEquals(View.VISIBLE, again.findViewById(R.id.unit_user_age).getVisibility());
	}

	@Test
	public void ageCountsOnlyWholeYearsByMonth() throws Exception {
		Host.loggedIn();
		Activity activity = mineTab();
		Calendar now = Calendar.getInstance();
		// Each pair is a birth month and the expected age for a birth year 20 years back. In May
		// (4) the pairs are {4,20} and {5,19}, because June has not yet been reached. In December
		// (11) the next month wraps to January (0), which has passed, so both pairs expect 20.
		int[][] cases = { { now.get(Calendar.MONTH), 20 }, { (now.get(Calendar.MONTH) + 1) % 12, now.get(Calendar.MONTH) == 11 ? 20 : 19 } };
		for (int[] c : cases) {
			activity.findViewById(R.id.layout_user_age).performClick();
			Host.idle();
			DialogFragment picker = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
			((DatePicker) picker.getView().findViewById(R.id.datePicker)).updateDate(now.get(Calendar.YEAR) - 20, c[0], 1);
			ShadowToast.reset();
			picker.getView().findViewById(R.id.okButton).performClick();
			assertTrue(Host.waitFor(ProfileTest::saved, 10000));
			assertEquals(String.valueOf(c[1]), text(activity, R.id.text_user_age));
		}
	}

	@Test
	public void profileEditsNeedAnAccountAndShowTheServersError() throws Exception {
		Activity activity = mineTab();
		// With no token the edit stops with the app's own login prompt.
		assertEquals(context.getString(R.string.activity_plogin), input(activity, R.id.layout_user_name, "Wang"));
		// The server knows no such token, so the toast carries the server's error text.
		PreferenceUtil.setString(context, "key_token", "expired");
		assertEquals("Please log in again", input(activity, R.id.layout_user_autograph, "x"));
	}

	private Bitmap picture(int size) {
		return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void cameraPhotoIsCroppedSavedUploadedAndComesBackAsTheAvatar() throws Exception {
		String token = Host.loggedIn();
		Activity activity = mineTab();
		activity.findViewById(R.id.layout_user_photo).performClick();
		// The photo row opens the sliding picker for the two sources.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.upSlidingDrawer).getVisibility());
		activity.findViewById(R.id.layout_photo_by_phone_taken_container).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data, because the app reads the picture from its own file.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera result must lead straight to a crop request.
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// a crop that brings no picture changes nothing
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// A null tag means no file was saved for the empty crop.
		assertNull(((ImageView) activity.findViewById(R.id.user_photo)).getTag());
		Bitmap cropped = picture(80);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		ImageView photo = (ImageView) activity.findViewById(R.id.user_photo);
		assertEquals(cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		// The tag holds the file the cropped picture was written to.
		assertTrue(((File) photo.getTag()).exists());
		// Polls the server's profile until the upload has set userImg; a failed call counts as not
		// yet.
		assertTrue(Host.waitFor(() -> { try { return !profile(token).getString("userImg").isEmpty(); } catch (Exception e) { return false; } }, 10000));

		Host.end(controller);
		Host.prepare();
		Activity again = mineTab();
		ImageView avatar = (ImageView) again.findViewById(R.id.user_photo);
		// After a restart, the avatar must be fetched again, and its 80 px width shows it is the
		// uploaded picture.
		assertTrue(Host.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 80, 10000));
	}

	@Test
	public void takingAPhotoWithoutStorageOnlySaysSo() throws Exception {
		// The static path is saved and restored in finally, so later tests keep a working photo
		// folder.
		String path = PhotoUtil.photoPath;
		PhotoUtil.photoPath = null;
		try {
			Activity activity = mineTab();
			activity.findViewById(R.id.layout_user_photo).performClick();
			activity.findViewById(R.id.layout_photo_by_phone_taken_container).performClick();
			assertEquals(context.getString(R.string.activity_nosdcard), ShadowToast.getTextOfLatestToast());
			// No camera is started when there is nowhere to store the photo.
			assertNull(shadowOf(activity).getNextStartedActivityForResult());
		} finally {
			PhotoUtil.photoPath = path;
		}
	}

	@Test
	public void albumPhotoIsCroppedShownAndSaved() throws Exception {
		Host.loggedIn();
		Activity activity = mineTab();
		activity.findViewById(R.id.layout_user_photo).performClick();
		activity.findViewById(R.id.layout_photo_by_album_taken_container).performClick();
		Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album result hands over a media content URI, which the app then passes to the crop
		// request.
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The crop is asked for a 100 px wide output.
		assertEquals(100, crop.getIntExtra("outputX", 0));
		Bitmap cropped = picture(100);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ImageView photo = (ImageView) activity.findViewById(R.id.user_photo);
		assertEquals(cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		// The saved picture always goes under the same name in the photo folder.
		assertEquals(new File(PhotoUtil.photoPath, "user_photo.png"), photo.getTag());
		assertTrue(((File) photo.getTag()).exists());
	}

	@Test
	public void chatScrollsLoadsThePageAndSendsTypedWords() throws Exception {
		String token = Host.loggedIn();
		PreferenceUtil.setBoolean(context, "auto_check_update", false);
		controller = Host.launch();
		Activity activity = controller.get();
		activity.findViewById(R.id.message_layout).performClick();
		// A condition that never holds just lets 500 ms pass on the looper and on other threads.
		Host.waitFor(() -> false, 500);
		// The page URL carries the stored token as its last parameter.
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview_content_webview)).getLastLoadedUrl().endsWith("&msgToken=" + token));
		TextView first = (TextView) activity.findViewById(R.id.text_chart_1);
		float before = first.getTranslationY();
		Host.waitFor(() -> false, 300);
		// A smaller translation after 300 ms shows the chat lines are moving upward.
		assertTrue(first.getTranslationY() < before);

		EditText input = (EditText) activity.findViewById(R.id.edit_text_input);
		// A send with empty input must send nothing, which the count below confirms.
		activity.findViewById(R.id.btn_send).performClick();
		input.setText("Hello riders");
		activity.findViewById(R.id.btn_send).performClick();
		// A successful send clears the input.
		assertEquals("", input.getText().toString());
		assertTrue(Host.waitFor(() -> { try { return Host.serverLog().contains(": Hello riders"); } catch (Exception e) { return false; } }, 10000));
		// Counts the occurrences: with limit -1, trailing empty parts are kept, so n occurrences
		// give n + 1 parts even at the log's end; exactly one occurrence means one message was
		// sent.
		assertEquals(1, Host.serverLog().split(": Hello riders", -1).length - 1);
	}

	@Test
	public void chatPageGetsTheTokenEncoded() throws Exception {
		// A token with +, / and = shows that URL encoding is applied; they must arrive as %2B, %2F
		// and %3D.
		PreferenceUtil.setString(context, "key_token", "k+y/z=");
		PreferenceUtil.setBoolean(context, "auto_check_update", false);
		controller = Host.launch();
		controller.get().findViewById(R.id.message_layout).performClick();
		Host.idle();
		assertTrue(shadowOf((WebView) controller.get().findViewById(R.id.webview_content_webview)).getLastLoadedUrl().endsWith("&msgToken=k%2By%2Fz%3D"));
	}

	@Test
	public void equipmentRowsOpenTheirPages() throws Exception {
		Activity equipment = Robolectric.buildActivity(MyEquipmentActivity.class).setup().get();
		equipment.findViewById(R.id.layout_paobuji).performClick();
		Intent open = shadowOf(equipment).getNextStartedActivity();
		// WebActivity is built from the intent the row started, so the title and URL come from
		// that intent's extras.
		Activity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
		assertEquals(context.getString(R.string.activity_treadmill), text(web, R.id.title_text));
		assertEquals("http://www.vendor.example/znpbj/700.jhtml", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// The back button finishes the page.
		web.findViewById(R.id.button_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void settingsKeepTheirSwitchesAndAboutShowsTheVersion() throws Exception {
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SwitchButton update = (SwitchButton) setting.findViewById(R.id.update_app_button);
		SwitchButton remember = (SwitchButton) setting.findViewById(R.id.remember_password_button);
		// The defaults are update check on and remember password off.
		assertTrue(update.isChecked());
		assertFalse(remember.isChecked());
		update.performClick();
		remember.performClick();
		// A new settings screen reads back the flipped values, so each click was saved at once.
		Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((SwitchButton) again.findViewById(R.id.update_app_button)).isChecked());
		assertTrue(((SwitchButton) again.findViewById(R.id.remember_password_button)).isChecked());
		// The notify switch was not touched, so it still shows its default of on.
		assertTrue(((SwitchButton) again.findViewById(R.id.message_notify_button)).isChecked());

		again.findViewById(R.id.layout_about_us).performClick();
		Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		assertEquals("Version 1.0", text(about, R.id.app_version));
	}

	/** Starts the app as version versionCode; returns the update dialog it shows, if any. */
	private AlertDialog updateDialogFor(int versionCode) throws Exception {
		// Changes the package info that the app reads at launch, so the update check sees this
		// version code.
		PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
		info.versionCode = versionCode;
		controller = Host.launch();
		// Waits 10 s when an update is expected, since the server's latest is version 3; otherwise
		// 2 s suffices to see that none comes.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, versionCode < 3 ? 10000 : 2000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Host.end(controller);
		// Ended here, so it is nulled to keep tearDown from ending it twice.
		controller = null;
		// Reset so the next call cannot find this dialog.
		ShadowAlertDialog.reset();
		return dialog;
	}

	@Test
	public void updateCheckAtStartOffersNewerVersionsForcedOrNot() throws Exception {
		// Version 1 is below the server's forced limit of 2, so the dialog cannot be cancelled and
		// has no negative button.
		AlertDialog forced = updateDialogFor(1);
		assertNotNull(forced);
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals("Version 3 is out", shadowOf(forced).getMessage().toString());

		// Version 2 is not forced, so the dialog can be dismissed or declined.
		AlertDialog recommended = updateDialogFor(2);
		assertTrue(shadowOf(recommended).isCancelable());
		assertEquals(View.VISIBLE, recommended.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		recommended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Version 3 is the latest, so no dialog appears.
		assertNull(updateDialogFor(3));
		PreferenceUtil.setBoolean(context, "auto_check_update", false);
		// With the check turned off, even a forced update shows nothing.
		assertNull(updateDialogFor(1));
	}

	@Test
	public void notifyBroadcastPostsANotificationOnlyWhenTheSwitchIsOn() throws Exception {
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The switch starts on, so this first click turns notifications off.
		setting.findViewById(R.id.message_notify_button).performClick();
		context.sendBroadcast(new Intent(NotifyUserReceiver.NOTIFY).setPackage(context.getPackageName()));
		Host.idle();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		setting.findViewById(R.id.message_notify_button).performClick();
		context.sendBroadcast(new Intent(NotifyUserReceiver.NOTIFY).setPackage(context.getPackageName()));
		Host.idle();
		// One notification appears once the switch is back on.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		assertEquals(context.getString(R.string.notify_use_content),
				shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
	}
}
