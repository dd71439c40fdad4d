package com.zalvavex.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalvavex.scooter.activity.MainActivity_New;
import com.zalvavex.xianping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ActivityController<Activity> controller;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		Host.prepare();
	}

	@After
	public void tearDown() throws Exception {
		Host.end(controller);
	}

	@Test
	public void launcherShowsTheDashboardDisconnected() throws Exception {
		controller = Host.launch();
		Activity activity = controller.get();
		assertTrue(activity instanceof MainActivity_New);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_port).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_land).getVisibility());
		assertEquals("Disconnected", ((TextView) activity.findViewById(R.id.connect_state_port)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom).getVisibility());
	}
}
