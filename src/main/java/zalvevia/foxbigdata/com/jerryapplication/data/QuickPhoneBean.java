/*
 * Phone entry with a name, call counts, last call time and a free param string, all stored as
 * strings. It is ordered only by a single head letter through compareTo, so sorting a list groups
 * entries by that letter and puts '#' entries last.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import android.support.annotation.NonNull;

public class QuickPhoneBean implements Comparable {

    public String phoneNumber;
    public String name;
    public String calledTotalNum;
    public String connectedNum;
    public String lastCalledTime;
    public String param;

    private char  headLetter;

    public char getHeadLetter() {
        return headLetter;
    }

    public void setHeadLetter(char headLetter) {
        this.headLetter = headLetter;
    }

    public String getCalledTotalNum() {
        return calledTotalNum;
    }

    public void setCalledTotalNum(String calledTotalNum) {
        this.calledTotalNum = calledTotalNum;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConnectedNum() {
        return connectedNum;
    }

    public void setConnectedNum(String connectedNum) {
        this.connectedNum = connectedNum;
    }

    public String getLastCalledTime() {
        return lastCalledTime;
    }

    public void setLastCalledTime(String lastCalledTime) {
        this.lastCalledTime = lastCalledTime;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }



    /**
     * @param o the object to be compared.
     *
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     * @throws ClassCastException   if the specified object's type prevents it
     *                              from being compared to this object.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // The raw Comparable makes the parameter an Object, so anything other than a
        // QuickPhoneBean is rejected here instead of by the compiler.
        if (!(o instanceof QuickPhoneBean)) {
            throw new ClassCastException();
        }

        QuickPhoneBean other = (QuickPhoneBean) o;

        // '#' sorts after every other letter, and two '#' entries are equal; for example 'Z'
        // against '#' gives -1, so 'Z' comes first.
        if (this.getHeadLetter() == '#') {
            return other.getHeadLetter() == '#' ? 0 : 1;
        } else {
            if (other.getHeadLetter() == '#') {
                return -1;
            } else if (other.getHeadLetter() > this.getHeadLetter()) {
                return -1;
            } else if (other.getHeadLetter() == this.getHeadLetter()) {
                // Entries with the same letter compare as equal whatever their names, so a stable
                // sort keeps their input order.
                return 0;
            } else {
                return 1;
            }
        }
    }
}
