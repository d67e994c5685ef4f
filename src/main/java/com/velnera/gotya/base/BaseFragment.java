package com.velnera.gotya.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.velnera.gotya.di.ComponentProvider;

/**
 * Base of the app's fragments: the component of the hosting activity and short messages.
 */
public abstract class BaseFragment extends Fragment {

  /**
   * The hosting activity must be a ComponentProvider whose injector is of the given type.
   */
  protected <C> C getComponent(Class<C> componentType) {
    return componentType.cast(((ComponentProvider) getActivity()).getInjector());
  }

  protected void displayMessage(String message) {
    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
  }
}
