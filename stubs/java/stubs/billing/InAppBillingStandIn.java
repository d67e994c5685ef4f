package stubs.billing;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing service (a host service, not rebuilt). The host side
 * (the start and the tests) registers it for com.android.vending.billing.InAppBillingService.BIND.
 * It supports one-time products, answers product details from a catalog file in Play's JSON form,
 * owns no purchases, and answers every purchase unpaid: it never reports a purchase by itself.
 */
public class InAppBillingStandIn extends IInAppBillingService.Stub {

  private static final int OK = 0;
  private static final int USER_CANCELED = 1;
  private static final int BILLING_UNAVAILABLE = 3;
  private static final int ITEM_NOT_OWNED = 8;

  private final JSONArray catalog;

  public InAppBillingStandIn(Path catalogFile) throws IOException, JSONException {
    catalog = new JSONArray(new String(Files.readAllBytes(catalogFile), StandardCharsets.UTF_8));
  }

  private static Bundle response(int code) {
    Bundle bundle = new Bundle();
    bundle.putInt("RESPONSE_CODE", code);
    return bundle;
  }

  @Override public int isBillingSupported(int apiVersion, String packageName, String type) {
    return "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
  }

  @Override public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
    return BILLING_UNAVAILABLE;
  }

  /** The catalog entries whose productId is in ITEM_ID_LIST, as JSON strings in DETAILS_LIST. */
  @Override public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
    List<String> wanted = skusBundle.getStringArrayList("ITEM_ID_LIST");
    ArrayList<String> details = new ArrayList<>();
    for (int i = 0; i < catalog.length(); i++) {
      JSONObject product = catalog.optJSONObject(i);
      if (type.equals(product.optString("type")) && wanted != null && wanted.contains(product.optString("productId"))) {
        details.add(product.toString());
      }
    }
    Bundle bundle = response(OK);
    bundle.putStringArrayList("DETAILS_LIST", details);
    return bundle;
  }

  /**
   * Google Play answers a buy request with a BUY_INTENT pending intent that starts the purchase
   * flow; this stub returns only RESPONSE_CODE 1 (user canceled), so no flow ever starts.
   */
  @Override public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
    return response(USER_CANCELED);
  }

  @Override public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
      String type, String developerPayload) {
    return response(USER_CANCELED);
  }

  @Override public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
      String developerPayload, Bundle extraParams) {
    return response(USER_CANCELED);
  }

  @Override public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
    Bundle bundle = response(OK);
    bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
    bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
    bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
    return bundle;
  }

  /**
   * Google Play lists the past purchases here; this stub answers billing unavailable for every
   * type.
   */
  @Override public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
      Bundle extraParams) {
    return response(BILLING_UNAVAILABLE);
  }

  /**
   * Google Play consumes an owned purchase and returns 0; here every token gets 8 (item not
   * owned), since the stub owns no purchases.
   */
  @Override public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
    return ITEM_NOT_OWNED;
  }

  @Override public int stub(int apiVersion, String packageName, String type) {
    return BILLING_UNAVAILABLE;
  }
}
