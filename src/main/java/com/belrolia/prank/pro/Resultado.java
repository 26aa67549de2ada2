package com.belrolia.prank.pro;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

/** Actividad que muestra el resultado del escaneo **/
public class Resultado extends BaseAdActivity {

	private ImageView resultImage;

	private Animation zoomAnimation;
	
	private Animation moveTopAnimation;
	
	private Animation flashAnimation;
	
	private MediaPlayer paperSound;
	

	
	LinearLayout bannerLayout;

	
	/** Cuando se crea la actividad **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Asignar la vista de la actividad
		setContentView(R.layout.estilo_resultado);

		//Recursos a cargar
		resultImage = (ImageView) findViewById(R.id.imgResultado);
		
		//Cojo el intent de la otra activity
		Intent intent= getIntent();
				
		//Cojo los datos de la actividad anterior
		Bundle extras= intent.getExtras();
		
		// The value under "imagen" is used directly as a drawable resource id.
		int imageResId = extras.getInt("imagen");
				
		resultImage.setImageResource(imageResId);

		zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom);
		
		moveTopAnimation = AnimationUtils.loadAnimation(this, R.anim.move_top);
		
		flashAnimation   = AnimationUtils.loadAnimation(this, R.anim.flash);
		
		paperSound = MediaPlayer.create(this, R.raw.paper);

	    //Elijo el hueco del banner
		bannerLayout=(LinearLayout)findViewById(R.id.hueco_banner);
		// The banner is added before the interstitial is requested.
		addBanner(bannerLayout);
		
		//Muestro el anuncio intersticial
		showInterstitial();
		
		
		
	}



	/** Este método se ejecutará tan pronto como la actividad es visible **/
	@Override
	protected void onResume() {

		super.onResume();

		// android.R.id.content is the root of the content set with setContentView, so the flash
		// covers the whole screen.
		View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		rootView.startAnimation(flashAnimation);
		resultImage.startAnimation(moveTopAnimation);
		// Starting a second animation on the same view replaces the first, so only the zoom runs
		// on the image.
		resultImage.startAnimation(zoomAnimation);
	
			paperSound.start();
		

	}


	/** This method will be called when the Back button is pressed **/
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		
		// Back returns to Principal explicitly and finishes this screen.
		Intent intent= new Intent(this, Principal.class);
		startActivity(intent);
		finish();

	}// close onBackPressed method

	
	 @Override
		protected void onStart() {
			 
			 super.onStart();

			  EasyTracker.getInstance(this).activityStart(this);

	
		}

	@Override
	protected void onStop() {

		super.onStop();
		
		  EasyTracker.getInstance(this).activityStop(this);


	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		paperSound.release();

	}
	
	
}
