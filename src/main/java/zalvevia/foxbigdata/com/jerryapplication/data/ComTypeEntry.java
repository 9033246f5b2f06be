/*
 * Serializable pair of private strings, a type name and a type value, read and written only
 * through accessors.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming a field changes it.
 */
public class ComTypeEntry  implements Serializable {
    private String companyTypeName;
    private String companyTypeValue;

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public void setCompanyTypeName(String companyTypeName) {
        this.companyTypeName = companyTypeName;
    }

    public String getCompanyTypeValue() {
        return companyTypeValue;
    }

    public void setCompanyTypeValue(String companyTypeValue) {
        this.companyTypeValue = companyTypeValue;
    }
}
