/*
 * Describes one dialled number with its name and date. The same class also serves as the stored
 * container, holding every tag's list of numbers in homeData.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import java.util.List;
import java.util.Map;

/**
 * One dialled number of the call history; the stored container keeps the lists of every tag in homeData.
 */
public class PhoneHistoryData {
    private String number;
    private String name;
    private String date;
    /**
     * Keyed by tag, each holding its numbers. Only a Map keeps the tags unique; nothing here sorts
     * or trims the lists.
     */
    private Map<String, List<PhoneHistoryData>> homeData;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Map<String, List<PhoneHistoryData>> getHomeData() {
        return homeData;
    }

    public void setHomeData(Map<String, List<PhoneHistoryData>> homeData) {
        this.homeData = homeData;
    }
}
