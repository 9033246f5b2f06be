/* Stand-in for the OCR cloud's ID card request (a cloud service that can't be had here). */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    File imageFile;
    String idCardSide;
    boolean detectDirection;
    int imageQuality;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
