package com.velnera.gotya.presentation.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DividerItemDecoration;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import io.fabric.sdk.android.Fabric;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.velnera.gotya.R;
import com.velnera.gotya.presentation.ui.contracts.BillingView;
import com.velnera.gotya.presentation.ui.adapters.SkuDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Info Activity within Gotya to inform the user about the application and offer donations.
 */
public class InfoActivity extends AppCompatActivity
        implements BillingProcessor.IBillingHandler, BillingView.PurchaseListener {

    // Constants
    private static final String TAG = InfoActivity.class.getSimpleName();

    // View
    @Bind(R.id.toolbar) Toolbar mToolbar;
    /**
     * Both views are assigned by InfoActivity$$ViewBinder and stay null until onCreate binds them.
     */
    @Bind(R.id.donationlist) RecyclerView mDonationView;

    // Setup
    private static final ArrayList<String> skuList = new ArrayList<>();

    // For in-app purchase
    private BillingProcessor billingProcessor;
    private List<SkuDetails> skuDetails = new ArrayList<>();

    // Click handler of the thank-you dialog's close button; does nothing
    static void onDialogDismissed(DialogInterface dialog, int which) {
    }

    // Specify product by declaring in developer console with same product code id here
    static {
        // Filled once in a static block, so the shared list does not grow each time an activity is
        // created.
        skuList.add("do099");
        skuList.add("do299");
        skuList.add("do499");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Fabric.with(this);

        // Views
        setContentView(R.layout.activity_info);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        // Up navigation
        setupToolbar();
        setupRecyclerView();
        // Billing goes last. The adapter is attached only later, when onBillingInitialized calls queryPurchases.
        setupBilling();
    }

    private void setupRecyclerView() {

        // Setup
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);

        // Widget setup
        mDonationView.setHasFixedSize(true);
        mDonationView.setLayoutManager(mLinearLayoutManager);
        mDonationView.addItemDecoration(
                new DividerItemDecoration(mDonationView.getContext(), mLinearLayoutManager.getOrientation()));
    }

    /**
     * Sets up toolbar and back button
     */
    private void setupToolbar() {

        setSupportActionBar(mToolbar);

        // Allows back nav
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupAdapter() {

        // Setup
        SkuDetailsAdapter adapter = new SkuDetailsAdapter(this, skuDetails);

        mDonationView.setAdapter(adapter);
    }

    /**
     * Sets up google purchase service for this app
     */
    private void setupBilling() {

        // Get key from console and assign encoded code
        String base64EncodedKey = getString(R.string.base64EncodedKey);
        billingProcessor = new BillingProcessor(this, base64EncodedKey, this);
        // Eager load and init
        billingProcessor.initialize();

        // Check here to see if the billing service is available
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            // Google Play needs updating
            // prompt user to update
            Toast.makeText(this,
                    "In-app billing service is unavailable, please" +
                            " upgrade Android Market/Play to version >= 3.9.16",
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    // Query google play to get the product detail
    private void queryPurchases() {

        // skuDetails is replaced rather than changed in place, so a new adapter is built for the
        // new list.
        skuDetails = billingProcessor.getPurchaseListingDetails(skuList);
        setupAdapter();
    }

    @Override
    public void onDestroy() {

        if (billingProcessor != null) {
            // Guarded because billingProcessor is assigned only in setupBilling.
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Handle back arrow
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPurchased(SkuDetails purchaseDetails) {

        // Check if billing is ready and start purchasing flow
        if (billingProcessor.isOneTimePurchaseSupported()) {
            // If the readiness check fails, nothing is logged or shown.
            if (billingProcessor.purchase(this, purchaseDetails.productId)) {
                Log.d(TAG, "purchase success");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results the billing processor does not claim go to the superclass.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        Log.d(TAG, "GoogleInApp consumeStarted id is:" + productId);
        billingProcessor.consumePurchase(productId);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(getString(R.string.thankyou))
                .setCancelable(false)
                .setPositiveButton("Close", InfoDialogClickListener.getInstance());
        // A new thank-you dialog is built and shown each time this callback runs.
        builder.create().show();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

        // Errors are only logged; the user sees no message.
        Log.d(TAG, "onBillingError : " + errorCode + ", message : " + error);
    }

    @Override
    public void onBillingInitialized() {

        Log.d(TAG, "onBillingInitialized");
        // The donation list has no adapter until this callback runs the query.
        queryPurchases();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Restored purchase history is only logged; nothing is refreshed.
        Log.d(TAG, "onPurchaseHistoryRestored");
    }
}
