/*
 * Starts the app the way the launcher does and checks the first-run consent flow while offline.
 * launch() resolves the package's launch intent to its activity class and builds that activity
 * with the intent. The test expects Aviso to show a non-cancelable consent dialog whose neutral
 * button clears isFirstRun and opens Principal, and a second launch to go to Principal with no
 * consent dialog.
 */
package com.belrolia.prank.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The app starts from its launcher intent and asks for consent once. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The cast assumes the launch component is an Activity; Class.forName throws if the name
	 * cannot be loaded. Passing the intent gives the activity the launcher's action and category.
	 */
	@SuppressWarnings("unchecked")
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void launcherAsksConsentOnceThenOpensPrincipalOffline() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Offline, so interstitial loads fail rather than load.
		AdsTest.goOffline();

		Activity aviso = launch();
		assertTrue(aviso instanceof Aviso);
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cookies", shadowOf(consent).getTitle().toString());
		assertFalse(shadowOf(consent).isCancelable());
		// Until consent is given, no other screen is started.
		assertNull(shadowOf(aviso).getNextStartedActivity());

		consent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AvisoTest.assertOpens(aviso, Principal.class);
		assertTrue(aviso.isFinishing());

		// Clearing the recorded dialogs means the latest one after the second launch comes from
		// that launch, and it must be a ProgressDialog rather than a consent prompt.
		ShadowDialog.reset();
		Activity again = launch();
		AvisoTest.assertOpens(again, Principal.class);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}
}
