/*
 * Carries one template between screens as a Parcelable. writeToParcel and the Parcel constructor
 * must use the same fields in the same order: six strings, the parameter count, showContent,
 * args2, the count of linkArgs sets followed by each set, and last the editing flag as one byte.
 * Adding a field means adding it at the same position in both. The server fields have only
 * getters. content, showContent, args2, linkArgs and smsEditing have setters because the app
 * changes them while the user edits and sends.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone or SMS template of callSmsTemplate/treeData or smsPlateTemplate/treeData ('#' marks each gap of
 * content), with what the user filled in kept locally: showContent, args2 and the saved sets linkArgs.
 */
public class PhoneCallData implements Parcelable {
    private String id;
    private String name;
    private String content;
    private String type;
    private String templateId;
    private String parameterName;
    /**
     * Read and written as an int, so a template that sends no count still arrives with 0.
     */
    private int parameterSize;
    private String showContent;
    private List<String> args2;
    private List<List<String>> linkArgs;
    private boolean smsEditing;

    public PhoneCallData() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, since a Parcel has no field names.
     * Reading one value out of order shifts every later value.
     */
    protected PhoneCallData(Parcel in) {
        id = in.readString();
        name = in.readString();
        content = in.readString();
        type = in.readString();
        templateId = in.readString();
        parameterName = in.readString();
        parameterSize = in.readInt();
        showContent = in.readString();
        // createStringArrayList gives null when the list was written as null, so args2 keeps its
        // null or empty state across the parcel.
        args2 = in.createStringArrayList();
        // A negative count marks a null linkArgs, which then stays null. A count of 0 gives an
        // empty list, so null and empty are kept apart; for example, three saved sets read back as
        // three lists in their original order.
        int sets = in.readInt();
        if (sets >= 0) {
            linkArgs = new ArrayList<>();
            for (int i = 0; i < sets; i++) {
                linkArgs.add(in.createStringArrayList());
            }
        }
        // The boolean was written as one byte, 1 or 0, and any byte that is not 0 reads back as
        // true.
        smsEditing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(templateId);
        dest.writeString(parameterName);
        dest.writeInt(parameterSize);
        dest.writeString(showContent);
        dest.writeStringList(args2);
        // -1 is the marker for a null list, which matches the sets >= 0 check on reading.
        dest.writeInt(linkArgs == null ? -1 : linkArgs.size());
        if (linkArgs != null) {
            for (List<String> set : linkArgs) {
                dest.writeStringList(set);
            }
        }
        dest.writeByte((byte) (smsEditing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<PhoneCallData> CREATOR = new Creator<PhoneCallData>() {
        @Override
        public PhoneCallData createFromParcel(Parcel in) {
            return new PhoneCallData(in);
        }

        @Override
        public PhoneCallData[] newArray(int size) {
            return new PhoneCallData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getParameterName() {
        return parameterName;
    }

    public int getParameterSize() {
        return parameterSize;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public List<String> getArgs2() {
        return args2;
    }

    public void setArgs2(List<String> args2) {
        // An ArrayList passed in is kept by reference, so later changes to the caller's list show
        // here. Any other List is copied into a new ArrayList; for example, a fixed-size
        // Arrays.asList("a", "b") becomes a resizable copy. Null stays null.
        this.args2 = args2 == null || args2 instanceof ArrayList ? args2 : new ArrayList<>(args2);
    }

    public List<List<String>> getLinkArgs() {
        return linkArgs;
    }

    public void setLinkArgs(List<List<String>> linkArgs) {
        // Stored as given, with no copy, so the caller and this object share the same outer and
        // inner lists.
        this.linkArgs = linkArgs;
    }

    public boolean isSmsEditing() {
        return smsEditing;
    }

    public void setSmsEditing(boolean smsEditing) {
        this.smsEditing = smsEditing;
    }
}
