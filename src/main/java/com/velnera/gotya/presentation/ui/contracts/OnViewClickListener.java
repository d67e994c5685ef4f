package com.velnera.gotya.presentation.ui.contracts;

import android.view.View;

/**
 * Click and long click arrive as separate callbacks, each given only the clicked view.
 */
public interface OnViewClickListener {

    // Methods

    /**
     * Method to use when a view gets clicked within a list.
     * @param clickedView The view that has been clicked.
     */
    void onViewClicked(View clickedView);

    /**
     * Method to use when a view gets long clicked within a list.
     * @param clickedView The view that has been clicked.
     */
    void onViewLongClicked(View clickedView);
}
