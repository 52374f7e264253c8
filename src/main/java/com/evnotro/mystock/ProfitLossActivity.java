/*
 * Collects a buy price, sell price, volume, four fee switches and a broker, and passes them to
 * ProfitLossResultActivity, which produces the result. The spinner lists brokers from the database
 * sorted by name, followed by one custom broker that is stored as JSON in preferences and edited
 * through a dialog. The spinner starts on the broker id that the last successful calculation
 * saved. The options menu opens the store rating page and a donation flow: the dialog connects the
 * billing client, the connection listener queries the "buymeacoffee" product and launches the
 * purchase, and onPurchasesUpdated consumes a completed purchase and stores an expiry date 90 days
 * ahead. onResume shows a rating prompt once the "count" preference reaches 10, unless "rated" is
 * set.
 */
package com.evnotro.mystock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnotro.mystock.db.Broker;
import com.evnotro.mystock.db.BrokerDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import billing.BillingConnectionListener;
import billing.ConsumeListener;
import billing.ConsumeRequest;
import billing.PurchasesListener;
import billing.SkuDetailsListener;
import util.PrefsHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the calculate button and the custom-brokerage link.
 * It is also the billing client's purchases listener, so purchase results arrive in
 * onPurchasesUpdated.
 */
public class ProfitLossActivity extends BaseActivity implements View.OnClickListener, PurchasesListener {

    private EditText buyInput;
    private EditText sellInput;
    private EditText volumeInput;

    private Switch warrantSwitch;
    private Switch stampSwitch;
    private Switch intradaySwitch;
    private Switch clearingSwitch;

    private TextView rangeText;
    private TextView minimumText;
    private TextView intradayText;
    private TextView customBrokerageLink;

    private Spinner brokerSpinner;

    /**
     * The spinner adapter holds this same object, so edits made in the dialog show up without
     * rebuilding the list.
     */
    private Broker customBroker;

    private BillingClient billingClient;

