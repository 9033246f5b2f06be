/*
 * Holds the fields of one audio message as nine public strings, each with a getter and setter, so
 * callers may use the field directly or the accessor and get the same value. No value is checked,
 * parsed or defaulted, so every field stays null until it is set.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

public class AudioMessageBean {

    public String readStatus;
    /**
     * The send time is kept as text, so any parsing or date comparison is left to the caller.
     */
    public String mediaSendTime;
    public String mediaUrl;
    public String companyTagLink;
    public String companyName;
    public String mediaSender;
    /**
     * Like every other field here, the identifier is a plain string with no uniqueness check.
     */
    public String messageId;
    public String companyTagName;
    public String userName;

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getMediaSendTime() {
        return mediaSendTime;
    }

    public void setMediaSendTime(String mediaSendTime) {
        this.mediaSendTime = mediaSendTime;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getCompanyTagLink() {
        return companyTagLink;
    }

    public void setCompanyTagLink(String companyTagLink) {
        this.companyTagLink = companyTagLink;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMediaSender() {
        return mediaSender;
    }

    public void setMediaSender(String mediaSender) {
        this.mediaSender = mediaSender;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCompanyTagName() {
        return companyTagName;
    }

    public void setCompanyTagName(String companyTagName) {
        this.companyTagName = companyTagName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
