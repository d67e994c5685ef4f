package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient (not served by any registry). Its APIs run on
 * the device itself (see LocationServices), so connect() always succeeds; like the real client it
 * reports onConnected asynchronously, on the main thread.
 */
public class GoogleApiClient {

  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  public static final class Builder {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

    public Builder(Context context) {
      this.context = context;
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
      callbacks.add(callback);
      return this;
    }

    /** The stand-in never fails to connect, so the listener is never called. */
    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      return this;
    }

    public Builder addApi(Api api) {
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(context, callbacks);
    }
  }

  private final Context context;
  private final List<ConnectionCallbacks> callbacks;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean connected;

  private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
    this.context = context;
    this.callbacks = callbacks;
  }

  public Context getContext() {
    return context;
  }

  public void connect() {
    handler.post(() -> {
      if (!connected) {
        connected = true;
        for (ConnectionCallbacks callback : callbacks) {
          callback.onConnected(null);
        }
      }
    });
  }

  public void disconnect() {
    handler.removeCallbacksAndMessages(null);
    connected = false;
  }

  public boolean isConnected() {
    return connected;
  }
}
