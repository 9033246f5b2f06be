/*
 * Forms a tree-like record: each entry can hold child entries both in a keyed map and in a plain
 * list, and can carry a tag name and a checked flag.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

import java.util.List;
import java.util.Map;

public class CallRecordEntry {

    /**
     * Values are lists of this same class, so entries can nest to any depth; a null map or list
     * means no children of that kind.
     */
    public Map<String,List<CallRecordEntry>> callMap;
    public List<CallRecordEntry> recordData;
    public boolean isCheck;
    public String tagName;

    public Map<String, List<CallRecordEntry>> getCallMap() {
        return callMap;
    }

    public void setCallMap(Map<String, List<CallRecordEntry>> callMap) {
        this.callMap = callMap;
    }

    public List<CallRecordEntry> getRecordData() {
        return recordData;
    }

    public void setRecordData(List<CallRecordEntry> recordData) {
        this.recordData = recordData;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * The field and getter share the name isCheck, while the setter is setCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
