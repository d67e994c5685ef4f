/*
 * Lists purchasable items as RecyclerView rows showing product id, price and title. The adapter
 * keeps the list passed to its constructor, not a copy, so later changes to that list appear only
 * after the caller notifies the adapter, and an empty list gives no rows. Each holder gets the
 * adapter as its listener, which closes the path from a row tap back to the presenter.
 */
package com.velnera.gotya.presentation.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.SkuDetails;
import com.velnera.gotya.R;
import com.velnera.gotya.presentation.ui.contracts.BillingView;
import com.velnera.gotya.presentation.ui.contracts.BillingView.BillingErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing entries of type SkuDetails. A row click goes through onBillingError, which passes the
 * entry at that position to the presenter's onPurchased.
 */
public class SkuDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BillingView.BillingErrorListener {

    private List<SkuDetails> donations = new ArrayList<>();
    private BillingView.PurchaseListener presenter;

    /**
     * donations must be non-null, because getItemCount and onBindViewHolder call it directly.
     */
    public SkuDetailsAdapter(BillingView.PurchaseListener presenter, List<SkuDetails> donations) {
        this.presenter = presenter;
        this.donations = donations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donation, parent, false);
        // The adapter is handed to the row as its listener, so clicks come back to onBillingError.
        return new ViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkuDetails sku = donations.get(position);
        ((ViewHolder) holder).bind(sku);
    }

    @Override
    public int getItemCount() {
        return donations.size();
    }

    @Override
    public void onBillingError(int position) {
        // position is the holder's adapter position at the moment of the click.
        SkuDetails sku = donations.get(position);
        presenter.onPurchased(sku);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.productid)
        TextView mProductIdTxtView;

        @Bind(R.id.price)

        TextView mPriceTxtView;

        @Bind(R.id.name)
        TextView mNameTxtView;

        private BillingErrorListener listener;

        ViewHolder(View itemView, BillingErrorListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
        }

        /**
         * Fields productId, priceText and title fill the product id, price and name views, in that order.
         */
        void bind(SkuDetails sku) {
            // The three views are filled directly from the fields of sku; nothing else is read.
            mProductIdTxtView.setText(sku.productId);
            mPriceTxtView.setText(sku.priceText);
            mNameTxtView.setText(sku.title);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition maps the clicked row to its index in donations.
            listener.onBillingError(getAdapterPosition());
        }
    }
}
