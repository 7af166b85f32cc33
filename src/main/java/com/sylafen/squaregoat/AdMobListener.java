/*
 * Forwards AdMob ad events to the shared AndroidResolver, logging analytics events for failed
 * fills and shown ads.
 */
package com.sylafen.squaregoat;

import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class AdMobListener implements AdListener{
	AndroidResolver myResolver;
	public AdMobListener(AndroidResolver pRes){
		myResolver = pRes;
	}
	@Override
	public void onDismissScreen(Ad arg0) { 
		// Closing a full-screen ad starts loading the next one through the resolver.
		myResolver.adLoad();
	}
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		EventoAnalitycs evento =  new EventoAnalitycs(EventoAnalitycs.PUBLICIDAD, "AdMob", "Falla Inventario", null);
		myResolver.logEvent(evento);
		
		// After a failed fill, the ad is dismissed rather than retried here.
		myResolver.dismissAd(); 
	}
	@Override
	public void onLeaveApplication(Ad arg0) { 
		
	}
	@Override
	public void onPresentScreen(Ad arg0) { 
		EventoAnalitycs evento =  new EventoAnalitycs(EventoAnalitycs.PUBLICIDAD, "AdMob", "Muestra Anuncio", null);
		myResolver.logEvent(evento);
	}
	@Override
	public void onReceiveAd(Ad arg0) { 
		
	}

}
