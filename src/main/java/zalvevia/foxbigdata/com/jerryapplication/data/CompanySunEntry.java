/*
 * Holds one group label and the company names under it. The names are plain strings, not company
 * objects.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import java.io.Serializable;
import java.util.List;

/**
 * A group of company names of companyInfo/getCompanyList.
 */
public class CompanySunEntry implements Serializable {
    private String group;
    private List<String> companyList;

    public String getGroup() {
        return group;
    }

    public List<String> getCompanyList() {
        return companyList;
    }
}
