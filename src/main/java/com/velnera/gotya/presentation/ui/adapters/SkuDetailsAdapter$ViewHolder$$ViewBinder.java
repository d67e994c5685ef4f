/*
 * Looks up the product id, price and name views of a SkuDetailsAdapter row by id and stores each,
 * cast to TextView, in the holder's fields; unbind nulls the same three fields so the holder drops
 * its references to the row.
 */
package com.velnera.gotya.presentation.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnera.gotya.R;

public class SkuDetailsAdapter$ViewHolder$$ViewBinder<T extends SkuDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id is reported here with the quoted field name.
    view = finder.findRequiredView(source, R.id.productid, "field 'mProductIdTxtView'");
    target.mProductIdTxtView = (TextView) finder.castView(view, R.id.productid, "field 'mProductIdTxtView'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceTxtView'");
    target.mPriceTxtView = (TextView) finder.castView(view, R.id.price, "field 'mPriceTxtView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTxtView'");
    target.mNameTxtView = (TextView) finder.castView(view, R.id.name, "field 'mNameTxtView'");
  }

  @Override public void unbind(T target) {
    target.mProductIdTxtView = null;
    target.mPriceTxtView = null;
    target.mNameTxtView = null;
  }
}