    /**
     * Backs the spinner: database rows sorted by name, with customBroker appended last.
     */
    private List<Broker> brokers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profit_loss);

        setTitle("MyStock");

        buyInput = (EditText) findViewById(R.id.edtBuy);
        sellInput = (EditText) findViewById(R.id.edtSell);
        volumeInput = (EditText) findViewById(R.id.edtVolume);

        minimumText = (TextView) findViewById(R.id.tvMinimum);
        rangeText = (TextView) findViewById(R.id.tvRange);
        intradayText = (TextView) findViewById(R.id.tvIntra);
        customBrokerageLink = (TextView) findViewById(R.id.tvCustom);

        intradaySwitch = (Switch) findViewById(R.id.swIntra);
        stampSwitch = (Switch) findViewById(R.id.swStamp);
        clearingSwitch = (Switch) findViewById(R.id.swClearing);
        warrantSwitch = (Switch) findViewById(R.id.swWarrant);

        FloatingActionButton calculateContainer = (FloatingActionButton) findViewById(R.id.cvCalculate);

        calculateContainer.setOnClickListener(this);

        // Initialize helper
        BrokerDao mBrokerDao = getDatabaseHelper().getBrokerDao();

        brokers = loadBrokers(mBrokerDao);

        // Custom broker
        customBroker = new Broker();

        String customBrokerJson = PrefsHelper.getString(this, "customBroker");
        // An empty stored string means no custom broker has been saved yet, so defaults are built
        // with id 999. The adapter and the selection restore below both use that id to recognise
        // the custom entry.
        if (customBrokerJson.equals("")) {
            // new custom
            customBroker.setId(999);
            customBroker.setName("Custom Brokerage");
            customBroker.setRate("0.08");
            customBroker.setIntraday("0.08");
            customBroker.setMinimum("8");

        } else {
            // Replaces the default object, so the id, rates and minimum all come from the saved
            // JSON.
            customBroker = Broker.fromJson(customBrokerJson);
        }

        // add custom broker
        brokers.add(customBroker);

        ArrayAdapter<Broker> adapter = new BrokerAdapter(this, android.R.layout.simple_spinner_item, brokers);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        brokerSpinner = (Spinner) findViewById(R.id.spinBroker);
        brokerSpinner.setAdapter(adapter);

        // Each selection change refreshes the minimum, rate range and intraday labels for the
        // chosen broker.
        brokerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Broker item = (Broker) brokerSpinner.getSelectedItem();

                showBrokerDetails(item);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        try {

            // get previously selected value

            int selectedId = PrefsHelper.getInt(this, "brokerId", 1);


            // The custom broker is matched against the list directly, while any other saved id is
            // first looked up through the DAO. The default of 1 applies when no calculation has
            // saved an id yet.
            if (selectedId == customBroker.getId()) {
                brokerSpinner.setSelection(brokers.indexOf(customBroker));
            } else {
                Broker broker = mBrokerDao.queryForId(selectedId);
                // indexOf relies on Broker equality to find the list entry that matches the row
                // loaded from the database.
                brokerSpinner.setSelection(brokers.indexOf(broker));

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        customBrokerageLink.setOnClickListener(this);


        // Billing
        billingClient = BillingClient
                .newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Renders both the closed spinner and its dropdown rows with one two-line layout, showing the
     * name on top and the description below.
     */
    public class BrokerAdapter extends ArrayAdapter<Broker> {

        private List<Broker> brokers;


        public BrokerAdapter(Context context, int textResourceId, List<Broker> objects) {
            super(context, textResourceId, objects);
            this.brokers = objects;
        }

        /**
         * Inflates a new row on each call. For the custom broker (id 999) the second line is
         * hidden instead of showing a description.
         */
        public View getItemView(int position, ViewGroup parent) {

            View rowView = null;

            Broker broker = brokers.get(position);

            rowView = getLayoutInflater().inflate(R.layout.layout_spinner_item, parent, false);
            TextView textV1 = (TextView) rowView.findViewById(android.R.id.text1);
            textV1.setText(broker.getName());

            TextView textV2 = (TextView) rowView.findViewById(android.R.id.text2);

            if (broker.getId() != 999) {
                textV2.setText(broker.getDescription());
            } else {
                textV2.setVisibility(View.GONE);
            }


            return rowView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, parent);
        }
    }

    /**
     * Queries every broker ordered by the name column, ascending. On SQLException it prints the
     * stack trace and returns null.
     */
    private List<Broker> loadBrokers(BrokerDao mBrokerDao) {

        List<Broker> brokers = null;

        try {

            QueryBuilder<Broker, Integer> preparedQueryBuilder = mBrokerDao.queryBuilder();
            preparedQueryBuilder.orderBy("name", true);
            PreparedQuery<Broker> pq = preparedQueryBuilder.prepare();

            brokers = mBrokerDao.query(pq);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return brokers;
    }

    /**
     * Fills the three detail labels for the given broker; both the dialog and the spinner listener
     * call it.
     */
    private void showBrokerDetails(Broker broker) {

        minimumText.setText("RM" + broker.getMinimum());

        String min = broker.getMinRate();

        // Shows a single percentage when the minimum rate equals the rate, and a range otherwise.
        // For example, a minimum of "0.05" with a rate of "0.08" displays "0.05% ~ 0.08%".
        if (min.equals(broker.getRate())) {
            rangeText.setText(broker.getRate() + "%");
        } else {
            rangeText.setText(min + "%" + " ~ " + broker.getRate() + "%");
        }

        // An intraday value that is null or empty is shown as "-". The custom dialog allows
        // intraday to be left blank.
        if (broker.getIntraday() == null || broker.getIntraday().equals("")) {
            intradayText.setText("-");
        } else {
            intradayText.setText(broker.getIntraday() + "%");
        }
    }

    /**
     * Checks all three fields without stopping at the first failure, so every empty field gets its
     * own error. The volume must also parse to at least 1, so "0" is rejected with the same
     * message.
     */
    private boolean validateInputs() {

        boolean result = true;

        if (buyInput.getText().length() == 0) {
            buyInput.setError("Please enter buy price");
            result = false;
        }

        if (sellInput.getText().length() == 0) {
            sellInput.setError("Please enter sell price");
            result = false;
        }

        if (volumeInput.getText().length() == 0) {
            volumeInput.setError("Please enter volume");
            result = false;
        } else {

            int vol = Integer.valueOf(volumeInput.getText().toString());
            if (vol < 1) {
                volumeInput.setError("Please enter volume");
                result = false;
            }

        }

        return result;

    }

    /**
     * Acts only on purchases that include the "buymeacoffee" product and have state 1, which the
     * billing library defines as PURCHASED. Those purchases are consumed, which lets the product
     * be bought again.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getSkus().contains("buymeacoffee")) {
            if (purchase.getPurchaseState() == 1) {
                // Grant entitlement to the user.
                ConsumeRequest consumeParams = ConsumeRequest.builder().setPurchaseToken(purchase.getPurchaseToken()).build();

                ConsumeListener listener = new ConsumeListener() {
                    @Override
                    public void onConsumed(BillingResult billingResult, String purchaseToken) {

                        // The token, expiry and approval preferences are written only when the
                        // consume call reports OK.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Handle the success of the consume operation.
                            PrefsHelper.putString(ProfitLossActivity.this, "coffee_token", purchaseToken);

                            // The expiry is today plus 90 days, formatted as a two-digit day,
                            // two-digit month and four-digit year with no separators.
                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMyyyy");

                            String now = LocalDate.now().plusDays(90).format(formatter);
                            PrefsHelper.putString(ProfitLossActivity.this, "coffee_expired", now);

                            // The approval value joins the purchase token, the literal "coffee"
                            // and the expiry string, then passes the result through
                            // PrefsHelper.encrypt before it is stored.
                            String ads = purchaseToken.concat("coffee").concat(now);
                            String ads_enc = PrefsHelper.encrypt(ads);

                            PrefsHelper.putString(ProfitLossActivity.this, "coffee_approve", ads_enc);

                        }

                    }
                };


                billingClient.consumeAsync(consumeParams, listener);

                // Step 3 is logged as soon as the consume request is started, before its outcome
                // is known.
                if (analytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "step_3");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Step 3");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "coffee");
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }

            }
        }
    }

    /**
     * tvCustom opens the custom brokerage dialog. The calculate button validates the inputs,
     * records the broker, saves its id for the next launch and opens the result screen.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvCustom:
                showCustomBrokerageDialog();
                break;
            case R.id.cvCalculate:

                if (validateInputs()) {

                    Broker broker = (Broker) brokerSpinner.getSelectedItem();

                    // log broker
                    trackBrokerSelection(broker);

                    // The id saved here is what onCreate reads back under "brokerId" to restore
                    // the spinner.
                    PrefsHelper.putInt(this, "brokerId", broker.getId());

                    Intent intent = new Intent(this, ProfitLossResultActivity.class);

                    // Prices and volume are passed as raw text, the switches as booleans, and the
                    // Broker object itself as an extra.
                    intent.putExtra("buy", buyInput.getText().toString());
                    intent.putExtra("sell", sellInput.getText().toString());
                    intent.putExtra("vol", volumeInput.getText().toString());

                    intent.putExtra("intra", intradaySwitch.isChecked());
                    intent.putExtra("stamp", stampSwitch.isChecked());
                    intent.putExtra("clearing", clearingSwitch.isChecked());
                    intent.putExtra("warrant", warrantSwitch.isChecked());
                    intent.putExtra("broker", broker);
                    startActivity(intent);
                }

                break;
        }
    }


    /**
     * Sends the same selection to two analytics backends: the application's app tracker, with the
     * broker name as the label, and Firebase when analytics is non-null.
     */
    private void trackBrokerSelection(Broker broker) {

        ((MyApplication) getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory("Broker").setAction("Calculate").setLabel(broker.getName()).build());

        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, String.valueOf(broker.getId()));
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, broker.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEMS, "broker");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
        }

    }

    private void showCustomBrokerageDialog() {

        View viewInflated = getLayoutInflater().inflate(R.layout.layout_custom_brokerage, null);
        final EditText brokerageInput = (EditText) viewInflated.findViewById(R.id.edtBrokerage);
        final EditText intradayInput = (EditText) viewInflated.findViewById(R.id.edtIntraday);
        final EditText minimumInput = (EditText) viewInflated.findViewById(R.id.edtMinimum);


        // Load saved custom value
        String customBrokerJson = PrefsHelper.getString(this, "customBroker");
        // The fields are prefilled only after a custom broker has been saved at least once. Before
        // that they start empty, even though the defaults are shown in the spinner.
        if (!customBrokerJson.equals("")) {
            brokerageInput.setText(customBroker.getRate());
            intradayInput.setText(customBroker.getIntraday());
            minimumInput.setText(customBroker.getMinimum());
        }

        // The positive button gets a null listener here and is replaced after show(). The default
        // handler would close the dialog even when validation fails, and getButton returns the
        // button only once the dialog is shown.
        AlertDialog dialog = new MaterialAlertDialogBuilder(this).setTitle("Custom Brokerage").setPositiveButton("Ok", null).setNegativeButton("Cancel", null).setView(viewInflated).create();

        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean valid = true;

                String brokerage = brokerageInput.getText().toString().trim();
                String intraday = intradayInput.getText().toString().trim();
                String minimum = minimumInput.getText().toString().trim();

                // Only brokerage and minimum are required. Intraday may be left empty and is then
                // displayed as "-".
                if (brokerage.length() == 0) {
                    brokerageInput.setError("Please enter brokerage");
                    valid = false;
                }

                if (minimum.length() == 0) {
                    minimumInput.setError("Please enter minimum fee");
                    valid = false;
                }

                if (valid) {

                    customBroker.setRate(brokerage);
                    customBroker.setMinimum(minimum);
                    customBroker.setIntraday(intraday);

                    int index = brokers.indexOf(customBroker);

                    // Selecting the position that is already selected does not fire
                    // onItemSelected, so in that case the labels are refreshed directly. Otherwise
                    // setSelection triggers the refresh through the listener.
                    if (index == brokerSpinner.getSelectedItemPosition()) {
                        // show selected broker
                        showBrokerDetails(customBroker);
                    } else {
                        brokerSpinner.setSelection(index);
                    }

                    // Saved after the in-memory update so that the next onCreate rebuilds the same
                    // values through Broker.fromJson.
                    PrefsHelper.putString(ProfitLossActivity.this, "customBroker", customBroker.toJson());

                    // close dialog
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Logs analytics step 1 when the dialog appears and step 2 when Continue is pressed; step 3
     * comes from handlePurchase. setCancelable(false) means only the buttons can close the dialog.
     */
    private void showDonateDialog() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this)
                .setTitle("Buy me a coffee")
                .setMessage("Thanks for your coffee and support, the application will be ad-free for the next 90 days as a token of our gratitude. Happy investing!")
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Establish connection to billing client
                        // asynchronous
                        // callback listener
                        billingClient.startConnection(billingListener);

                        if (analytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "step_2");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Step 2");
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "coffee");
                            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false);

        dialog.create().show();

        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "step_1");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Step 1");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "coffee");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

    }

    /**
     * On disconnect it calls startConnection again with itself. When setup succeeds it queries the
     * "buymeacoffee" in-app product and launches the purchase flow; setup results other than OK do
     * nothing.
     */
    private BillingConnectionListener billingListener = new BillingConnectionListener() {
        @Override
        public void onDisconnected() {
            // getting disconnected...
            Log.d("onBillingService", "onBillingServiceDisconnected");
            billingClient.startConnection(this);
        }

        @Override
        public void onSetupFinished(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // The BillingClient is ready, continue with purchase

                // preparing query
                List<String> skuList = new ArrayList<> ();
                skuList.add("buymeacoffee");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // Process the result.
                                if (skuDetailsList.size() == 0){
                                    Log.d("onSkuDetailsResponse","SKU list empty ");
                                    return;
                                }

                                SkuDetails skuDetails = skuDetailsList.get(0);
                                BillingFlowParams billingFlowParams =
                                        BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

                                // The response code is read but not used. The purchase outcome
                                // arrives later through onPurchasesUpdated.
                                billingClient.launchBillingFlow(
                                        ProfitLossActivity.this,
                                        billingFlowParams).getResponseCode();
                            }
                        });

            }
        }
    };

    /**
     * "later_count" counts presses of Later. From the fourth showing on (count of 3 or more), a No
     * thanks button also appears, and it sets "rated" so onResume stops prompting.
     */
    private void showRateDialogPrompt() {
        int laterCount = PrefsHelper.getInt(this, "later_count", 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message).setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showRateDialog();
                    }
                }).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int count = PrefsHelper.getInt(ProfitLossActivity.this, "later_count", 0) + 1;
                        PrefsHelper.putInt(ProfitLossActivity.this, "later_count", count);
                    }
                }).setCancelable(false);

        // after postponing a few times, allow turning the prompt off
        if (laterCount >= 3) {
            builder.setNeutralButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    PrefsHelper.putBoolean(ProfitLossActivity.this, "rated", true);
                }
            });
        }

        builder.show();
    }

    /**
     * Sets "rated" before opening the store, so the prompt does not return even if the store is
     * closed without rating. When no app handles the market scheme, it falls back to the web store
     * address.
     */
    private void showRateDialog() {
        // mark as rated so the rate prompt is not shown again
        PrefsHelper.putBoolean(this, "rated", true);

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The rate menu item goes straight to the store and skips the prompt dialog.
        if (id == R.id.action_rate) {

            showRateDialog();
            return true;
        }

        if (id == R.id.action_donate) {
            showDonateDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The prompt appears only while "rated" is false and "count" is at least 10. Resetting
        // "count" to 0 means it appears again only after the count climbs back to 10.
        if (!PrefsHelper.getBoolean(this, "rated", false)) {

            int checkCount = PrefsHelper.getInt(this, "count", 0);

            if (checkCount >= 10) {
                showRateDialogPrompt();
                PrefsHelper.putInt(this, "count", 0);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        // Results other than OK, and null lists, are ignored. Each purchase in an OK list is
        // handled separately.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }
}
