package com.velnera.gotya.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.velnera.gotya.di.component.AppComponent;
import com.velnera.gotya.di.module.ActivityModule;

/**
 * Base of the app's activities: the dependency hook, the app-level component, event logging and
 * fragment placement.
 */
public abstract class BaseActivity extends AppCompatActivity {

  private static final String TAG = BaseActivity.class.getSimpleName();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onInitDependencies();
  }

  /**
   * Runs at the end of onCreate's super call, before the subclass inflates its layout.
   */
  protected void onInitDependencies() {
  }

  protected AppComponent getApplicationComponent() {
    return (AppComponent) getApplication();
  }

  protected ActivityModule getActivityModule() {
    return new ActivityModule();
  }

  protected void logEvent(String name, Bundle bundle) {
    Log.i(TAG, name + " " + bundle);
  }

  protected void replaceFragment(int containerViewId, Fragment fragment) {
    getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commit();
  }
}
