/*
 * Describes one company by full name, short name and id. It is Serializable, so it can travel
 * whole in an Intent or Bundle.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import java.io.Serializable;

/**
 * A company; isUsered marks the one the user works in now.
 */
public class CompanyEntry implements Serializable {
    private String companyName;
    private String companyShortName;
    private String companyId;
    /**
     * Public and not transient, so it is set directly and goes along when the object is
     * serialized.
     */
    public boolean isUsered;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public String getCompanyId() {
        return companyId;
    }
}
