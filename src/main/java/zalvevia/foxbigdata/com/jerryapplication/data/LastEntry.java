/*
 * Serializable pair of private strings for remaining days and remaining SMS count. Both are kept
 * as text, so callers parse them before doing arithmetic.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import java.io.Serializable;

public class LastEntry implements Serializable {
    private String remainDays;
    private String remainSmsNumber;

    public String getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(String remainDays) {
        this.remainDays = remainDays;
    }

    public String getRemainSmsNumber() {
        return remainSmsNumber;
    }

    public void setRemainSmsNumber(String remainSmsNumber) {
        this.remainSmsNumber = remainSmsNumber;
    }
}
