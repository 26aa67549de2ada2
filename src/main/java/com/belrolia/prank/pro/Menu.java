/*
 * Shows six body-part tiles that each open RayosX with a matching drawable. onCreate sets the
 * layout and wires the tiles to onClick, then passes the banner container to the inherited
 * addBanner and calls showInterstitial. The first tap ever opens StarsDialogo instead of an image,
 * and back returns to Principal.
 */
package com.belrolia.prank.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class Menu extends BaseAdActivity implements View.OnClickListener {

	private LinearLayout thorax, craneo, mano_izquierda, mano_derecha,
			pie_izquierdo, pie_derecho,huecobanner;
	
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.estilo_menu);				
		iniciaComponentes();
		
		huecobanner = (LinearLayout) findViewById(R.id.hueco_banner);
		addBanner(huecobanner);
		showInterstitial();
	}

	/**
	 * Must run after setContentView, since each tile is looked up in that layout.
	 */
	private void iniciaComponentes() {
		thorax = (LinearLayout) findViewById(R.id.thorax);
		craneo = (LinearLayout) findViewById(R.id.craneo);
		mano_derecha = (LinearLayout) findViewById(R.id.mano_derecha);
		mano_izquierda = (LinearLayout) findViewById(R.id.mano_izquierda);
		pie_derecho = (LinearLayout) findViewById(R.id.pie_derecho);
		pie_izquierdo = (LinearLayout) findViewById(R.id.pie_izquierdo);

		thorax.setOnClickListener(this);
		craneo.setOnClickListener(this);
		mano_derecha.setOnClickListener(this);
		mano_izquierda.setOnClickListener(this);
		pie_derecho.setOnClickListener(this);
		pie_izquierdo.setOnClickListener(this);

	}
	
	public void openRatingPrompt(){
		Intent inte = new Intent(this, StarsDialogo.class);
		startActivity(inte);
	}

	@Override
	public void onClick(View v) {
		Intent inte = new Intent(this, RayosX.class);
		// The primeraV flag in default preferences diverts only the first tap to the rating prompt
		// and keeps this screen open. Every later tap passes the tapped tile's drawable id as the
		// imagen extra.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if(prefs.getBoolean("primeraV", true)){
			prefs.edit().putBoolean("primeraV", false).commit();
			openRatingPrompt();	
		}else{
			switch (v.getId()) {
			case R.id.thorax:
				inte.putExtra("imagen", R.drawable.torax);
				startActivity(inte);
				break;
			case R.id.craneo:
				inte.putExtra("imagen", R.drawable.craneo);
				startActivity(inte);
				break;
			case R.id.mano_izquierda:
				inte.putExtra("imagen", R.drawable.mano_izda);
				startActivity(inte);
				break;
			case R.id.mano_derecha:
				inte.putExtra("imagen", R.drawable.mano_dcha);
				startActivity(inte);
				break;
			case R.id.pie_izquierdo:
				inte.putExtra("imagen", R.drawable.pie_izdo);
				startActivity(inte);
				break;
			case R.id.pie_derecho:
				inte.putExtra("imagen", R.drawable.pie_dcho);
				startActivity(inte);
				break;
			}
			// Finishing removes the menu, so it is no longer on the back stack beneath RayosX.
			finish();	
		}
	}
	
	//Al presionar atras se vuelve a la pantalla principal
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back opens Principal explicitly and finishes this screen.
		Intent inte = new Intent(this, Principal.class);
		startActivity(inte);
		finish();
	}
	
	@Override
    protected void onStart(){
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
