/*
 * Pairs one branch company with the offices under it. Both parts are read only through getters.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import java.util.List;

/**
 * A branch company with its offices, of userApplication/getCompanyAndOfficeList.
 */
public class ComOffEntry {
    private CompanyEntry company;
    private List<Office> office;

    public CompanyEntry getCompany() {
        return company;
    }

    public List<Office> getOffice() {
        return office;
    }

    /**
     * One office, given as its display name and its id, both strings.
     */
    public static class Office {
        private String officeName;
        private String officeId;

        public String getOfficeName() {
            return officeName;
        }

        public String getOfficeId() {
            return officeId;
        }
    }
}
