package com.zalvavex.scooter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;

import com.zalvavex.scooter.config.GVariable;
import com.zalvavex.scooter.service.BluetoothScooterService;
import com.zalvavex.scooter.service.TravelGoogleRecordService;
import com.zalvavex.scooter.service.TravelRecordService;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part that Robolectric leaves out: the device has BLE and grants the app's
 * permissions, a bindService creates the bound service, and the stub server runs on this machine.
 */
public class Host {

	public static BluetoothScooterService scooterService;
	public static TravelRecordService travelService;
	public static TravelGoogleRecordService travelGoogleService;
	private static Process server;

	/** Starts the stub server once for this JVM, unless app.server is given, and points the app at it. */
	public static synchronized void startServer() throws Exception {
		if (System.getProperty("app.server") != null) {
			return;
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// latest version 3, forced below version 2: the app (version 1) is told to update
		server = new ProcessBuilder("java", "stubs/server/AppServer.java", String.valueOf(port), "3", "2")
				.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
				System.setProperty("app.server", "http://127.0.0.1:" + port + "/");
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("stub server did not start");
	}

	private static final java.util.Map<Class<?>, java.util.Map<java.lang.reflect.Field, Object>> initialState = new java.util.HashMap<>();

	/**
	 * A new process: GVariable's values as they start, and no link to a scooter. The first call
	 * in a sandbox, before any screen ran, notes the values as they start.
	 */
	private static void resetState() throws Exception {
		if (GVariable.task_isStart) {
			GVariable.stopTask();
		}
		java.util.Map<java.lang.reflect.Field, Object> initial = initialState.get(GVariable.class);
		if (initial == null) {
			initial = new java.util.HashMap<>();
			for (java.lang.reflect.Field field : GVariable.class.getFields()) {
				Object value = field.get(null);
				if (!java.lang.reflect.Modifier.isFinal(field.getModifiers())
						&& (value == null || value instanceof Number || value instanceof Boolean || value instanceof String)) {
					initial.put(field, value);
				}
			}
			initialState.put(GVariable.class, initial);
		}
		for (java.util.Map.Entry<java.lang.reflect.Field, Object> entry : initial.entrySet()) {
			entry.getKey().set(null, entry.getValue());
		}
		GVariable.activityList.clear();
		GVariable.commandList.clear();
		GVariable.positions.setLength(0);
		BluetoothScooterService.mBluetoothGatt = null;
	}

	public static void prepare() throws Exception {
		resetState();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		android.location.LocationManager locationManager = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLocationEnabled(true);
		shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
		scooterService = bind(BluetoothScooterService.class);
		// the app binds the travel service of its language (MainActivity_New.onCreate)
		if (HkApplication.application.isZh()) {
			travelService = bind(TravelRecordService.class);
		} else {
			travelGoogleService = bind(TravelGoogleRecordService.class);
		}
	}

	private static <T extends Service> T bind(Class<T> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, type);
		T service = Robolectric.buildService(type, intent).create().get();
		IBinder binder = service.onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
		return service;
	}

	/** Starts the manifest's launcher activity, as the launcher does. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, launch);
		controller.setup();
		idle();
		return controller;
	}

	/** Ends the activity as the process would end it. */
	public static void end(ActivityController<? extends Activity> controller) throws Exception {
		idle();
		controller.pause().stop().destroy();
		idle();
	}

	/** What the stub server printed: the texts, mails and chat words it would send on. */
	public static String serverLog() throws Exception {
		return new String(java.nio.file.Files.readAllBytes(new File("target/stub-server.log").toPath()), java.nio.charset.StandardCharsets.UTF_8);
	}

	/** The last SMS code the stub server sent to this phone, as the phone would show it. */
	public static String smsCode(String phone) throws Exception {
		String code = null;
		for (String line : serverLog().split("\n")) {
			if (line.startsWith("SMS to " + phone + ": ")) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	/** Calls the stub server directly, as another client would, with a POST; returns its reply. */
	public static org.json.JSONObject call(String... keyValue) throws Exception {
		StringBuilder body = new StringBuilder("requestId=1");
		for (int i = 0; i < keyValue.length; i += 2) {
			body.append('&').append(keyValue[i]).append('=').append(java.net.URLEncoder.encode(keyValue[i + 1], "UTF-8"));
		}
		java.net.URLConnection connection = new java.net.URL(System.getProperty("app.server") + "client/electrombile/app.do").openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		try (java.io.InputStream in = connection.getInputStream()) {
			return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
		}
	}

	/** A new account on the server, logged in on this device; returns its token. */
	public static String loggedIn() throws Exception {
		String token = call("method", "register", "email", "rider" + System.nanoTime() + "@example.org", "password", "secret1")
				.getJSONObject("result").getString("msgToken");
		com.zalvavex.scooter.db.PreferenceUtil.setString(RuntimeEnvironment.getApplication(), "key_token", token);
		return token;
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass, on the main looper and for threads, until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}
}
