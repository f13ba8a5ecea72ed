package com.cynero.mentalist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

/* Esta actividad utiliza tres librerias para mostrar publicidad:
 * - AdMob, para los mensajes en el top del layout.
 * - Amazon, para los mensajes en la parte inferior del layout.
 * - StartApp como publicidad de reserva, para si fallan los otros.
 */

public class MainActivity extends Activity implements View.OnClickListener {
	
    //Variables de intance state
	private static int num = 0;					// Guarda el número pensado
	/**
	 * Static so the count survives across the new MainActivity started for each card. After
	 * onCreate it is 1..6, and it is reset when it is 6 at the next start.
	 */
	private static int carta = 0;				// Almacena el número de la siguiente carta a mostrar.
	
	// Views used on main layout
	private RelativeLayout mainLayout;
	private TextView question;
	
	// Views used on Button layout
	private RelativeLayout buttonLayout;
	private Button btYes1;
	private Button btNo1;
	
	// View for card image
	private ImageView ivCarta;
	
	// Variables used for advertisements
	private StartAppAd startAppAd = new StartAppAd(this);
	private AdView adMobBanner;
	private AdLayout amazonBanner;
	private InterstitialAd amazonInterstitial;
    
	/**
	 * Each card is a fresh MainActivity. onCreate advances the static card counter and shows the
	 * matching image.
	 */
	@Override
    //Método que gestiona el estado de inicialización de nuestra interfaz
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carta1);

        // Referencias a objetos de interfaz
        // Layouts
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
        
        // Views
        question = (TextView)findViewById(R.id.tvTitulo);
        ivCarta = (ImageView)findViewById(R.id.ivCarta1);
        
        // Obtenemos el tamaño y densidad de la pantalla en píxeles y con precisión.
        DisplayMetrics metrics = new DisplayMetrics();
        // Only heightPixels is used below, so both card dimensions follow the screen height.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Establecemos las dimensiones de las cartas: alto al 50% y ancho al 60% de la altura de la pantalla.
        int alto = metrics.heightPixels;
        // Example: for 1920 px of height the card is 960 px high and 1152 px wide. The width is
        // 60% of the height, not of the screen width.
        double altoProporcional = alto * 0.5;
        double anchoProporcional = alto * 0.6;
        int roundedValue = (int)Math.round(altoProporcional);
        int roundedValueAncho = (int)Math.round(anchoProporcional);
        // The layout params are changed in place before the first layout pass, so no
        // setLayoutParams call is needed.
        ivCarta.getLayoutParams().height = roundedValue;
        ivCarta.getLayoutParams().width = roundedValueAncho;
        
        //Botones
        btYes1=(Button)findViewById(R.id.yes1);
        btNo1=(Button)findViewById(R.id.no1);
        
        // Set AdMob ad banner
	    loadAdMobBannerAd();
	    
	    // Set Amazon ad banner
	    loadAmazonBannerAd();
        
        // A carta of 6 here means the previous round reached the last card, so a new round starts
        // from card 1 with num cleared.
        if(carta==6) {
        	carta=0;
        	num=0;
        }
        
        // Advanced before the image is picked: the first onCreate goes from 0 to card 1.
        carta++;
        		
        // carta is always between 1 and 6 here, so exactly one branch sets the image.
        if(carta==1)
        {
        	ivCarta.setBackgroundResource(R.drawable.carta1);
        	
        }
        else if(carta==2)
        {
        	ivCarta.setBackgroundResource(R.drawable.carta2);
        	
        }
        else if(carta==3)
        {
        	ivCarta.setBackgroundResource(R.drawable.carta3);
        	
        }
        else if(carta==4)
        {
        	ivCarta.setBackgroundResource(R.drawable.carta4);
        	
        }
        else if(carta==5)
        {
        	ivCarta.setBackgroundResource(R.drawable.carta5);
        	
        }
        else if(carta==6)
        {
        	ivCarta.setBackgroundResource(R.drawable.carta6);
        	
        }
        
        // Both buttons go to onClick, which tells them apart by view id.
        btYes1.setOnClickListener(this);
        btNo1.setOnClickListener(this);

    }
    
    /**
     * On cards 3 and 6 (carta % 3 == 0) an Amazon interstitial is requested before the answer is
     * handled.
     */
    @Override
    public void onClick(View control_pulsado) {
    	
    	// Mostramos un anuncio de Amazon cada tres cartas
    	if ((carta % 3) == 0) {
    		// Set Amazon Interstitial ad
    		loadAmazonInterstitialAd();
    	}
    	
    	if(control_pulsado.getId()==R.id.yes1)
    	{
    		
	    	if(carta==1)
	    	{
	    	    // "Yes" on card n adds 2^(n-1): 1, 2, 4, 8, 16, 32. Example: yes on cards 1, 3 and
	    	    // 6 gives 1 + 4 + 32 = 37, within the range 0..63.
	    	    num+=1;
	    	    Intent i = new Intent( this , MainActivity.class );
	    	    startActivity(i);
	    	}
	    	else if(carta==2)
	    	{
	    	    num+=2;
	    	    Intent i = new Intent( this , MainActivity.class );
	    	    startActivity(i);
	    	}
	    	else if(carta==3)
	    	{
	    	    num+=4;
	    	    Intent i = new Intent( this , MainActivity.class );
	    	    startActivity(i);
	    	}
	    	else if(carta==4)
	    	{
	    	    num+=8;
	    	    Intent i = new Intent( this , MainActivity.class );
	    	    startActivity(i);
	    	}
	    	else if(carta==5)
	    	{
	    	    num+=16;
	    	    Intent i = new Intent( this , MainActivity.class );
	    	    startActivity(i);
	    	}
	    	else if(carta==6)
	    	{
	    	    // Card 6 is the last one. The total is passed on as a string extra, which
	    	    // FingerprintActivity reads with getString("numero").
	    	    num+=32;
	    	    Intent i = new Intent( this , FingerprintActivity.class );
	    	    String numeroPensado = Integer.toString(num);
	            i.putExtra( "numero" , numeroPensado);
	    	    startActivity(i);
	    	}
    	}
    	else if(control_pulsado.getId()==R.id.no1)
    	{
    		// "No" adds nothing, but card 6 still ends the round with the current total.
    		if(carta==6) {
    			Intent i = new Intent( this , FingerprintActivity.class );
    			String numeroPensado = Integer.toString(num);
	            i.putExtra( "numero" , numeroPensado);
        	    startActivity(i);
    		}
    		else {
    			// For cards 1..5 the next card is another MainActivity, which reads the updated
    			// static state.
    			Intent i = new Intent( this , MainActivity.class );
        	    startActivity(i);
    		}
    	}
    	// Every answer finishes this card, so the back stack never piles up old cards.
    	finish();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // StartApp is told about each resume and pause so its full-screen ad follows this
        // activity's lifecycle.
        startAppAd.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        startAppAd.onPause();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Both banners are always assigned in onCreate, so they are non-null here.
    	adMobBanner.destroy();
    	amazonBanner.destroy();
    }
    
    public void loadAdMobBannerAd() {
		adMobBanner = new AdView(this);
		adMobBanner.setAdSize(AdSize.BANNER);
		adMobBanner.setAdUnitId(getResources().getString(R.string.admob_main_banner));
		// The id is required: AdMobBannerListener positions the question text BELOW
		// R.id.admob_banner.
		adMobBanner.setId(R.id.admob_banner);
		adMobBanner.setAdListener(new AdMobBannerListener());
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobBanner.loadAd(adRequest);
		RelativeLayout.LayoutParams bannerParameters =
		    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mainLayout.addView(adMobBanner, bannerParameters);
	}
	
	/**
     * A purely informational method: returns human readable text
     * for the more common AdMob error codes.
     * @param errorCode
     * @return String containing text information on the error code.
     */
    private String getErrorReason(int errorCode) {
    	// Any code not listed below is logged as "unknown error".
    	String errorReason = "unknown error";
    	switch (errorCode) {
    		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
    			errorReason = "internal error";
    			break;
    		case AdRequest.ERROR_CODE_INVALID_REQUEST:
    			errorReason = "invalid request";
    			break;
    		case AdRequest.ERROR_CODE_NETWORK_ERROR:
    			errorReason = "network Error";
    			break;
    		case AdRequest.ERROR_CODE_NO_FILL:
    			errorReason = "no fill";
    			break;
    	}
    	return errorReason;
    }

    public void loadAmazonBannerAd() {
    	AdRegistration.enableLogging(false);
    	AdRegistration.enableTesting(false); // Set True for testing
    	
    	// The app key is registered before the AdLayout is created and loaded.
    	AdRegistration.setAppKey(getResources().getString(R.string.app_key));
 
    	amazonBanner = new AdLayout(this);
    	// The id is required: the listener places buttonLayout ABOVE R.id.amazon_banner.
    	amazonBanner.setId(R.id.amazon_banner);
    	// 20000 ms = 20 s before the load is given up.
    	amazonBanner.setTimeout(20000); // Ad load timeout in milliseconds
    	
    	amazonBanner.setListener(new AmazonBannerListener());
    	
    	RelativeLayout.LayoutParams bannerParameters = 
    		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    	bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	mainLayout.addView(amazonBanner, bannerParameters);
    	
    	final AdTargetingOptions adOptions = new AdTargetingOptions();
     
    	// Enable location for ad service
    	adOptions.enableGeoLocation(true);

    	amazonBanner.loadAd(adOptions);     
    }
    
    public void loadAmazonInterstitialAd() {
    	// A new interstitial and listener are created on every call, that is on cards 3 and 6.
    	amazonInterstitial = new InterstitialAd(this);
    	amazonInterstitial.setListener(new AmazonInterstitialAdListener());

    	// Call loadAd to pre-load the ad
    	
    	final AdTargetingOptions adOptions = new AdTargetingOptions();
        
    	// Enable location for ad fill
    	adOptions.enableGeoLocation(true);
    	amazonInterstitial.loadAd(adOptions);
	}
    
    private void showInterstitialAd() {
		amazonInterstitial.showAd();
	}
    
	public void loadStartAppBannerAd() {
		// Fallback bottom banner. It is only created when the Amazon banner fails, in the same
		// bottom, centred slot.
		Banner startAppBanner = new Banner(this);
		// The id is required: StartAppBannerListener anchors buttonLayout ABOVE
		// R.id.startapp_banner.
		startAppBanner.setId(R.id.startapp_banner);
		startAppBanner.setBannerListener(new StartAppBannerListener());
		LayoutParams bannerParameters =
		    new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainLayout.addView(startAppBanner, bannerParameters);
	}
	
	/**
	 * The AdMob Banner listeners. Set these to see updates on the AdMob banner ad loading and failing.
	 */
	class AdMobBannerListener extends AdListener {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.i(getResources().getString(R.string.admob_success),getResources().getString(R.string.admob_success_message));
			RelativeLayout.LayoutParams questionParameters = 
		    		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    	// The new params object replaces all of the question's layout rules. Only "below
		    	// the AdMob banner" and "centred" remain.
		    	questionParameters.addRule(RelativeLayout.BELOW, R.id.admob_banner);
		    	questionParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    	question.setLayoutParams(questionParameters);
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			Log.e(getResources().getString(R.string.admob_error), getErrorReason(errorCode));
		}
	}
	
	/**
	 * The Amazon Ads onAdLoaded callback allows us to reposition the buttons to make room for the ad
	 * and the onAdFailedToLoad callback allows us to display a fallback ad, if desired
	 */
	class AmazonBannerListener extends DefaultAdListener {
		@Override
		public void onAdLoaded (final Ad ad, final AdProperties adProperties) {
			Log.i(getResources().getString(R.string.amazon_success),getResources().getString(R.string.amazon_success_message));
			RelativeLayout.LayoutParams buttonParameters = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// This replaces buttonLayout's params, so the buttons sit directly above the Amazon
			// banner.
			buttonParameters.addRule(RelativeLayout.ABOVE, R.id.amazon_banner);
			buttonParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			buttonLayout.setLayoutParams(buttonParameters);
		}
		
		@Override
		public void onAdFailedToLoad (final Ad ad, final AdError error) {
			Log.e(getResources().getString(R.string.amazon_error), error.getMessage());
			// Amazon failed, so the StartApp banner is placed in the same bottom slot.
			loadStartAppBannerAd();
		}
		
		@Override
		public void onAdExpanded (final Ad ad) {
		}
		@Override
		public void onAdCollapsed (final Ad ad) {
		}
	}
	
	/**
	 * The Amazon Ads call back for DefaultAdListener.
	 * New created objects of InterstitialAdListener need to be assigned to an InterstitialAd object
	 */
	class AmazonInterstitialAdListener extends DefaultAdListener {
	    @Override
	    public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
	        // The interstitial is shown as soon as it finishes loading.
	        showInterstitialAd();
	    }
	    
	    @Override
	    public void onAdExpanded(final Ad ad) {
	    }

	    @Override
	    public void onAdCollapsed(final Ad ad) {
	    }

	    @Override
	    public void onAdFailedToLoad(final Ad ad, final AdError error) {
	    	// If the Amazon interstitial fails, a StartApp full-screen ad is used instead.
	    	startAppAd.showAd();
	    	startAppAd.loadAd();
	    	
	    }
	}
	
	/**
	 * The StartApp Ads call back for BannerListener.
	 * New created objects of BannerListener need to be assigned to a Banner object
	 */
	class StartAppBannerListener implements BannerListener {
		@Override
		public void onReceiveAd(View banner) {
			Log.i(getResources().getString(R.string.startapp_success),getResources().getString(R.string.startapp_success_message));
			RelativeLayout.LayoutParams buttonParameters = 
					new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			buttonParameters.addRule(RelativeLayout.ABOVE, R.id.startapp_banner);
			buttonParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			buttonLayout.setLayoutParams(buttonParameters);
		}

		@Override
		public void onFailedToReceiveAd(View banner) {
			// The failed banner view's toString() is the only detail logged.
			Log.e(getResources().getString(R.string.startapp_error),banner.toString());
		}

		@Override
		public void onClick(View banner) {
		}		
    };
}
