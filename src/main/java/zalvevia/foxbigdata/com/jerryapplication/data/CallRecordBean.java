/*
 * Describes one row of a per-number call log list that mixes date header rows and call rows, with
 * the row kind given by itemType. The same class also serves as the container that stores the
 * whole log in tempData.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.Map;

/**
 * One call of the per-number call log; the stored container keeps number, then date, then calls in tempData.
 * A row is a date header (itemType 1) or a call (itemType 0).
 */
public class CallRecordBean implements MultiItemEntity {
    public String mobile;
    public String dateTime;
    public String date;
    /**
     * Returned unchanged by getItemType, which the multi-item adapter reads to pick a row layout,
     * so a value other than 0 or 1 finds no layout described here.
     */
    public int itemType;
    /**
     * Nested by phone number, then by date, then the calls of that day. It is only a field with a
     * getter and setter, so nothing here keeps the calls in order or keeps the keys unique beyond
     * what a Map does.
     */
    private Map<String, Map<String, List<CallRecordBean>>> tempData;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Map<String, Map<String, List<CallRecordBean>>> getTempData() {
        return tempData;
    }

    public void setTempData(Map<String, Map<String, List<CallRecordBean>>> tempData) {
        this.tempData = tempData;
    }
}
