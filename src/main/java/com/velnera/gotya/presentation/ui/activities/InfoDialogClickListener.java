/*
 * A single shared dialog click listener that passes every click, with its dialog and button index,
 * to InfoActivity.onDialogDismissed; getInstance always returns that same instance.
 */
package com.velnera.gotya.presentation.ui.activities;

import android.content.DialogInterface;

final class InfoDialogClickListener implements DialogInterface.OnClickListener{

  private static final InfoDialogClickListener INSTANCE = new InfoDialogClickListener();

  private InfoDialogClickListener(){};

  public static DialogInterface.OnClickListener getInstance(){
    return INSTANCE;
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    InfoActivity.onDialogDismissed(dialogInterface, i);
  }
}
