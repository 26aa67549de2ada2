/*
 * Checks how Aviso reads its settings record, copies the ad codes it holds into its static fields
 * and decides whether to show a notice before moving on to Principal. setUp points the property
 * parse.records.dir at a fresh temporary folder, where the query looks for Aviso/<objectId>.json,
 * marks the install as past its first run and resets the ad codes. launch() then writes or deletes
 * the record, builds Aviso and idles the looper so the query's posted answer arrives before any
 * assertion.
 */
package com.belrolia.prank.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The remote settings, read through the Parse stand-in, and the notice. */
@RunWith(RobolectricTestRunner.class)
public class AvisoTest {
	/**
	 * Each test gets its own folder, removed afterwards, so a record written by one test is never
	 * read by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File record;

	@Before
	public void setUp() {
		// The query reads this property when its posted read runs; if it were unset the read would
		// throw and the callback would get OBJECT_NOT_FOUND.
		System.setProperty("parse.records.dir", folder.getRoot().getPath());
		record = new File(new File(folder.getRoot(), "Aviso"), "llNpCQesFs.json");
		// commit() writes at once, so Aviso sees isFirstRun false when it is built and skips the
		// consent prompt that LaunchTest checks.
		RuntimeEnvironment.getApplication().getSharedPreferences("localPreferences", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirstRun", false).commit();
		// Known codes let the no-notice test check that a record without codes leaves them as they
		// were.
		AdsTest.codes("a", "a", "t");
	}

	/**
	 * null deletes the record, so the read fails and the callback gets OBJECT_NOT_FOUND; otherwise
	 * mkdirs creates the class folder on first use and the JSON is written as UTF-8.
	 */
	private Aviso launch(String json) throws Exception {
		if (json == null) {
			record.delete();
		} else {
			record.getParentFile().mkdirs();
			Files.write(record.toPath(), json.getBytes(StandardCharsets.UTF_8));
		}
		Aviso aviso = Robolectric.buildActivity(Aviso.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return aviso;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so two calls in a row check two
	 * separate starts; if nothing was started, next is null and the call fails with a
	 * NullPointerException.
	 */
	static void assertOpens(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void matchingNoticeShowsOncePerInstallAndItsOkOpensTheUrl() throws Exception {
		// The country list contains "en", which matches the default English locale, so this active
		// notice applies; type "1" is expected to give the "Oops" title.
		String json = "{\"Activo\":true,\"Pais\":\"xx,en\",\"Tipoaviso\":\"1\",\"Url\":\"market://details?id=x\","
				+ "\"Interstitial\":\"s\",\"Banner\":\"s\",\"Interstitialsec\":\"s\"}";
		Aviso aviso = launch(json);
		assertEquals("s", Aviso.interstitialAdId);
		assertEquals("s", Aviso.bannerAdId);
		assertEquals("s", Aviso.secondInterstitialAdId);
		assertEquals("Oops", text(aviso, R.id.titulo));
		assertTrue(text(aviso, R.id.contenido).startsWith("There is a new version"));
		// While the notice is showing, nothing has been started yet.
		assertNull(shadowOf(aviso).getNextStartedActivity());

		aviso.findViewById(R.id.ok).performClick();
		Intent view = shadowOf(aviso).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=x", view.getDataString());
		// Returning from the market with RESULT_OK is expected to move on to Principal.
		shadowOf(aviso).receiveResult(view, Activity.RESULT_OK, null);
		assertOpens(aviso, Principal.class);

		// A second launch with the same record skips the notice and goes straight to Principal.
		assertOpens(launch(json), Principal.class);
	}

	@Test
	public void okOnANoticeWithoutAUrlGoesOnToPrincipal() throws Exception {
		// checkActivities(true) makes startActivity throw when no activity resolves the intent;
		// with no Url in the record, OK must still start Principal.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Aviso aviso = launch("{\"Activo\":true,\"Pais\":\"todos\",\"Tipoaviso\":\"2\"}");
		aviso.findViewById(R.id.ok).performClick();
		assertOpens(aviso, Principal.class);
	}

	@Test
	@Config(qualifiers = "es")
	public void noticeSpeaksTheLocaleAndItsCloseButtonComesAfterTwoSeconds() throws Exception {
		// Under the "es" qualifier the title stays "Stop" while the body text is Spanish.
		Aviso aviso = launch("{\"Activo\":true,\"Pais\":\"todos\",\"Tipoaviso\":\"2\"}");
		assertEquals("Stop", text(aviso, R.id.titulo));
		assertTrue(text(aviso, R.id.contenido).startsWith("Tú necesitas descargar"));
		View close = aviso.findViewById(R.id.button_close);
		assertEquals(View.GONE, close.getVisibility());

		// The close button stays GONE until 2 s of looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertOpens(aviso, Principal.class);
	}

	@Test
	public void settingsWithoutAMatchingActiveNoticeGoToPrincipal() throws Exception {
		// Each record must send Aviso straight to Principal without changing the codes from setUp:
		// a list without the locale, an empty list, a record without Activo, and no record at all.
		String[] records = {
				"{\"Activo\":true,\"Pais\":\"fr,de\"}",
				"{\"Activo\":true,\"Pais\":\"\"}",
				"{\"Pais\":\"todos\"}",
				null };
		for (String json : records) {
			assertOpens(launch(json), Principal.class);
			assertEquals("a", Aviso.interstitialAdId);
			assertEquals("a", Aviso.bannerAdId);
			assertEquals("t", Aviso.secondInterstitialAdId);
		}
	}
}
