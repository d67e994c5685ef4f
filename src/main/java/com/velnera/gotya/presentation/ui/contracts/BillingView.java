package com.velnera.gotya.presentation.ui.contracts;

import com.anjlab.android.iab.v3.SkuDetails;

/**
 * View for the Billing within the Gotya Application.
 */
public interface BillingView {

    // Methods

    interface PurchaseListener {

        /**
         * Method to call when a purchase has been done.
         * @param details {@link SkuDetails} object containing the details of the product that has been
         *                                        purchased.
         */
        void onPurchased(SkuDetails details);
    }

    /**
     * errorCode arrives as a raw int. This interface declares no constants for its values.
     */
    interface BillingErrorListener {

        /**
         * Method to call when an error occurs when acting with the {@link com.anjlab.android.iab.v3.BillingProcessor}
         * class necessary for InApp Purchases.
         */
        void onBillingError(int errorCode);
    }
}
