/*
 * Describes one system message, with its id, text, type, publish time and read state, as
 * Serializable strings.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import java.io.Serializable;

/**
 * A system message of jpushMessage/getMessageList; readStatus "1" is read.
 */
public class SystemMessageData implements Serializable {
    private String messageId;
    private String msgContent;
    private String msgType;
    private String publishTime;
    /**
     * A string, not a boolean, so read state is tested by comparing it to "1".
     */
    private String readStatus;

    public String getMessageId() {
        return messageId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getReadStatus() {
        return readStatus;
    }

    /**
     * The only setter, so read state is the one field the app changes locally after loading.
     */
    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
