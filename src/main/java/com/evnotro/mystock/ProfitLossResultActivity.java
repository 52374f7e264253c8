/*
 * Shows the costs and the net profit or loss of buying and then selling one volume of shares at
 * two prices, using a Broker and flags passed in the launching Intent. onCreate computes each
 * side's proceed, brokerage, service charge, clearing fee, stamp duty and contract total through
 * BrokerageCalculator and the Broker, fills the matching TextViews, then compares the two totals.
 * It also counts uses in shared preferences and checks stored values to decide whether ads are
 * turned off. If they are not, it loads a banner and may load an interstitial. A loaded
 * interstitial is only shown later, in onStop, and only if the counting logic set adShown.
 */
package com.evnotro.mystock;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnotro.mystock.db.Broker;
import util.BrokerageCalculator;
import util.PrefsHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public class ProfitLossResultActivity extends BaseActivity {

	private TextView buyPriceText, buyVolumeText, buyProceedText,
			buyBrokerText, buyServiceText, buyClearingText, buyStampText,
			buyContractText;
	private TextView sellPriceText, sellVolumeText, sellProceedText,
			sellBrokerText, sellServiceText, sellClearingText, sellStampText,
			sellContractText;
	private TextView statusText, resultText;
	/**
	 * Set only by the load callback and cleared once the ad has shown, so onStop shows a given ad
	 * at most once.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Set when an interstitial load is requested for this screen; onStop needs it together with a
	 * non-null ad.
	 */
	private boolean adShown = false;
	/**
	 * Recomputed by refreshAdEligibility before onCreate decides whether to request any ad.
	 */
	private boolean adsEnabled = true;

	/**
	 * Replaces the computed brokerage amount with a fixed figure in two proceed bands and passes
	 * it through otherwise. A proceed of 5,000.00 gives "9.00" and 150,000.00 gives "100.00",
	 * while 500.00 or 50,000.00 return the brokerage unchanged. Lower bounds are inclusive, so
	 * exactly 10,000 keeps the computed value. proceed must parse as a double or
	 * NumberFormatException is thrown.
	 */
	private String getCappedRate(String proceed, String brokerage) {
		final String maxRate = "100.00";
		final String tier2Rate = "9.00";

		double proceedAmount = Double.parseDouble(proceed); // Get the proceed
															// amount

		// Check if the proceed is between 1,000 and 10,000
		if (proceedAmount >= 1000 && proceedAmount < 10000) {
			// If it's between 1,000 and 10,000, return the tier-2 rate (e.g.,
			// 9.00)
			brokerage = tier2Rate;
		} else if (proceedAmount >= 100000) {
			// If the proceed is greater than or equal to 100,000, return the
			// max rate
			brokerage = maxRate;
		}

		// If it's less than 1,000 or between 10,000 and 100,000, return the
		// calculated brokerage
		return brokerage;
	}

	/**
	 * Reads the stored counter for key (0 if absent), stores it plus one and returns the new
	 * value, so callers see the count after the increment.
	 */
	private int incrementCount(String key) {
		int count = PrefsHelper.getInt(this, key, 0);
		count++;
		PrefsHelper.putInt(this, key, count);
		Log.i("count", key + " : " + String.valueOf(count));
		return count;
	}

	/**
	 * Limits interstitials with the ads_count counter and the ads_date day stamp. Below 20 it only
	 * counts. On the first call at 20 or more on a new day, it records today and sets the count to
	 * 21 without loading. Later the same day, each call increments first and loads only when the
	 * result is even: a stored 21 becomes 22 and loads, and the next call makes 23 and skips.
	 */
	private void loadInterstitialAd() {
		// Day stamp in ddMMyyyy form, compared as a string with the stored ads_date, so any change
		// of day counts as a new day.
		String currentDate = new SimpleDateFormat("ddMMyyyy")
				.format(new Date());
		String lastExpiredDate = PrefsHelper.getString(this, "ads_date", "01012001");

		int calcuCount = PrefsHelper.getInt(this, "ads_count", 0);
		if (calcuCount >= 20) {
			if (lastExpiredDate.equals(currentDate)) {
				calcuCount = incrementCount("ads_count");
				// after the first 20 calculations, load an interstitial on every second one
				if ((calcuCount % 2) == 0) {
					// Marked before the asynchronous load finishes; if the load fails,
					// interstitialAd stays null and onStop shows nothing.
					adShown = true;
					AdRequest adRequest = new AdRequest.Builder().build();

					InterstitialAd.load(
							this,
							"ca-app-pub-0000000000000000/0000000000",
							adRequest, new InterstitialAdLoadCallback() {
								@Override
								public void onAdLoaded(
										InterstitialAd ad) {
									interstitialAd = ad;
									Log.i("InterstitialAd", "onAdLoaded");
									interstitialAd
											.setFullScreenContentCallback(new FullScreenContentCallback() {
												@Override
												public void onAdDismissedFullScreenContent() {
													// Called when fullscreen
													// content is dismissed.
													Log.d("InterstitialAd",
															"The ad was dismissed.");
												}

												@Override
												public void onAdFailedToShowFullScreenContent(
														AdError adError) {
													// Called when fullscreen
													// content failed to show.
													Log.d("InterstitialAd",
															"The ad failed to show.");
												}

												@Override
												public void onAdShowedFullScreenContent() {
													// Called when fullscreen
													// content is shown.
													// Make sure to set your
													// reference to null so
													// you don't
													// show it a second time.
													interstitialAd = null;
													Log.d("InterstitialAd",
															"The ad was shown.");
												}
											});
								}
							});
				}
			} else {
				// The first qualifying call on a new day only resets the cycle; storing 21 makes
				// the next call's increment even, so that call loads an ad.
				PrefsHelper.putString(this, "ads_date", currentDate);
				PrefsHelper.putInt(this, "ads_count", 21);
			}
		} else {
			incrementCount("ads_count");
		}
	}

	/**
	 * Sets adsEnabled false only when three things hold: a coffee_expired date is stored,
	 * coffee_approve equals PrefsHelper.encrypt of coffee_token + the literal "coffee" + that
	 * date, and today is strictly before the date. Every other path leaves ads on.
	 */
	private void refreshAdEligibility() {
		adsEnabled = true;

		String expiredTime = PrefsHelper.getString(this, "coffee_expired");
		// An empty stored expiry ends the check with ads left on.
		if (expiredTime.equals("")) {
			return;
		}

		String coffeeToken = PrefsHelper.getString(this, "coffee_token");
		String approve = PrefsHelper.getString(this, "coffee_approve");

		String encryptedKey2 = PrefsHelper.encrypt(coffeeToken + "coffee"
				+ expiredTime);

		// ads stay off only while a verified ad-free period has not expired
		if (approve.equals(encryptedKey2)) {
			DateTimeFormatter dtf = DateTimeFormatter.ofPattern("ddMMyyyy");
			// Throws DateTimeParseException if the stored expiry is not in ddMMyyyy form.
			LocalDate expiredDate = LocalDate.parse(expiredTime, dtf);
			LocalDate currentDate = LocalDate.now();
			// isBefore is strict, so ads come back on the expiry day itself.
			if (currentDate.isBefore(expiredDate)) {
				adsEnabled = false;
				return;
			}
		}

		adsEnabled = true;
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profit_loss_result);

		setTitle("Calculation Details");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Prices and volume arrive as strings and are parsed later with BigDecimal and
		// Integer.valueOf, so a missing or non-numeric extra throws during the calculation.
		String buy = getIntent().getStringExtra("buy");
		String sell = getIntent().getStringExtra("sell");
		String vol = getIntent().getStringExtra("vol");
		boolean intra = getIntent().getBooleanExtra("intra", false);
		boolean noStampDuty = getIntent().getBooleanExtra("stamp", false);
		boolean noClearingFee = getIntent().getBooleanExtra("clearing", false);
		boolean warrant = getIntent().getBooleanExtra("warrant", false);

		// The whole Broker arrives as a Serializable extra; its rate, intraday rate, tiers and
		// minimum drive the brokerage.
		Broker broker = (Broker) getIntent().getSerializableExtra("broker");

		buyPriceText = (TextView) findViewById(R.id.tvBuy);
		buyVolumeText = (TextView) findViewById(R.id.tvBVol);
		buyProceedText = (TextView) findViewById(R.id.tvBProceed);
		buyBrokerText = (TextView) findViewById(R.id.tvBBroker);
		buyServiceText = (TextView) findViewById(R.id.tvBService);
		buyClearingText = (TextView) findViewById(R.id.tvBClearing);
		buyStampText = (TextView) findViewById(R.id.tvBStamp);
		buyContractText = (TextView) findViewById(R.id.tvBContract);
		sellPriceText = (TextView) findViewById(R.id.tvSell);
		sellVolumeText = (TextView) findViewById(R.id.tvSVol);
		sellProceedText = (TextView) findViewById(R.id.tvSProceed);
		sellBrokerText = (TextView) findViewById(R.id.tvSBroker);
		sellServiceText = (TextView) findViewById(R.id.tvSService);
		sellClearingText = (TextView) findViewById(R.id.tvSClearing);
		sellStampText = (TextView) findViewById(R.id.tvSStamp);
		sellContractText = (TextView) findViewById(R.id.tvSContract);

		statusText = (TextView) findViewById(R.id.tvStatus);
		resultText = (TextView) findViewById(R.id.tvResult);

		// Only hides the service-charge row; the service amounts are still computed and passed to
		// getTotal.
		if (!PrefsHelper.isServiceTaxEnabled()) {
			LinearLayout llService = (LinearLayout) findViewById(R.id.llService);
			llService.setVisibility(View.GONE);
		}

		// df_money groups thousands and keeps two decimals, using the default locale's separators,
		// so 12345.6 shows as 12,345.60; df_price shows two or three decimals.
		DecimalFormat df_money = new DecimalFormat("#,###,##0.00");
		DecimalFormat df_volume = new DecimalFormat("#,###,###");
		DecimalFormat df_price = new DecimalFormat("0.00#");

		NumberFormat.getNumberInstance(Locale.US);

		String buyProceed, sellProceed;
		String buyRate, sellRate;
		String buyBrokerage, sellBrokerage;
		String buyService, sellService;
		String buyClearing, sellClearing;
		String buyStamp, sellStamp;
		String buyTotal, sellTotal;

		// Buy side: the rate tier is chosen from the buy proceed, the brokerage is derived from
		// that rate and the broker's minimum, and the later charges follow from that brokerage and
		// proceed.
		buyProceed = BrokerageCalculator.getProceed(buy, Integer.valueOf(vol));
		buyRate = broker.getFinalRate(buyProceed, intra);
		buyBrokerage = BrokerageCalculator.getBrokerage(buyProceed, buyRate, broker.getMinimum());

		// For broker id 18 the brokerage is replaced by getCappedRate's banded figure before the
		// service charge is derived, so the service follows the replaced amount.
		if (broker.getId() == 18) {
			buyBrokerage = getCappedRate(buyProceed, buyBrokerage);
		}
		buyService = BrokerageCalculator.getService(buyBrokerage);

		// The clearing and stamp flags zero their fee on both the buy and the sell side.
		if (!noClearingFee)
			buyClearing = BrokerageCalculator.getClearing(buyProceed);
		else
			buyClearing = "0.00";

		if (!noStampDuty)
			buyStamp = BrokerageCalculator.getStampDuty(buyProceed, warrant);
		else
			buyStamp = "0.00";

		buyTotal = BrokerageCalculator.getTotal(buyProceed, buyBrokerage, buyService,
				buyClearing, buyStamp, "buy");

		buyPriceText.setText(df_price.format(new BigDecimal(buy)));
		buyVolumeText.setText(df_volume.format(new BigDecimal(vol)));
		buyProceedText.setText(df_money.format(new BigDecimal(buyProceed)));
		buyBrokerText.setText(df_money.format(new BigDecimal(buyBrokerage)));
		buyServiceText.setText(df_money.format(new BigDecimal(buyService)));
		buyClearingText.setText(df_money.format(new BigDecimal(buyClearing)));
		buyStampText.setText(df_money.format(new BigDecimal(buyStamp)));
		buyContractText.setText(df_money.format(new BigDecimal(buyTotal)));

		// Sell side repeats the buy steps on the sell price with the same volume, so the rate tier
		// can differ between the two sides.
		sellProceed = BrokerageCalculator.getProceed(sell, Integer.valueOf(vol));
		sellRate = broker.getFinalRate(sellProceed, intra);
		sellBrokerage = BrokerageCalculator.getBrokerage(sellProceed, sellRate,
				broker.getMinimum());

		if (broker.getId() == 18) {
			sellBrokerage = getCappedRate(sellProceed, sellBrokerage);
		}
		sellService = BrokerageCalculator.getService(sellBrokerage);

		if (!noClearingFee)
			sellClearing = BrokerageCalculator.getClearing(sellProceed);
		else
			sellClearing = "0.00";

		if (!noStampDuty)
			sellStamp = BrokerageCalculator.getStampDuty(sellProceed, warrant);
		else
			sellStamp = "0.00";

		sellTotal = BrokerageCalculator.getTotal(sellProceed, sellBrokerage,
				sellService, sellClearing, sellStamp, "sell");

		sellPriceText.setText(df_price.format(new BigDecimal(sell)));
		sellVolumeText.setText(df_volume.format(new BigDecimal(vol)));
		sellProceedText.setText(df_money.format(new BigDecimal(sellProceed)));
		sellBrokerText.setText(df_money.format(new BigDecimal(sellBrokerage)));
		sellServiceText.setText(df_money.format(new BigDecimal(sellService)));
		sellClearingText.setText(df_money.format(new BigDecimal(sellClearing)));
		sellStampText.setText(df_money.format(new BigDecimal(sellStamp)));
		sellContractText.setText(df_money.format(new BigDecimal(sellTotal)));

		// Profit is the sell contract total minus the buy contract total, and the percentage is
		// that profit over the buy total, rounded half-up to two places. Buy 1,000.00 and sell
		// 1,050.00 give 50.00 and 5.00%. A buy total of zero makes divide throw
		// ArithmeticException.
		BigDecimal sellAf = new BigDecimal(sellTotal);
		BigDecimal buyAf = new BigDecimal(buyTotal);
		BigDecimal pl = sellAf.subtract(buyAf);
		BigDecimal hun = BigDecimal.valueOf(100);
		BigDecimal mul = pl.multiply(hun);
		BigDecimal per = mul.divide(buyAf, 2, RoundingMode.HALF_UP);

		// Zero profit falls to the else branch and is shown as LOSS in red.
		if (pl.compareTo(BigDecimal.ZERO) > 0) {// profit
			resultText.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.green_100));
			statusText.setText("PROFIT");
		} else {
			resultText.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.red_200));
			statusText.setText("LOSS");
		}
		// The amount is shown without sign through abs(), while the percentage keeps its sign,
		// e.g. "RM 20.00 ( -2.00% )".
		String resText = "RM " + df_money.format(pl.abs()) + " ( "
				+ per.toString() + "% )";
		resultText.setText(resText);

		// The usage counter under "count" only advances until the rated flag is stored as true.
		boolean rated = PrefsHelper.getBoolean(this, "rated", false);
		if (!rated)
			incrementCount("count");

		// Must run before the check below, because adsEnabled starts true and is read right after.
		refreshAdEligibility();
		if (adsEnabled) {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			// Interstitial counting happens only when ads are enabled, so ad-free periods do not
			// advance ads_count.
			loadInterstitialAd();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// R.id.home is the id assigned to the toolbar's back button by default
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Showing on stop means the interstitial appears after the user leaves this screen, and
		// only if it finished loading by then.
		if (adShown && interstitialAd != null) {
			interstitialAd.show(this); // Show the ad if it's loaded
		}
	}
}
