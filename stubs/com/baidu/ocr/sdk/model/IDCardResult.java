/* Stand-in for the OCR cloud's ID card result (a cloud service that can't be had here): the words read,
   by field name; a field that was not read is an empty word. */
package com.baidu.ocr.sdk.model;

import java.util.Map;

public class IDCardResult {
    private final Map<String, String> fields;

    public IDCardResult(Map<String, String> fields) {
        this.fields = fields;
    }

    private Word word(String name) {
        String words = fields.get(name);
        return new Word(words == null ? "" : words);
    }

    public Word getName() {
        return word("name");
    }

    public Word getGender() {
        return word("gender");
    }

    public Word getEthnic() {
        return word("ethnic");
    }

    public Word getBirthday() {
        return word("birthday");
    }

    public Word getAddress() {
        return word("address");
    }

    public Word getIdNumber() {
        return word("idNumber");
    }

    public Word getIssueAuthority() {
        return word("issueAuthority");
    }

    public Word getExpiryDate() {
        return word("expiryDate");
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
