/*
 * Offers a buy button that is enabled only while the billing client is set up. Tapping it starts
 * the purchase flow for one in-app product. The result arrives in onPurchasesUpdated, which
 * records the removal in Preferences and shows the outcome in the status text. The connection
 * opened in onCreate is closed in onDestroy.
 */
package dordelin.alldict.com.base.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import dordelin.alldict.firu.R;

import util.Preferences;

import java.util.List;

/** The remove-ads offer, bought through the store's billing client. */
public class BillingActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Product id used to start the purchase, and matched against each returned purchase.
     */
    private static final String SKU_REMOVE_ADS = "remove_ads";

    private BillingClient billingClient;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.remove_ads);
        setContentView(R.layout.activity_billing);
        statusView = findViewById(R.id.tvBilling);
        final Button buyButton = findViewById(R.id.btnBuy);

        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // The button stays off until setup answers OK; any other response leaves it
                // disabled.
                buyButton.setEnabled(result.getResponseCode() == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // There is no retry here, so the button stays off until the activity is created
                // again.
                buyButton.setEnabled(false);
            }
        });
        buyButton.setOnClickListener(v -> billingClient.launchBillingFlow(this,
                BillingFlowParams.newBuilder().setSku(SKU_REMOVE_ADS).setType(BillingClient.SkuType.INAPP).build()));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The purchase list is checked for null before it is iterated.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // The first purchase of this product sets the flag and returns; purchases of other
                // products are ignored.
                if (SKU_REMOVE_ADS.equals(purchase.getSku())) {
                    Preferences.getInstance(this).setAdsRemoved(true);
                    statusView.setText(R.string.ads_removed);
                    return;
                }
            }
        }
        // Reached on any other response code, a null list, or a list without this product.
        statusView.setText(R.string.purchase_failed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing service connection opened in onCreate.
        billingClient.endConnection();
    }
}
