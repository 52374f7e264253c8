package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

// Bursa Malaysia charges of one side of a trade; amounts are Strings with two decimals
public class BrokerageCalculator {

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
    private static final BigDecimal THOUSAND = BigDecimal.valueOf(1000);

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getProceed(String price, int volume) {
        return money(new BigDecimal(price).multiply(BigDecimal.valueOf(volume)));
    }

    // rate is a percentage of the proceeds, never below the minimum fee
    public static String getBrokerage(String proceed, String rate, String minimum) {
        BigDecimal brokerage = new BigDecimal(proceed).multiply(new BigDecimal(rate)).divide(HUNDRED);
        return money(brokerage.max(new BigDecimal(minimum)));
    }

    public static String getService(String brokerage) {
        if (!PrefsHelper.isServiceTaxEnabled()) {
            return "0.00";
        }
        return money(new BigDecimal(brokerage).multiply(new BigDecimal("0.06")));
    }

    // 0.03% of the proceeds, capped at RM1,000
    public static String getClearing(String proceed) {
        return money(new BigDecimal(proceed).multiply(new BigDecimal("0.0003")).min(THOUSAND));
    }

    // RM1 for every RM1,000 or part of it, capped at RM1,000 (RM200 for a warrant)
    public static String getStampDuty(String proceed, boolean warrant) {
        BigDecimal stamp = new BigDecimal(proceed).divide(THOUSAND, 0, RoundingMode.CEILING);
        return money(stamp.min(warrant ? BigDecimal.valueOf(200) : THOUSAND));
    }

    // a buy pays the charges on top of the proceeds, a sell has them taken off
    public static String getTotal(String proceed, String brokerage, String service,
                                  String clearing, String stamp, String side) {
        BigDecimal charges = new BigDecimal(brokerage).add(new BigDecimal(service))
                .add(new BigDecimal(clearing)).add(new BigDecimal(stamp));
        BigDecimal total = new BigDecimal(proceed);
        return money("buy".equals(side) ? total.add(charges) : total.subtract(charges));
    }
}
