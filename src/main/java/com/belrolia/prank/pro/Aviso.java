/*
 * Gates app start behind a one-time consent dialog, then fetches a remote record to decide whether
 * to show a one-off notice before the main screen. onCreate either shows the consent dialog or
 * goes straight to cargaconfig. cargaconfig shows a blocking progress dialog, checks connectivity
 * and queries the record in the background. The query callback copies ad ids into static fields,
 * then calls either showNotice or openMainScreen. From the notice, OK opens the remote URL and the
 * return from it leads through onActivityResult to openMainScreen; the close button and the back
 * key go to openMainScreen directly.
 */
package com.belrolia.prank.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class Aviso extends Activity implements View.OnClickListener {

	private TextView titulo,contenido;
	private Button ok;
	/**
	 * Title, body and button text chosen by showNotice; they stay empty until it runs.
	 */
	private String titul = "", cont = "", cad = "";
	private int numei = 0;
	String url = null;
	private ImageView cerrar;
	/**
	 * Remote on/off switch read from the record's Activo field; the notice can only appear when it
	 * is true.
	 */
	boolean activo = false;

	/**
	 * Default shared preferences, assigned in cargaconfig and registrarBootReceiver; they hold the
	 * primeraVez and primeraVezBroad flags, apart from the localPreferences file used in onCreate.
	 */
	private SharedPreferences prefs;

	ProgressDialog dialog;//Ventana de carga
	public static int REQUEST_CODE = 1;
	/**
	 * The ad ids are static so values fetched from the remote record stay readable for the rest of
	 * the process after this activity finishes; each keeps its built-in value when the record
	 * lacks that field.
	 */
	public static String interstitialAdId = "a";//Id del Interstitial
	public static String bannerAdId = "a";//Id del Banner
	public static String secondInterstitialAdId = "t";//Id del Interstitial secundario
	/**
	 * Filled in the query callback: locale is the device locale string such as es_ES, paise a
	 * comma-separated list of codes to target, and tipoaviso selects the notice wording.
	 */
	String locale,idA,paise,tipoaviso,idAdb,idAdts;

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// This local prefs shadows the field and reads a separate file, so the consent flag is
		// independent of the notice flags kept in default preferences.
		final SharedPreferences prefs = getSharedPreferences("localPreferences", MODE_PRIVATE);	//Cargar preferencias
		boolean first = prefs.getBoolean("isFirstRun", true);
		// On first run the dialog can only be closed with OK, so cargaconfig does not run until
		// the user accepts; later runs go straight to it.
		if(first){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setCancelable(false);
		    builder.setTitle("Cookies");
		
		    TextView myMsg = new TextView(this);
		    
		    myMsg.setText(Html.fromHtml("We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. "
		        	+ "We also share such identifiers and other information from your device with our social media, advertising and analytics partners."+
		        	"<br/> "+
		        	  "<a href=\""+"http://www.google.com/intl/es/policies/privacy/partners"+"\">"+"See details"+"</a>"));
		    myMsg.setMovementMethod(LinkMovementMethod.getInstance());
		    myMsg.setPadding(5, 0, 5, 0);
		    builder.setView(myMsg);
		    builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,
	                    int whichButton) {
	            	// commit writes the flag synchronously before loading starts, so the dialog
	            	// appears only until the first OK.
	            	prefs.edit().putBoolean("isFirstRun", false).commit();  
	    		    cargaconfig();
	                  
	            }
	        }
	        );
		    builder.show();
		}else{
			cargaconfig();
		}
	}

	/**
	 * Runs once per launch after consent. The progress dialog cannot be cancelled and stays up
	 * until the query ends, so every exit path below dismisses it before moving on.
	 */
	private void cargaconfig() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		registrarBootReceiver(); //Activamos el broadcast receiver para avisos futuros
		dialog = new ProgressDialog(this); //Ventana de Cargando ... , se queda abierta hasta que llega la respuesta
		dialog.setIndeterminate(true);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		try {
		// With no active, connected network there is nothing to fetch, so the main screen opens at
		// once.
		if (isNetworkAvailable(this)){
			Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Aviso"); //Comprobacion de datos en internet
			// The callback runs later; a non-null e means the query failed, and that case goes to
			// the main screen.
			query.getInBackground("llNpCQesFs", new GetCallback<ParseObject>() {
			  public void done(ParseObject object, ParseException e) {
			    if (e == null) {
					dialog.dismiss();
					// A field of an unexpected type, or a missing Activo that cannot unbox to
					// boolean, throws here and abandons the notice in favour of the main screen.
					try{
						 locale = getResources().getConfiguration().locale.toString(); //Identificacion de idioma del pais
						 idA = (String) object.get("Interstitial"); //obtencion del id del anuncio en internet
						 idAdb = (String) object.get("Banner"); //obtencion del id del anuncio en internet
					     idAdts = (String) object.get("Interstitialsec"); //obtencion del id del anuncio en internet
						 // Only non-null ids replace the static values, so a record without a
						 // field keeps the previous value.
						 if(idA!=null){
							 interstitialAdId=idA;
						 }
						 if(idAdb!=null){
							 bannerAdId=idAdb;
						 }
						 if(idAdts!=null){
							 secondInterstitialAdId=idAdts;
						 }
						 url = (String) object.get("Url"); //obtencion de url del aviso
						 activo = (Boolean) object.get("Activo"); //Para activar el aviso remoto
						 paise = (String) object.get("Pais"); //Es el paise al que va dirigido el aviso, exclusivo
						 tipoaviso = (String) object.get("Tipoaviso"); //Es el tipo de aviso
					 }catch (Exception x){
						 openMainScreen();	
						 return;
					 }
					            
				    // The notice appears at most once while the primeraVez flag stays set: it
				    // needs that flag still true, the remote switch on and a non-empty country
				    // list.
				    if(prefs.getBoolean("primeraVez", true) && activo && paise!=null && paise.length()!=0){ //Si se introduce aviso por primera vez y activo true y paise introducido
					    String[] separated = paise.split(","); //Aqui se hace un split por comas
					    boolean encontrado=false;
					    for (int i = 0; i < separated.length && !encontrado ; i++){
						      if((locale.contains(separated[i])) || ("todos".equals(separated[i]))){ //Comprobar si el locale contiene alguno de los paises o si el aviso es para todos
		    				    prefs.edit().putBoolean("primeraVez", false).commit(); //El preference primeravez pasa a false
		    				    encontrado=true;		    				    
								 showNotice(); //Activa el mensaje
								 }
						 }
					    if(!encontrado){	//No se encuentra
					    	openMainScreen();
							}
					 }else{
						 openMainScreen();
					 }
								 		    
			    } else {
			    	dialog.dismiss();
					openMainScreen();
			    }
			  }
			});	
		}else{
			dialog.dismiss();
			openMainScreen();
        }
		}catch (Exception ex){
			dialog.dismiss();
			openMainScreen();
		}
	}
	
	// Muestra el aviso
	@SuppressLint("NewApi")
	public void showNotice() {
		// Stops a touch outside the window from finishing the activity; the call exists only from
		// Honeycomb on, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		    setFinishOnTouchOutside(false);
		}
		// This is the only place the activity sets a layout; before it, only dialogs are shown.
		setContentView(R.layout.aviso);
		// Tipoaviso "1" selects the new-version wording; any other value, null included, selects
		// the recommendation wording. Each language check is independent, so if the locale
		// contains several codes the last matching one wins, and the English text stays when none
		// match.
		if("1".equals(tipoaviso)){
			titul="Oops";
			cont="There is a new version available more optimized for Android > 2.3 and have more features \nDonwload the new version\nIts FREE";
			if(locale.contains("es")){
				cont="Hay una nueva version disponible mas optimizada para Android > 2.3 y tiene mas opciones.\nDescarga la nueva version\nEs Gratis !";			
			}
			if(locale.contains("fr")){
				cont="Une nouvelle version améliorée avec plus d'options est disponible pour Android > 2.3.\nTélécharge la nouvelle version.\nC'est gratuit !";
			}
			if(locale.contains("ru")){
				cont="Существует новая версия более оптимальная для Андроида >2.3 имеет больше инструментов.\nСкачай новую версию бесплатно.!";
			}
			if(locale.contains("it")){
				cont="É disponibile una nuova versione ottimizzata per Android > 2.3 possiede piú strumenti\nScarica la nuova versione.\nè gratis!";
			}
			if(locale.contains("uk")){
				cont="\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u0430 \u043d\u043e\u0432\u0430, \u0431i\u043b\u044c\u0448 \u043e\u043f\u0442\u0438\u043ci\u0437\u043e\u0432\u0430\u043d\u0430 \u0432\u0435\u0440\u0441i\u044f \u0434\u043b\u044f \u0410\u043d\u0434\u0440\u043ei\u0434 >  2.3 \u044f\u043a\u0430 \u043c\u0430\u044d \u0431i\u043b\u044c\u0448\u0435 \u0438\u043d\u0441\u0442\u0440\u0443\u043c\u0435\u043d\u0442i\u0432.\n\u0417\u0430\u0432\u0430\u043d\u0442\u0430\u0436\u0443\u0439 \u043d\u043e\u0432\u0443 \u0432\u0435\u0440\u0441i\u044e.";
			}
			if(locale.contains("tr")){
				cont="Daha fazla Android> 2.3 daha fazla araç var için optimize edilmiş mevcut yeni bir sürümü var.\nYeni sürümünü indirin.\nBu Bedava var.";
			}
			if(locale.contains("pl")){
				cont="Jest nowa , zoptymalizowana  wersja dla systemu Android> 2.3 ma więcej narzędzi.\nPobierz nową wersję.\nZa darmo";
			}
			if(locale.contains("bg")){
				cont="Налице е нова  оптимизирана версия за Android> 2.3 има повече инструменти.\nИзтеглете новата версия.\nБезплатно.";
			}
			if(locale.contains("pt")){
				cont="Há uma nova versão disponível mais otimizado para Android> 2.3 e tem mais opções\nBaixe a nova versão\nÉ grátis!";
			}
			if(locale.contains("de")){
				cont="Es gibt eine neue Version optimiert für Android> 2.3 verfügbar, die weitere Optionen hast.\nDownloaden Sie die neue Version\nEs ist kostenlos!";
			}
			cad="OK";
	    }else{
	    	titul="Stop";
			cont="You need to download this other application if you like free applications.\nWe recommend it";
			if(locale.contains("es")){
				cont="Tú necesitas descargar esta otra aplicacion si te gustan las aplicaciones gratuitas .\nTe la recomendamos";			
			}
			if(locale.contains("fr")){
				cont="Vous devez télécharger cette autre application si vous aimez les applications gratuites.\nNous recommandons";
			}
			if(locale.contains("ru")){
				cont="Вы должны скачать этот другое приложение, если Вам нравится бесплатных приложений.\nМы рекомендуем его";
			}
			if(locale.contains("it")){
				cont="È necessario scaricare altre applicazioni, se volete applicazioni gratuite.\nLo consigliamo";
			}
			if(locale.contains("uk")){
				cont="\u0412\u0438 \u043f\u043e\u0432\u0438\u043d\u043d\u0456 \u0437\u0430\u0432\u0430\u043d\u0442\u0430\u0436\u0438\u0442\u0438 \u0446\u0435\u0439 \u0456\u043d\u0448\u0438\u0439 \u0434\u043e\u0434\u0430\u0442\u043e\u043a, \u044f\u043a\u0449\u043e \u0412\u0430\u043c \u043f\u043e\u0434\u043e\u0431\u0430\u0454\u0442\u044c\u0441\u044f \u0431\u0435\u0437\u043a\u043e\u0448\u0442\u043e\u0432\u043d\u0438\u0445 \u0434\u043e\u0434\u0430\u0442\u043a\u0456\u0432.\n\u041c\u0438 \u0440\u0435\u043a\u043e\u043c\u0435\u043d\u0434\u0443\u0454\u043c\u043e \u0439\u043e\u0433\u043e";
			}
			if(locale.contains("tr")){
				cont="Sen ücretsiz uygulamalar isterseniz bu diğer uygulamayı indirmeniz gerekir.\nBiz bunu tavsiye";
			}
			if(locale.contains("pl")){
				cont="Należy pobrać tę inną aplikację, jeśli lubisz darmowe aplikacje.\nPolecamy";
			}
			if(locale.contains("bg")){
				cont="Вие трябва да изтеглите тази друга заявка, ако искате безплатни приложения.\nНие го препоръчвам";
			}
			if(locale.contains("pt")){
				cont="Você precisa baixar este outro aplicativo se você gosta de aplicações gratuitas.\nRecomendamos";
			}
			if(locale.contains("de")){
				cont="Sie müssen diese andere Anwendung herunterladen, wenn Sie kostenlose Anwendungen wie.\nWir empfehlen";
			}
			cad="OK";
	    }
		// The views exist only after setContentView above, so these lookups must follow it.
		titulo=(TextView)findViewById(R.id.titulo);	
		contenido=(TextView)findViewById(R.id.contenido);
		ok=(Button)findViewById(R.id.ok);
		cerrar=(ImageView)findViewById(R.id.button_close);
		
		titulo.setText(titul);
		contenido.setText(cont);
		ok.setText(cad);
		ok.setOnClickListener(this);
		cerrar.setOnClickListener(this);
		// The close button starts hidden and unclickable, so it cannot be used during the first
		// two seconds of the notice.
		cerrar.setVisibility(View.GONE);
		cerrar.setClickable(false);
		
		// The Handler is bound to the thread that calls showNotice; after 2000 ms it reveals the
		// close button and makes it clickable.
		Handler hnd = new Handler();
		hnd.postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	cerrar.setVisibility(View.VISIBLE);
		    	cerrar.setClickable(true);
		    }
		}, 2000);

	}

	/**
	 * Starts Principal and finishes this activity, so this screen is no longer on the back stack
	 * beneath the main screen.
	 */
	public void openMainScreen() {
		Intent inte = new Intent(getApplicationContext(),
				Principal.class);
		startActivity(inte);
		finish();	
	}

	@Override
	public void onClick(View v) {
		// OK leads to the remote URL; the close icon leads straight to the main screen.
		switch (v.getId()) {
		case R.id.ok:
			openUrl();
			break;
		case R.id.button_close:
			openMainScreen();
		default:
			break;

		}
	}

	/**
	 * The user returns through onActivityResult. If url is null or nothing can open it, the main
	 * screen opens instead.
	 */
	public void openUrl() {
		Intent opennavegador = new Intent(Intent.ACTION_VIEW);
		try {
			opennavegador.setData(Uri.parse(url));
			startActivityForResult(opennavegador,REQUEST_CODE);
		} catch (Exception e) {
			openMainScreen();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	      
	  // In this class only openUrl's browser launch uses REQUEST_CODE, so a return from it
	  // continues to the main screen whatever the result code.
	  if (requestCode == REQUEST_CODE) {
		  openMainScreen();
	  }
	}
	
	//Al presionar atras se abre la pantalla principal
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openMainScreen();
	}
	
	@Override
	protected void onStart() {
	  super.onStart();
	  // Analytics start and stop are paired across onStart and onStop, so each visible period of
	  // the activity is reported.
	  EasyTracker.getInstance(this).activityStart(this);
	}
	 
	@Override
	protected void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
	//Comprobacion de conexion a internet
	private boolean isNetworkAvailable(Activity activity) {
	    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // All three checks must hold; when there is no active network the result is null and the
	    // device counts as offline.
	    return activeNetworkInfo != null &&
	            activeNetworkInfo.isAvailable() &&
	            activeNetworkInfo.isConnected();
	}
	
	//Metodo para registrar el bootreceiver
	public void registrarBootReceiver(){
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is cleared before broadcasting, so the explicit broadcast to
		// ReceiverBootCompleted goes out only on the first call across launches.
		if(prefs.getBoolean("primeraVezBroad", true)){
			prefs.edit().putBoolean("primeraVezBroad", false).commit(); // Para que se sepa que ya esta activo
			Intent ini = new Intent(this, ReceiverBootCompleted.class); //Iniciamos ReceiverBootCompleted
			this.sendBroadcast(ini); //Registrar el bootreceiver
		}		
	}
	
}
