/*
 * Describes one address book by name and template id, with a checked flag that the screen toggles.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

/**
 * An enterprise address book of getEntAddrBook, one template each.
 */
public class QuickTabBean {
    public String name;
    public String templateId;
    public boolean isChecked;

    /**
     * Sets the public isChecked field, which can also be written directly.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
