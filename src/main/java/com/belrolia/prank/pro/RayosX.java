package com.belrolia.prank.pro;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;

/** Actividad que simula el escaneo de rayos X **/
public class RayosX extends Activity {

	/**
	 * The camera is opened in onStart and released in onStop; preview and animation start in
	 * onResume.
	 */
	private Preview preview;

	private Camera camera;

	private MediaPlayer scanSound;

	private int imageResId = 0;

	private ImageView rayImage;
	
	private Animation scanAnimation;
	
	private Animation scanReverseAnimation;

	
	/** Cuando se crea la actividad **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Asignar la vista de la actividad
		setContentView(R.layout.estilo_rayosx);

		// Obtengo la vista de la cámara
		preview = (Preview) findViewById(R.id.surfaceCamera);

		//Cargo el intent con la imagen de la otra activity
		Intent intent= getIntent();
		
		//Cojo los datos de la actividad anterior
		Bundle extras= intent.getExtras();
		
		// Throws if the activity is started without extras; "imagen" is passed on unchanged to
		// Resultado.
		imageResId = extras.getInt("imagen");
		
		rayImage = (ImageView) findViewById(R.id.rayImg);
		
		rayImage.setDrawingCacheEnabled(true);

		scanAnimation = AnimationUtils.loadAnimation(this, R.anim.scan_effect);
		
		scanAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				// scanSound is created in onResume, before the animation is started there, so it
				// is not null here.
				scanSound.start();				
			}
			
			public void onAnimationRepeat(Animation animation) {

			}
			
			public void onAnimationEnd(Animation animation) {

				// The forward scan chains into the reverse scan, which then hides the image.
				rayImage.startAnimation(scanReverseAnimation);
				
			}
		});
		
		scanReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.scan_effect_reverse);
		
		scanReverseAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {

			}
			
			public void onAnimationRepeat(Animation animation) {

			}
			
			public void onAnimationEnd(Animation animation) {

				rayImage.setVisibility(View.INVISIBLE);
				
				
			}
		});
				
		
		
	}



	/** Este método se ejecutará tan pronto como la actividad es visible **/
	@Override
	protected void onResume() {
	

		super.onResume();


		// A new player is created on every resume because onPause releases and nulls the previous
		// one.
		scanSound = MediaPlayer.create(this, R.raw.scanner);
		
		scanSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			// The end of the sound, not the end of the animations, moves on to the result screen.
			public void onCompletion(MediaPlayer mp) {
				
				//Cargo la actividad resultado
				Intent intent = new Intent(getBaseContext(), Resultado.class);
				
				//Le paso a la actividad el número de imagen
				intent.putExtra("imagen", imageResId);
				
				startActivity(intent);
				
				// 0,0 disables the transition animation so the result appears directly.
				overridePendingTransition(0,0);
				
				finish();
				
			}

		});
		
		// camera is opened in onStart, which always runs before onResume.
		camera.startPreview();

		// Set the camera to Preview
		preview.setCamera(camera);

		rayImage.startAnimation(scanAnimation);
		
		
	}


	@Override
	protected void onStart() {
		super.onStart();
		
		  EasyTracker.getInstance(this).activityStart(this);

		//Abrir la camara
		camera = Camera.open(0);

		// Mostrar la imagen de esta forma no queda al revés
		camera.setDisplayOrientation(90);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		scanSound.stop();
		scanSound.release();
		scanSound = null;
		
		


	}

	@Override
	protected void onStop() {

		super.onStop();

		  EasyTracker.getInstance(this).activityStop(this);

		// The null check makes a second onStop without a new open harmless.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** This method will be called when the Back button is pressed **/
	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// Back also opens Menu explicitly, then finishes this activity.
		startActivity(new Intent(this, Menu.class));
		finish();

	}// close onBackPressed method

	

}
