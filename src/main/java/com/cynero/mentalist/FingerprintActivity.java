package com.cynero.mentalist;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class FingerprintActivity extends Activity {

	// Tag the logs with the name of the activity
	private static final String LOG_TAG = "FMA";
	
	// Define GUI widgets
	private TextView tvNumero;
	private Button btOk;

	// Views used for banners
	private RelativeLayout fingerprintLayout;
	private LinearLayout framesLayout;
	
	// Variables used for fingerprint sound & animation
    private int pulsados; // variable para comprobar si se ha realizado la animacion para cada huella
    private MediaPlayer mPlayer1;
	private Animation mAnimation1;
	private ImageView mScanner1;

	// Variables used for advertisements
	private StartAppAd startAppAd = new StartAppAd(this);
	private AdView adMobBanner;
	private AdLayout amazonBanner;
	private InterstitialAd amazonInterstitial;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);

        // Referencias a objetos de interfaz
        final ImageView corazon1=(ImageView)findViewById(R.id.imageCorazon1);
        final ImageView imagenLinea1 = (ImageView)findViewById(R.id.imagelinea1);
        ImageView imagenCuadro1=(ImageView)findViewById(R.id.imageMarcoHuella1);
        // The banner loaders below add their views to fingerprintLayout, so it has to be looked up
        // before they run.
        fingerprintLayout = (RelativeLayout) findViewById(R.id.fingerprint_layout);
        framesLayout = (LinearLayout) findViewById(R.id.LinearLayoutPrint);
        // btOk is repositioned by both banner listeners and shown when the first scan finishes, so
        // it must be found in onCreate.
        btOk = (Button) findViewById(R.id.btResultado);
        tvNumero = (TextView) findViewById(R.id.tvNumero);
        
	    // Set AdMob ad banner
	    loadAdMobBannerAd();
	    
	    // Set Amazon ad banner
	    loadAmazonBannerAd();

    	//Animación  
        mScanner1= (ImageView)findViewById(R.id.imagelinea1);
        // Moves the scan line straight down by the full height of its parent (Y from 0.0 to 1.0
        // relative to the parent), with no sideways movement.
        mAnimation1=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
      		  TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
      		  TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
      		  TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
        // onAnimationEnd runs once, after all repeats. With a repeat count of 2 in REVERSE mode
        // the line goes down, up and down again: 3 x 2000 ms = 6000 ms.
        mAnimation1.setAnimationListener(new Animation.AnimationListener() {
        	@Override
    		public void onAnimationStart(Animation animation) {
    		}
        	@Override
    		public void onAnimationRepeat(Animation animation) {
    		}
        	@Override
    		public void onAnimationEnd(Animation animation) {
        		// Counts completed scans so that the reveal below happens on the first one only.
        		pulsados += 1;
            	imagenLinea1.setVisibility(View.INVISIBLE);
            	corazon1.setVisibility(View.VISIBLE);
            	// Only the first end shows the number and the OK button. A later end just hides
            	// the line and shows the heart again.
            	if (pulsados == 1){
            		// Precondition: the starting intent carries a "numero" string extra, which
            		// MainActivity always sets. If the intent has no extras, getExtras() returns
            		// null and the next line throws.
            		Bundle puente = getIntent().getExtras();
            		String numero = puente.getString("numero");
            		tvNumero.setText(numero);
            		btOk.setVisibility(View.VISIBLE);
            	}
    		}
        });
    
        // OK only closes this screen. MainActivity finished itself before starting this one, so
        // that activity is not under it.
        btOk.setOnClickListener(new View.OnClickListener(){
        	 @Override
             public void onClick(View v) {
         		//Interaccion con el usuario
         		finish();
             }
		});

        // A long press on the fingerprint frame starts vibration, sound and the scan animation
        // together.
        imagenCuadro1.setOnLongClickListener(new View.OnLongClickListener(){ 	  
     	   @Override
     	   public boolean onLongClick (View view){
     		   //Vibración
     		   Vibrator timbre=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
     		   timbre.vibrate(1000); // in milliseconds
     		   
     		   //Sonido huella dactilar
       		   mPlayer1=MediaPlayer.create(FingerprintActivity.this, R.raw.music);
       		   mPlayer1.start();
       		   
       		   //Línea de Scaneo Huella
       		   imagenLinea1.setVisibility(View.VISIBLE);
       		   // Duration, fill and repeats are set on the animation before the view starts
       		   // drawing it. setFillAfter keeps the line at its final position instead of jumping
       		   // back.
       		   mAnimation1.setDuration(2000);
       		   mAnimation1.setFillAfter(true);
       		   mAnimation1.setRepeatCount(2);
       		   mScanner1.setAnimation(mAnimation1);
       		   mScanner1.setVisibility(View.VISIBLE);
       		   mAnimation1.setRepeatMode(Animation.REVERSE);
       		   view.setEnabled(false); // Prevents 2nd animation from running.
       		   // Returns false, so the long press is not reported as handled.
       		   return false;
     	   }
     	});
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
    	// The player exists only once the frame was long-pressed.
    	if (mPlayer1 != null) {
    		mPlayer1.release();
    	}
    }

    public void loadAdMobBannerAd() {
		// The top banner. It is created and requested in onCreate, before the layout is shown.
		adMobBanner = new AdView(this);
		adMobBanner.setAdSize(AdSize.BANNER);
		adMobBanner.setAdUnitId(getResources().getString(R.string.admob_opening_banner));
		// The id is required: AdMobBannerListener positions framesLayout BELOW R.id.admob_banner.
		adMobBanner.setId(R.id.admob_banner);
		adMobBanner.setAdListener(new AdMobBannerListener());
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobBanner.loadAd(adRequest);
		RelativeLayout.LayoutParams bannerParameters =
		    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		fingerprintLayout.addView(adMobBanner, bannerParameters);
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
    	// The id is required: the listener anchors btOk ABOVE R.id.amazon_banner.
    	amazonBanner.setId(R.id.amazon_banner);
    	// 20000 ms = 20 s before the load is given up.
    	amazonBanner.setTimeout(20000); // Ad load timeout in milliseconds
    	
    	amazonBanner.setListener(new AmazonBannerListener());
    	
    	RelativeLayout.LayoutParams bannerParameters = 
    		new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    	bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	fingerprintLayout.addView(amazonBanner, bannerParameters);
    	
    	final AdTargetingOptions adOptions = new AdTargetingOptions();
     
    	// Enable location for ad service
    	adOptions.enableGeoLocation(true);

    	amazonBanner.loadAd(adOptions);     
    }
    
    /**
     * It is not called from this activity. If it were, the listener would show the ad as soon as
     * it loads.
     */
    public void loadAmazonInterstitialAd() {
    	amazonInterstitial = new InterstitialAd(this);
    	amazonInterstitial.setListener(new AmazonInterstitialAdListener());

    	// Call loadAd to pre-load the ad
    	amazonInterstitial.loadAd();
    	
    	final AdTargetingOptions adOptions = new AdTargetingOptions();
        
    	// Enable location for ad fill
    	adOptions.enableGeoLocation(true);
    	amazonInterstitial.loadAd(adOptions);
	}
    
    private void showInterstitialAd() {
		amazonInterstitial.showAd();
	}
    
	public void loadStartAppBannerAd() {
		// Fallback bottom banner. It is only created when the Amazon banner fails, and it takes
		// the same bottom, centred position.
		Banner startAppBanner = new Banner(this);
		// The id is required: StartAppBannerListener anchors btOk ABOVE R.id.startapp_banner.
		startAppBanner.setId(R.id.startapp_banner);
		startAppBanner.setBannerListener(new StartAppBannerListener());
		LayoutParams bannerParameters =
		    new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fingerprintLayout.addView(startAppBanner, bannerParameters);
	}
	
	/**
	 * The AdMob Banner listeners. Set these to see updates on the AdMob banner ad loading and failing.
	 */
	class AdMobBannerListener extends AdListener {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.i(getResources().getString(R.string.admob_success),getResources().getString(R.string.admob_success_message));
			RelativeLayout.LayoutParams framesParameters = 
		    		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    	// The new params object replaces all of framesLayout's layout rules. Only "below
		    	// the AdMob banner" and "centred" remain.
		    	framesParameters.addRule(RelativeLayout.BELOW, R.id.admob_banner);
		    	framesParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    	framesLayout.setLayoutParams(framesParameters);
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
			// This replaces btOk's layout params, so it sits above the Amazon banner with the
			// bottom margin and no other rules.
			buttonParameters.addRule(RelativeLayout.ABOVE, R.id.amazon_banner);
			buttonParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			buttonParameters.bottomMargin = (int) getResources().getDimension(R.dimen.button_margin_bottom);
			btOk.setLayoutParams(buttonParameters);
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
			buttonParameters.bottomMargin = (int) getResources().getDimension(R.dimen.button_margin_bottom);
			btOk.setLayoutParams(buttonParameters);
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
