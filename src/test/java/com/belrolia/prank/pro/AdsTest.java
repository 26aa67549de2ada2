/*
 * Checks how Principal and Menu pick, wait for and show ads from the interstitial, banner and
 * second interstitial codes held in Aviso's static fields. Each test resets AdManager's single
 * instance, sets the three codes with codes(), may cut the network with goOffline(), then builds
 * activities and idles the main looper so posted ad callbacks run. Results are read from the view
 * in the banner slot, from AdManager's flags and from how many log lines each network tag has,
 * which logged() counts; the other test classes reuse these three helpers.
 */
package com.belrolia.prank.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The main screen, its exit dialog and the choice of ad network. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void freshAdManager() throws Exception {
		// AdManager keeps one instance for the process; each test starts from a new one.
		Field instance = AdManager.class.getDeclaredField("instance");
		// setAccessible lets reflection write the field even when it is not public, and set with a
		// null target only works because the field is static.
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Static fields outlive any activity, so values set here hold for every screen built later in
	 * the test until the next call.
	 */
	static void codes(String interstitial, String banner, String second) {
		Aviso.interstitialAdId = interstitial;
		Aviso.bannerAdId = banner;
		Aviso.secondInterstitialAdId = second;
	}

	/**
	 * Counts captured log lines under tag whose message starts with prefix; for example the lines
	 * "interstitial loaded x" and "interstitial shown x" under "AdMob" give 1 for prefix
	 * "interstitial shown".
	 */
	static int logged(String tag, String prefix) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * With no active network, each interstitial load that runs afterwards takes its failure branch
	 * and reports the network error code instead of loading.
	 */
	static void goOffline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Idles the main looper until Principal's loading dialog is gone. */
	private static void waitForLoading() throws InterruptedException {
		// The cast fails unless the latest dialog is a ProgressDialog, so this must run right
		// after Principal is built.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The cap is 20 s of real time; idling runs posted callbacks and due delays, and the 20 ms
		// sleep lets wall-clock time pass, which the offline test measures.
		long end = System.currentTimeMillis() + 20000;
		while (loading.isShowing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Fails when the dialog is still up once the cap is reached.
		assertFalse(loading.isShowing());
	}

	private static LinearLayout bannerSlot(BaseAdActivity screen) {
		return (LinearLayout) screen.findViewById(R.id.hueco_banner);
	}

	@Test
	public void principalWaitsForTheAdMobInterstitialAndItsButtonOpensMenu() throws Exception {
		// With interstitial and banner code "a" the test expects a loaded interstitial, an AdView
		// in the slot and exactly one Tapjoy connect line.
		codes("a", "a", "t");
		Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
		// The loaded answer is posted to the main looper, so the dialog can only close while
		// waitForLoading idles it.
		waitForLoading();
		assertTrue(AdManager.getInstance(principal).isInterstitialLoaded());
		assertTrue(bannerSlot(principal).getChildAt(0) instanceof AdView);
		assertEquals(1, logged("Tapjoy", "connect"));

		// The menu button is expected to start Menu and finish Principal.
		principal.findViewById(R.id.menu).performClick();
		AvisoTest.assertOpens(principal, Menu.class);
		assertTrue(principal.isFinishing());
	}

	@Test
	public void principalOfflineWaitsFiveSeconds() throws Exception {
		// Offline, the interstitial fails as soon as its load runs, yet the dialog must stay up at
		// least 5000 ms of real time; banner code "s" is expected to give a Banner.
		codes("a", "s", "t");
		goOffline();
		long start = System.currentTimeMillis();
		Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
		// The dialog must already be showing right after setup, before any idling.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForLoading();
		assertTrue(System.currentTimeMillis() - start >= 5000);
		assertTrue(AdManager.getInstance(principal).isInterstitialFailed());
		assertTrue(bannerSlot(principal).getChildAt(0) instanceof Banner);
	}

	@Test
	public void backOnPrincipalShowsTheInterstitialAndAsksToExit() {
		// Banner code "n" is expected to leave the slot empty, and interstitial code "t" to log
		// its show under the Tappx tag.
		codes("t", "n", "t");
		Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
		assertEquals(0, bannerSlot(principal).getChildCount());

		// Back shows one interstitial and then the exit prompt; its negative button only closes
		// the prompt once the looper is idled, and Principal keeps running.
		principal.onBackPressed();
		assertEquals(1, logged("Tappx", "interstitial shown"));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(principal.isFinishing());

		// A second back opens a fresh prompt, whose positive button finishes Principal.
		principal.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(principal.isFinishing());
	}

	@Test
	public void adMobInterstitialShowsOnceLoaded() {
		codes("a", "a", "t");
		// At this first setup the load is still queued on the main looper, so nothing is loaded
		// yet; idling delivers onAdLoaded before the second Menu.
		Robolectric.buildActivity(Menu.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildActivity(Menu.class).setup();
		// Only one show is expected in total, the one made by the second Menu with the loaded ad.
		assertEquals(1, logged("AdMob", "interstitial shown"));
	}

	@Test
	public void afterAnAdMobFailureTheSecondCodePicksTheNetwork() {
		codes("a", "a", "s");
		// Offline, the AdMob load posted by the first Menu fails when the looper is idled.
		goOffline();
		Robolectric.buildActivity(Menu.class).setup();
		shadowOf(Looper.getMainLooper()).idle();

		Robolectric.buildActivity(Menu.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// After that failure the next Menu is expected to show through the second code, "s",
		// giving one StartApp show line.
		assertEquals(1, logged("StartApp", "interstitial shown"));

		// Changing only the static second code is enough for the next Menu to log a Tappx show,
		// while AdMob never logs one.
		Aviso.secondInterstitialAdId = "t";
		Robolectric.buildActivity(Menu.class).setup();
		assertEquals(1, logged("Tappx", "interstitial shown"));
		assertEquals(0, logged("AdMob", "interstitial shown"));
	}

	@Test
	public void startAppInterstitialShowsOnceReceived() {
		codes("s", "a", "t");
		Robolectric.buildActivity(Menu.class).setup();
		// With interstitial code "s" a single Menu setup, with no idling, is expected to log one
		// StartApp show.
		assertEquals(1, logged("StartApp", "interstitial shown"));
	}
}
