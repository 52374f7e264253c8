/*
 * Tests the trade calculation end to end: each test seeds preferences or the database, starts the
 * main screen, sets the broker and switches, then reads the result screen that calculate opens.
 * The last two tests call the fee methods directly, and the expected amounts are traced below.
 */
package com.evnotro.mystock;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import util.BrokerageCalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalculationTest extends AppTest {

    /**
     * Buy-side texts in column order: price, volume, proceeds, brokerage, clearing, stamp duty,
     * contract total.
     */
    private static String[] buySide(ProfitLossResultActivity result) {
        return new String[]{text(result, R.id.tvBuy), text(result, R.id.tvBVol), text(result, R.id.tvBProceed),
                text(result, R.id.tvBBroker), text(result, R.id.tvBClearing), text(result, R.id.tvBStamp),
                text(result, R.id.tvBContract)};
    }

    @Test
    public void calculateChecksTheInputsThenOpensTheResultWithTheTrade() {
        // Saved broker 18 is selected at start; choosing another and calculating should overwrite
        // brokerId with that broker's id, 1.
        prefs().edit().putInt("brokerId", 18).commit();
        ProfitLossActivity main = startMain();
        main.findViewById(R.id.cvCalculate).performClick();
        assertNotNull(((EditText) main.findViewById(R.id.edtBuy)).getError());
        assertNotNull(((EditText) main.findViewById(R.id.edtSell)).getError());
        assertNotNull(((EditText) main.findViewById(R.id.edtVolume)).getError());
        assertNull(shadowOf(main).getNextStartedActivity());

        EditText volume = main.findViewById(R.id.edtVolume);
        // Cleared so the next check sees only the error that a zero volume raises.
        volume.setError(null);
        ((EditText) main.findViewById(R.id.edtBuy)).setText("1.00");
        ((EditText) main.findViewById(R.id.edtSell)).setText("1.20");
        volume.setText("0");
        main.findViewById(R.id.cvCalculate).performClick();
        assertNotNull(volume.getError());
        assertNull(shadowOf(main).getNextStartedActivity());

        selectBroker(main, "M+ Online");
        ProfitLossResultActivity result = calculate(main, "1.00", "1.20", "1000").get();
        assertEquals(1, prefs().getInt("brokerId", 0));
        assertEquals("1.20", result.getIntent().getStringExtra("sell"));
        assertEquals("M+ Online", result.getIntent().getSerializableExtra("broker").toString());
    }

    @Test
    public void resultShowsEveryChargeAndTheProfit() {
        ProfitLossActivity main = startMain();
        selectBroker(main, "Custom Brokerage");
        ActivityController<ProfitLossResultActivity> controller = calculate(main, "1.00", "1.20", "1000");
        ProfitLossResultActivity result = controller.get();

        assertEquals("Calculation Details", result.getTitle().toString());
        // Proceeds are 1.00 x 1000 = 1,000.00; clearing is 1,000.00 x 0.03% = 0.30; stamp rounds
        // 1,000/1,000 up to 1.00; the contract is 1,000.00 + 8.00 + 0.30 + 1.00 = 1,009.30.
        assertArrayEquals(new String[]{"1.00", "1,000", "1,000.00", "8.00", "0.30", "1.00", "1,009.30"}, buySide(result));
        // On the sell side, proceeds of 1,200.00 less 8.00 brokerage, 0.36 clearing and 2.00 stamp
        // (1.2 thousands rounded up) give 1,189.64.
        assertEquals("1,189.64", text(result, R.id.tvSContract));
        assertEquals("2.00", text(result, R.id.tvSStamp));
        assertEquals(View.GONE, result.findViewById(R.id.llService).getVisibility());
        assertEquals("PROFIT", text(result, R.id.tvStatus));
        TextView pl = result.findViewById(R.id.tvResult);
        // The profit is 1,189.64 - 1,009.30 = 180.34, and 180.34 / 1,009.30 = 17.87%, so the
        // percentage is taken on the buy contract.
        assertEquals("RM 180.34 ( 17.87% )", pl.getText().toString());
        assertEquals(result.getColor(R.color.green_100), pl.getCurrentTextColor());

        result.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(result.isFinishing());
    }

    @Test
    public void sellingBelowTheBuyIsALossInRed() {
        // With no saved broker the first in the list is selected; a sell below the buy is a loss.
        ProfitLossResultActivity result = calculate(startMain(), "1.20", "1.00", "1000").get();
        assertEquals("LOSS", text(result, R.id.tvStatus));
        assertEquals(result.getColor(R.color.red_200), ((TextView) result.findViewById(R.id.tvResult)).getCurrentTextColor());
    }

    @Test
    public void brokerageFollowsTheBrokersTierIntradayAndCap() {
        ProfitLossActivity main = startMain();
        // For the default broker, 20,000 at 0.08% gives 16.00, while 60,000 gets 0.05%, or 30.00,
        // so larger trades fall in a lower tier; with intraday on, 20,000 at 0.05% gives 10.00.
        assertEquals("16.00", text(calculate(main, "1.00", "1.00", "20000").get(), R.id.tvBBroker));
        assertEquals("30.00", text(calculate(main, "1.00", "1.00", "60000").get(), R.id.tvBBroker));
        ((Switch) main.findViewById(R.id.swIntra)).setChecked(true);
        assertEquals("10.00", text(calculate(main, "1.00", "1.00", "20000").get(), R.id.tvBBroker));

        ((Switch) main.findViewById(R.id.swIntra)).setChecked(false);
        selectBroker(main, "Rakuten Trade");
        ProfitLossResultActivity result = calculate(main, "1.00", "30.00", "5000").get();
        // 5,000 at this broker's 0.1% would be 5.00, yet 9.00 is expected; 150,000 at 0.1% would
        // be 150.00, yet 100.00 is expected, a cap.
        assertEquals("9.00", text(result, R.id.tvBBroker));
        assertEquals("100.00", text(result, R.id.tvSBroker));

        // a broker with no intraday rate keeps its normal rate
        updateDatabase("update broker set intraday = null where id = 18");
        // A fresh screen is needed, since the old one loaded the brokers before the update.
        main = startMain();
        selectBroker(main, "Rakuten Trade");
        ((Switch) main.findViewById(R.id.swIntra)).setChecked(true);
        // 20,000 at the normal 0.1% is 20.00.
        assertEquals("20.00", text(calculate(main, "1.00", "1.00", "20000").get(), R.id.tvBBroker));
    }

    @Test
    public void waivedClearingAndStampAreNil() {
        ProfitLossActivity main = startMain();
        ((Switch) main.findViewById(R.id.swStamp)).setChecked(true);
        ((Switch) main.findViewById(R.id.swClearing)).setChecked(true);
        ProfitLossResultActivity result = calculate(main, "1.00", "1.20", "1000").get();
        // With both waivers on, the 0.30 clearing and 2.00 stamp of the plain trade become 0.00.
        assertEquals("0.00", text(result, R.id.tvBClearing));
        assertEquals("0.00", text(result, R.id.tvSStamp));
    }

    @Test
    public void stampDutyIsOneRinggitPerThousandOrPartCappedLowerForWarrants() {
        // 1,000.01 / 1,000 rounds up to 2; 300,000 gives 300; 5,000,000 gives 5,000, capped to
        // 1,000; a warrant's 300 is capped to 200.
        assertEquals("2.00", BrokerageCalculator.getStampDuty("1000.01", false));
        assertEquals("300.00", BrokerageCalculator.getStampDuty("300000.00", false));
        assertEquals("1000.00", BrokerageCalculator.getStampDuty("5000000.00", false));
        assertEquals("200.00", BrokerageCalculator.getStampDuty("300000.00", true));
    }

    @Test
    public void clearingFeeIsThreeBasisPointsCappedAtOneThousand() {
        // 5,000 x 0.0003 = 1.50; 5,000,000 x 0.0003 = 1,500, capped to 1,000.
        assertEquals("1.50", BrokerageCalculator.getClearing("5000.00"));
        assertEquals("1000.00", BrokerageCalculator.getClearing("5000000.00"));
    }
}
