/*
 * Holds one Alipay order as four strings, the order string, price, subject and body, each filled
 * through its own setter with no parsing or checking of format.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

/**
 * An Alipay order handed to the payment: the order string and what is bought.
 */
public class AliEntry {
    private String info;
    /**
     * The price stays a string here, so this class never turns it into a number.
     */
    private String price;
    private String subject;
    private String body;

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
