/*
 * Serializable holder of six private strings about a company and an application, each reached only
 * through a getter and setter that pass the value through unchanged. Nothing links the short, main
 * and full company names, so keeping them consistent is up to the caller. The application time and
 * status stay raw text, so callers must parse or compare them themselves.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import java.io.Serializable;

/**
 * Serialized form depends on these six field names, since no serialVersionUID is declared.
 */
public class CompanyStatusEntry  implements Serializable {
    private String companyName;
    private String applicationId;
    private String applicationStatus;
    private String applicationTime;
    private String companyShortName;
    private String mainCompanyName;


    public String getMainCompanyName() {
        return mainCompanyName;
    }

    public void setMainCompanyName(String mainCompanyName) {
        this.mainCompanyName = mainCompanyName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationStatus() {
        return applicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        this.applicationStatus = applicationStatus;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public void setCompanyShortName(String companyShortName) {
        this.companyShortName = companyShortName;
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public void setApplicationTime(String applicationTime) {
        this.applicationTime = applicationTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
