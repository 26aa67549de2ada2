/*
 * Walks the scan flow: Menu's tiles and its first-tap rating prompt, RayosX with its camera
 * preview and scanner sound, Resultado with its effects and ads, and the start and stop lines each
 * screen logs. setUp gives every MediaPlayer a 3 s duration and collects each player's shadow in
 * creation order, so tests can read which raw resource played and in what state it ended. It also
 * sets interstitial code "t" and banner code "a", so ads log under the Tappx tag and banners are
 * AdViews. Preview's choice of size and colour effect is tested directly against camera 0 with
 * added preview sizes.
 */
package com.belrolia.prank.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** Menu, rating prompt, scan, camera preview, result and analytics. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	/**
	 * Filled in creation order, so index 0 is the first player that the test's screen makes.
	 */
	private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

	@Before
	public void setUp() {
		// Playing sound is the host's part: every sound lasts 3 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(3000, 0));
		// Runs for every new player, whichever screen creates it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		AdsTest.codes("t", "a", "t");
	}

	/**
	 * The "imagen" extra carries a drawable id, which the tests expect RayosX to pass on and
	 * Resultado to display.
	 */
	private static Intent withImage(Class<?> screen, int image) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("imagen", image);
	}

	@Test
	public void firstTileTapAsksForARatingAndLaterTapsOpenTheScan() {
		// Each row pairs a tile view id with the drawable id expected in the scan intent.
		int[][] tiles = {
				{R.id.thorax, R.drawable.torax}, {R.id.craneo, R.drawable.craneo},
				{R.id.mano_izquierda, R.drawable.mano_izda}, {R.id.mano_derecha, R.drawable.mano_dcha},
				{R.id.pie_izquierdo, R.drawable.pie_izdo}, {R.id.pie_derecho, R.drawable.pie_dcho}};
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// The first tile tap in the test opens the rating prompt instead of a scan and keeps Menu
		// open.
		menu.findViewById(R.id.craneo).performClick();
		AvisoTest.assertOpens(menu, StarsDialogo.class);
		assertFalse(menu.isFinishing());

		// Each later tap, on a fresh Menu, must start RayosX with the tile's drawable and finish
		// Menu.
		for (int[] tile : tiles) {
			menu = Robolectric.buildActivity(Menu.class).setup().get();
			menu.findViewById(tile[0]).performClick();
			Intent scan = shadowOf(menu).getNextStartedActivity();
			assertEquals(RayosX.class.getName(), scan.getComponent().getClassName());
			assertEquals(tile[1], scan.getIntExtra("imagen", 0));
			assertTrue(menu.isFinishing());
		}

		menu = Robolectric.buildActivity(Menu.class).setup().get();
		// Back from Menu leads to Principal.
		menu.onBackPressed();
		AvisoTest.assertOpens(menu, Principal.class);
	}

	@Test
	public void ratingPromptOpensTheMarketOrCloses() {
		StarsDialogo stars = Robolectric.buildActivity(StarsDialogo.class).setup().get();
		assertTrue(stars.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		TextView question = (TextView) stars.findViewById(R.id.contenido);
		assertEquals(stars.getString(R.string.pregunta), question.getText().toString());
		assertEquals(stars.getString(R.string.rate), ((TextView) stars.findViewById(R.id.btn_rate)).getText().toString());
		assertEquals(stars.getString(R.string.no), ((TextView) stars.findViewById(R.id.btn_no)).getText().toString());
		assertEquals("roboto.ttf", shadowOf(question.getTypeface()).getFontDescription().getFamilyName());

		// Back, sent as a key-down and key-up pair, must leave the prompt open.
		stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(stars.isFinishing());

		// Rate opens the app's market page and closes the prompt; No further down closes it
		// without starting anything.
		stars.findViewById(R.id.btn_rate).performClick();
		Intent market = shadowOf(stars).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.belrolia.prank.pro"), market.getData());
		assertTrue(stars.isFinishing());

		stars = Robolectric.buildActivity(StarsDialogo.class).setup().get();
		stars.findViewById(R.id.btn_no).performClick();
		assertNull(shadowOf(stars).getNextStartedActivity());
		assertTrue(stars.isFinishing());

		// With no app store to open the market, Rate still closes the prompt.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		stars = Robolectric.buildActivity(StarsDialogo.class).setup().get();
		stars.findViewById(R.id.btn_rate).performClick();
		assertTrue(stars.isFinishing());
	}

	@Test
	public void scanRunsOnTheCameraAndItsSoundLeadsToTheResult() throws Exception {
		ActivityController<RayosX> controller = Robolectric.buildActivity(RayosX.class, withImage(RayosX.class, R.drawable.mano_dcha)).setup();
		RayosX scan = controller.get();
		// The field is read by reflection to reach the Camera that RayosX opened itself.
		Field field = RayosX.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scan);
		// Camera 0 must be open, turned 90 degrees and previewing already after setup.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertTrue(shadowOf(camera).isPreviewing());
		Preview preview = (Preview) scan.findViewById(R.id.surfaceCamera);
		// surfaceCreated is called by hand with the view's holder, which must then become the
		// camera's preview display.
		preview.surfaceCreated(preview.holder);
		assertSame(preview.holder, shadowOf(camera).getPreviewDisplay());

		// Showing the screen ran the scan there and back, and the scanner sound to its end.
		assertEquals(View.INVISIBLE, scan.findViewById(R.id.rayImg).getVisibility());
		assertEquals(R.raw.scanner, sounds.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, sounds.get(0).getState());
		Intent result = shadowOf(scan).getNextStartedActivity();
		assertEquals(Resultado.class.getName(), result.getComponent().getClassName());
		assertEquals(R.drawable.mano_dcha, result.getIntExtra("imagen", 0));
		// The move to Resultado is expected to set no enter animation.
		assertEquals(0, shadowOf(scan).getPendingTransitionEnterAnimationResourceId());
		assertTrue(scan.isFinishing());

		// Pausing and stopping the screen must release the camera.
		controller.pause().stop();
		assertTrue(shadowOf(camera).isReleased());

		// Without the visible step the scan has not moved on, so back can be checked: it returns
		// to Menu.
		scan = Robolectric.buildActivity(RayosX.class, withImage(RayosX.class, R.drawable.torax)).create().start().resume().get();
		scan.onBackPressed();
		AvisoTest.assertOpens(scan, Menu.class);
	}

	@Test
	public void previewPicksTheSizeThatFitsTheViewAndStartsInNegative() {
		// The three added sizes sit alongside the camera's own supported sizes, which must include
		// 640x480 for the second case.
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		shadowOf(parameters).addSupportedPreviewSize(1280, 720);
		shadowOf(parameters).addSupportedPreviewSize(960, 540);
		shadowOf(parameters).addSupportedPreviewSize(900, 700);
		// Fixed focus is set first, so the check below shows that setCamera switches it to auto.
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
		camera.setParameters(parameters);
		Preview preview = new Preview(RuntimeEnvironment.getApplication());
		preview.setCamera(camera);
		assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());

		// {view width, view height, expected width, expected height}: within the aspect ratio
		// first, then the closest height when no size is within it.
		int[][] cases = {{1200, 700, 1280, 720}, {500, 500, 640, 480}};
		for (int[] c : cases) {
			// measure gives the view its exact size before surfaceChanged picks a preview size for
			// that size.
			preview.measure(MeasureSpec.makeMeasureSpec(c[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(c[1], MeasureSpec.EXACTLY));
			preview.surfaceChanged(preview.holder, 0, c[0], c[1]);
			Camera.Size size = camera.getParameters().getPreviewSize();
			assertEquals(c[2] + "x" + c[3], size.width + "x" + size.height);
			// The negative colour effect must be set after every size change, with the preview
			// running again.
			assertEquals(Camera.Parameters.EFFECT_NEGATIVE, camera.getParameters().getColorEffect());
			assertTrue(shadowOf(camera).isPreviewing());
		}
		// Destroying the surface must stop the preview.
		preview.surfaceDestroyed(preview.holder);
		assertFalse(shadowOf(camera).isPreviewing());
	}

	@Test
	public void resultShowsTheImageWithItsEffectsAndAds() {
		// Resultado is expected to fade its content in, scale the image, start the paper sound,
		// add an AdMob banner and show one Tappx interstitial.
		ActivityController<Resultado> controller = Robolectric.buildActivity(Resultado.class, withImage(Resultado.class, R.drawable.pie_dcho)).create().start().resume();
		Resultado result = controller.get();
		ImageView image = (ImageView) result.findViewById(R.id.imgResultado);
		assertEquals(R.drawable.pie_dcho, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(result.findViewById(android.R.id.content).getAnimation() instanceof AlphaAnimation);
		assertTrue(image.getAnimation() instanceof ScaleAnimation);
		assertEquals(R.raw.paper, sounds.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
		assertTrue(((LinearLayout) result.findViewById(R.id.hueco_banner)).getChildAt(0) instanceof AdView);
		assertEquals(1, AdsTest.logged("Tappx", "interstitial shown"));

		result.onBackPressed();
		// Back from the result leads to Principal.
		AvisoTest.assertOpens(result, Principal.class);
		// Destroying the screen must release its player, leaving it in END.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
	}

	@Test
	public void screensReportStartAndStopToAnalytics() {
		// Every screen gets the same image extra, since RayosX and Resultado read it, and must log
		// exactly one start and one stop line under its simple name.
		Class<?>[] screens = {Aviso.class, Principal.class, Menu.class, RayosX.class, Resultado.class};
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> activity = (Class<? extends Activity>) screen;
			Robolectric.buildActivity(activity, withImage(screen, R.drawable.craneo)).setup().pause().stop();
			assertEquals(1, AdsTest.logged("EasyTracker", "start " + screen.getSimpleName()));
			assertEquals(1, AdsTest.logged("EasyTracker", "stop " + screen.getSimpleName()));
		}
	}
}
