package money;

import java.util.Locale;

/**
 * Amounts of money as shown in the app: two decimals, e.g. "5.00".
 */
public class MoneyUtils {

    public static String format(float money) {
        return String.format(Locale.ROOT, "%.2f", money);
    }
}
