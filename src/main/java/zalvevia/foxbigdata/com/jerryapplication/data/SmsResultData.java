/*
 * Records one SMS sent from a template. It keeps the whole PhoneCallData, so the template and the
 * values filled into it can be shown again later.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

/**
 * One SMS of the local send history: the template it used, the number, the text and whether it went out.
 * isCheck and isSelect are the history screen's marks (selected for a group action, expanded).
 */
public class SmsResultData {
    /**
     * The whole template object, kept by reference, not a copy.
     */
    private PhoneCallData callData;
    private String phoneNumber;
    private String content;
    /**
     * True only when the send was reported as done; a failed send is kept in the history with
     * false.
     */
    private boolean success;
    /**
     * A long time value set by the caller; this class does no conversion on it.
     */
    private long time;
    public boolean isCheck;
    public boolean isSelect;

    public PhoneCallData getCallData() {
        return callData;
    }

    public void setCallData(PhoneCallData callData) {
        this.callData = callData;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
