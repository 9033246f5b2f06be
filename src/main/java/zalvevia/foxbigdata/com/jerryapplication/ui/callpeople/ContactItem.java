/*
 * Holds one contact's name and phone. The index letter is computed once, in the constructor, by
 * PinyinUtil.getFirstLetter. Equality uses name and phone. Ordering compares only the initial,
 * with '#' placed after every other initial. Collections.sort is stable, so contacts that share an
 * initial keep their input order.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.callpeople;

import android.support.annotation.NonNull;

public class ContactItem implements Comparable{
    private String name;
    private String phone;
    /**
     * Fixed at construction; it does not change afterwards.
     */
    private char initial;

    public ContactItem(String name, String phone) {
        this.name = name;
        this.phone = phone;
        initial = PinyinUtil.getFirstLetter(name);
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public char getInitial() {
        return initial;
    }

    @Override
    public boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        final ContactItem contactItem = (ContactItem) other;

        // Both name and phone are compared with equals, so this item's name and phone must be
        // non-null when equals is called.
        if (!(getName().equals(contactItem.getName()) && getPhone().equals(contactItem.getPhone()))) {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(@NonNull Object other) {
        if (!(other instanceof ContactItem)) {
            // Comparing with anything that is not a ContactItem throws.
            throw new ClassCastException();
        }
        ContactItem contactItem = (ContactItem) other;
        if(this.getInitial() == '#'){
            if(contactItem.getInitial() =='#'){
                return 0;
            }else{
                return 1;
            }
        }else{
            if(contactItem.getInitial() == '#'){
                return -1;
            }
            else {
                if(contactItem.getInitial() > this.getInitial()){
                    return -1;
                }else if(contactItem.getInitial() == this.getInitial()){
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }
}
