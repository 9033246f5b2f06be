/*
 * Describes one past purchase, its way of payment, amount, date, subject and description, all as
 * read-only strings.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

/**
 * A paid purchase of commodityTransaction/list; payWay "1" is Alipay, payDate is epoch milliseconds.
 */
public class HistoryEntry {
    private String payWay;
    private String payAmount;
    /**
     * Holds the millisecond value as text, so a caller must parse it to a long before formatting
     * it as a date.
     */
    private String payDate;
    private String subject;
    private String description;

    public String getPayWay() {
        return payWay;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }
}
