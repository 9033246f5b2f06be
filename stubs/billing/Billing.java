/* Billing stand-in for the payment channels (Alipay, WeChat Pay) that pay.BasePayActivity hands orders to:
   they can't be had here, and it answers every order unpaid. */
package billing;

public class Billing {
    public static final String UNPAID = "6001";

    /** Pays an order on a channel (0 Alipay, 1 WeChat); answers the payment status. */
    public static String pay(int channel, String order) {
        return UNPAID;
    }
}
