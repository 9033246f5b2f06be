/*
 * Describes one purchasable good by number, price, subject, description and tag, all kept as
 * strings. Only getters are offered, so the values are read and never changed here.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

/**
 * A good of commodity/list: a membership or SMS package.
 */
public class GoodEntry {
    private String no;
    private String price;
    private String subject;
    private String description;
    private String tag;

    public String getNo() {
        return no;
    }

    public String getPrice() {
        return price;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }
}
