/*
 * Configures Retrofit from the baseUrl string resource with Gson conversion and
 * RxErrorCallAdapterFactory, then wraps the created PlaceApiService in an ApiLocationGateway.
 * BaseActivity casts the Application to AppComponent, so activities reach this gateway only while
 * this class is the running Application.
 */
package com.velnera.gotya;

import android.app.Application;

import com.velnera.gotya.di.component.AppComponent;
import com.velnera.gotya.gateway.ApiLocationGateway;
import com.velnera.gotya.gateway.LocationGateway;
import com.velnera.gotya.network.PlaceApiService;
import com.velnera.gotya.network.RxErrorCallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app-level parts once: Retrofit for the places server, its PlaceApiService and the
 * LocationGateway on top of it.
 */
public class GotYaApplication extends Application implements AppComponent {

  private LocationGateway locationGateway;

  @Override
  public void onCreate() {
    super.onCreate();
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(getString(R.string.baseUrl))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxErrorCallAdapterFactory.create())
        .build();
    // Built after super.onCreate; until then locationGateway() returns null.
    locationGateway = new ApiLocationGateway(retrofit.create(PlaceApiService.class));
  }

  @Override
  public LocationGateway locationGateway() {
    return locationGateway;
  }
}
