package com.belrolia.prank.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Rating prompt shown as a dialog-styled activity that only its buttons can close.
 */
public class StarsDialogo extends Activity implements View.OnClickListener
{

	private TextView titleView;
	private TextView contentView;
	private Button rateButton;
	private Button noButton;

	private String questionText="";
	private String rateText="";
	private String noText;



	/** La primera vez que se crea el dialogo **/
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		//Requerir la ventana
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Evitar que se cierre al tocar fuera del dialogo
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// setFinishOnTouchOutside exists from API 11, hence the version check and NewApi
			// suppression.
			this.setFinishOnTouchOutside(false);
		}

		//Cargar la vista
		setContentView(R.layout.starsdialogo);

		//Textos del recurso
		
		questionText=getResources().getString(R.string.pregunta);
		rateText=getResources().getString(R.string.rate);
		noText=getResources().getString(R.string.no);

		//Elijo el titulo y el texto
		titleView = (TextView)findViewById(R.id.titulo);
		contentView = (TextView)findViewById(R.id.contenido);
		
		// Loads roboto.ttf from assets; it throws if that file is absent.
		contentView.setTypeface(Typeface.createFromAsset(getAssets(), "roboto.ttf"));
		
		//Referencio los botones
		rateButton = (Button)findViewById(R.id.btn_rate);
		noButton = (Button)findViewById(R.id.btn_no);

		//Coloco los textos en pantalla
		contentView.setText(questionText);
		rateButton.setText(rateText);
		noButton.setText(noText);

		//Capturo el evento botones
		rateButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		
	}

	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.btn_rate:
			// Rate opens the market page and closes the dialog; No just closes it.
			openMarket();
			break;

		case R.id.btn_no:
			finish();
			break;
		}
	}

	//Abrir mercado
	public void openMarket()
	{
		//Vamos al mercado
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + "com.belrolia.prank.pro")));
		} catch (ActivityNotFoundException e) {
			// Sin tienda instalada solo se cierra el dialogo
		}
		finish();	//Cierro el dialogo
	}


	// Deshabilitar tecla atrás

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning false for every key keeps Back from closing the dialog.
		return false;

	}

}
