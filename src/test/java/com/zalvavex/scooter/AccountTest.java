/*
 * Robolectric tests that drive the account screens through their views against the server Host
 * starts. Registration, login, password change, password retrieval and logout are all covered.
 * Each test starts or reuses the server and resets app state first. Helpers type into fields,
 * click, and poll with Host.waitFor, because server replies arrive on other threads. A non-empty
 * key_token preference stands for being logged in. Phone numbers and mail addresses come from one
 * shared counter so that accounts never collide on a server that outlives a test.
 */
package com.zalvavex.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zalvavex.scooter.activity.LoginActivity;
import com.zalvavex.scooter.activity.MainActivity_New;
import com.zalvavex.scooter.activity.ModifyPasswordActivity;
import com.zalvavex.scooter.activity.RegisterEnActivity;
import com.zalvavex.scooter.activity.RegisterZhActivity;
import com.zalvavex.scooter.activity.RetrievePasswordEnActivity;
import com.zalvavex.scooter.activity.RetrievePasswordZhActivity;
import com.zalvavex.scooter.activity.SettingActivity;
import com.zalvavex.scooter.db.PreferenceUtil;
import com.zalvavex.scooter.dialog.LoadingDialog;
import com.zalvavex.scooter.dialog.LoginDialog;
import com.zalvavex.scooter.fragment.PositionGoogleFragment;
import com.zalvavex.xianping.R;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Seeded from the clock so reruns against a server that is still running get new numbers; for
	 * example, a seed of 12345678 makes the first phone 13912345679. incrementAndGet keeps numbers
	 * unique within the JVM.
	 */
	private static final AtomicLong next = new AtomicLong(System.currentTimeMillis() % 100000000L);
	private Context context;

	@Before
	public void setUp() throws Exception {
		// startServer returns at once when app.server is already set, so only the first test pays
		// for starting it; prepare then restores GVariable and rebinds the services for this test.
		Host.startServer();
		Host.prepare();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Throws ClassCastException if the id is not an EditText in this layout.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String token() {
		// The empty default lets callers test isEmpty() for the logged-out case.
		return PreferenceUtil.getString(context, "key_token", "");
	}

	private boolean toastIs(int resId) {
		// False when no toast was shown, since equals(null) is false.
		return context.getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	/** Registers on the zh screen with the code the SMS brings; returns the phone number. */
	private String registerZh(String password) throws Exception {
		String phone = "139" + next.incrementAndGet();
		ActivityController<RegisterZhActivity> controller = Robolectric.buildActivity(RegisterZhActivity.class).setup();
		Activity register = controller.get();
		type(register, R.id.register_phone, phone);
		register.findViewById(R.id.get_verifycode_btn).performClick();
		// Right after the click the button must be disabled, because the resend countdown is
		// running.
		assertFalse(register.findViewById(R.id.get_verifycode_btn).isEnabled());
		// Polls the server's log for up to 10 s until it records an SMS to this phone.
		assertTrue(Host.waitFor(() -> smsCode(phone) != null, 10000));
		type(register, R.id.register_verifycode, smsCode(phone));
		type(register, R.id.register_password, password);
		type(register, R.id.register_password_two, password);
		register.findViewById(R.id.register_btn).performClick();
		// Finishing the screen is the only sign the registration succeeded.
		assertTrue(Host.waitFor(register::isFinishing, 10000));
		// destroyed as the finished screen would be, which ends its countdown
		Host.end(controller);
		// A successful registration also logs in, so the token is already stored.
		assertFalse(token().isEmpty());
		return phone;
	}

	/** The code the SMS brought, once the screen has had the server's reply too. */
	private static String smsCode(String phone) {
		try {
			// Throws while the log file does not exist yet; the catch below turns that into "no
			// code".
			String code = Host.smsCode(phone);
			if (code != null) {
				// Advances time about one second, so the screen has handled the server's reply
				// before the code is typed.
				Host.waitFor(() -> false, 1000);
			}
			return code;
		} catch (Exception e) {
			return null;
		}
	}

	/** Logs in on the login screen; returns the screen it leads to, or null when it stays. */
	private Intent logIn(String account, String password) throws Exception {
		// Clearing the token first means the wait below can only end on a token from this login.
		PreferenceUtil.setString(context, "key_token", "");
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		type(login.get(), R.id.login_telephone, account);
		type(login.get(), R.id.login_password, password);
		// Without the reset, a toast from an earlier step would end the wait at once.
		ShadowToast.reset();
		login.get().findViewById(R.id.login_btn).performClick();
		// The result is ignored; on timeout the method goes on and reports whatever screen was
		// started.
		Host.waitFor(() -> !token().isEmpty() || ShadowToast.getTextOfLatestToast() != null, 10000);
		// Null when the login started nothing, which is how a refused login shows.
		Intent next = shadowOf(login.get()).getNextStartedActivity();
		if (next != null) {
			// A login that leads on must also close the login screen.
			assertTrue(login.get().isFinishing());
		}
		return next;
	}

	@Test
	public void registerByPhoneThenLogInOpensTheTabsThatNeedAnAccount() throws Exception {
		String phone = registerZh("secret1");
		Intent main = logIn(phone, "secret1");
		assertEquals(MainActivity_New.class.getName(), main.getComponent().getClassName());
		assertFalse(token().isEmpty());

		ActivityController<MainActivity_New> controller = Robolectric.buildActivity(MainActivity_New.class, main).setup();
		MainActivity_New activity = controller.get();
		activity.findViewById(R.id.position_layout).performClick();
		Host.idle();
		// A null here shows the position tab did not redirect to the login screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PositionGoogleFragment && f.isVisible()));
		activity.findViewById(R.id.message_layout).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		Host.end((ActivityController) controller);
	}

	@Test
	public void tabsNeedingAnAccountOpenTheLoginScreenWithoutOne() throws Exception {
		ActivityController<Activity> controller = Host.launch();
		controller.get().findViewById(R.id.message_layout).performClick();
		// With no token, the message tab starts LoginActivity instead of showing its page.
		assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		Host.end(controller);
	}

	@Test
	public void wrongCodeWrongPasswordAndEmptyFieldsAreRefused() throws Exception {
		String phone = "138" + next.incrementAndGet();
		ActivityController<RegisterZhActivity> controller = Robolectric.buildActivity(RegisterZhActivity.class).setup();
		Activity register = controller.get();
		type(register, R.id.register_phone, phone);
		register.findViewById(R.id.get_verifycode_btn).performClick();
		assertTrue(Host.waitFor(() -> smsCode(phone) != null, 10000));
		// The "x" prefix makes the code surely wrong while keeping the real digits.
		type(register, R.id.register_verifycode, "x" + smsCode(phone));
		type(register, R.id.register_password, "secret1");
		type(register, R.id.register_password_two, "secret1");
		register.findViewById(R.id.register_btn).performClick();
		// Checked with no wait, so this refusal's toast must already be shown when the click
		// returns.
		assertTrue(toastIs(R.string.activity_verificationfail));
		Host.end(controller);
		// The phone never got an account, so the server answers with its own text.
		assertNull(logIn(phone, "secret1"));
		assertEquals("Unknown account", ShadowToast.getTextOfLatestToast());

		String known = registerZh("secret1");
		assertNull(logIn(known, "secret2"));
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		// Still empty because logIn cleared it and the wrong password stored nothing.
		assertTrue(token().isEmpty());

		// Empty fields are refused with app strings; an empty account gives the mail prompt even
		// on a phone login.
		assertNull(logIn(known, ""));
		assertTrue(toastIs(R.string.activity_enterpassword));
		assertNull(logIn("", "secret1"));
		assertTrue(toastIs(R.string.activity_entermail));
	}

	@Test
	public void registerByMailChangePasswordAndLogInWithTheNewOne() throws Exception {
		String email = "rider" + next.incrementAndGet() + "@example.org";
		Activity register = Robolectric.buildActivity(RegisterEnActivity.class).setup().get();
		// Clicking with every field empty must be refused first.
		register.findViewById(R.id.register_btn).performClick();
		assertTrue(toastIs(R.string.activity_entermail));
		type(register, R.id.register_email, email);
		type(register, R.id.register_password, "first1");
		type(register, R.id.register_password_two, "first1");
		register.findViewById(R.id.register_btn).performClick();
		assertTrue(Host.waitFor(register::isFinishing, 10000));
		assertFalse(token().isEmpty());

		Activity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		type(modify, R.id.old_password, "wrong1");
		type(modify, R.id.new_password, "second2");
		modify.findViewById(R.id.submit_button).performClick();
		// This toast text comes from the server's reply, so it is awaited instead of checked at
		// once.
		assertTrue(Host.waitFor(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()), 10000));
		type(modify, R.id.old_password, "first1");
		modify.findViewById(R.id.submit_button).performClick();
		assertTrue(Host.waitFor(modify::isFinishing, 10000));
		// not asked to remember it, the app keeps no password
		assertEquals("", PreferenceUtil.getString(context, "user_password", ""));

		// Null proves the old password is gone from the server.
		assertNull(logIn(email, "first1"));
		assertNotNull(logIn(email, "second2"));
	}

	@Test
	public void rememberedPasswordIsFilledIn() throws Exception {
		String phone = registerZh("secret1");
		// Set before logging in, so the login itself stores the account and password.
		PreferenceUtil.setBoolean(context, "is_remember_password", true);
		assertNotNull(logIn(phone, "secret1"));
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A fresh login screen reads them back into its fields.
		assertEquals(phone, ((EditText) login.findViewById(R.id.login_telephone)).getText().toString());
		assertEquals("secret1", ((EditText) login.findViewById(R.id.login_password)).getText().toString());

		// a changed password is remembered in its place
		Activity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		type(modify, R.id.old_password, "secret1");
		type(modify, R.id.new_password, "secret2");
		modify.findViewById(R.id.submit_button).performClick();
		assertTrue(Host.waitFor(modify::isFinishing, 10000));
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("secret2", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
	}

	@Test
	public void progressDialogsCountAsClosedOnceDismissed() {
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		for (Dialog dialog : new Dialog[] { new LoadingDialog(activity), new LoginDialog(activity) }) {
			dialog.show();
			// Checked for each of the two dialog types in turn.
			assertTrue(dialog.isShowing());
			dialog.dismiss();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void retrievePasswordByPhoneAndByMail() throws Exception {
		String phone = registerZh("secret1");
		ActivityController<RetrievePasswordZhActivity> controller = Robolectric.buildActivity(RetrievePasswordZhActivity.class).setup();
		Activity retrieve = controller.get();
		type(retrieve, R.id.retrieve_phone, phone);
		// The code left by registration; it is never null here because registerZh already waited
		// for it.
		String before = Host.smsCode(phone);
		retrieve.findViewById(R.id.get_verifycode_btn).performClick();
		// Waiting for a code other than the registration one makes sure it is the retrieval SMS.
		assertTrue(Host.waitFor(() -> !before.equals(smsCode(phone)), 10000));
		type(retrieve, R.id.retrieve_verifycode, smsCode(phone));
		type(retrieve, R.id.retrieve_password, "newpass");
		retrieve.findViewById(R.id.retrieve_btn).performClick();
		assertTrue(Host.waitFor(retrieve::isFinishing, 10000));
		Host.end(controller);
		assertNotNull(logIn(phone, "newpass"));

		Activity mail = Robolectric.buildActivity(RetrievePasswordEnActivity.class).setup().get();
		type(mail, R.id.retrieve_email, "nobody@example.org");
		mail.findViewById(R.id.retrieve_btn).performClick();
		// An address with no account must be refused by the server, and the screen must stay open.
		assertTrue(Host.waitFor(() -> "Unknown account".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(mail.isFinishing());
		String email = "mail" + next.incrementAndGet() + "@example.org";
		// Registers straight on the server, so the app's stored token is not touched.
		Host.call("method", "register", "email", email, "password", "old123");
		type(mail, R.id.retrieve_email, email);
		mail.findViewById(R.id.retrieve_btn).performClick();
		assertTrue(Host.waitFor(mail::isFinishing, 10000));
		assertEquals("A new password has been sent to " + email, ShadowToast.getTextOfLatestToast());
		// Null shows the mailed reset replaced the old password.
		assertNull(logIn(email, "old123"));
	}

	@Test
	public void logoutLeavesOnlyTheLoginScreen() throws Exception {
		String phone = registerZh("secret1");
		assertNotNull(logIn(phone, "secret1"));
		// Opened so the test can see that logout finishes other screens as well, not just the
		// settings screen.
		Activity other = Robolectric.buildActivity(RegisterEnActivity.class).setup().get();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.logout_button).performClick();
		assertTrue(other.isFinishing());
		assertTrue(setting.isFinishing());
		assertTrue(token().isEmpty());
		// After logout the only screen started is the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}
}
