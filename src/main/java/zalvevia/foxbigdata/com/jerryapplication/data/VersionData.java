/*
 * Holds the update information for the app as four private strings: a download URL, the current
 * version, and force and permit upgrade flags. Nothing is parsed, so callers must interpret the
 * flags and compare versions themselves.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

public class VersionData {

    private String downloadUrl;
    private String currentVersion;
    /**
     * Kept as text, not boolean, so callers must decide which string values mean true.
     */
    private String forceUpgrade;
    private String permitUpgrade;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPermitUpgrade() {
        return permitUpgrade;
    }

    public void setPermitUpgrade(String permitUpgrade) {
        this.permitUpgrade = permitUpgrade;
    }

    public String getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(String forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }
}
