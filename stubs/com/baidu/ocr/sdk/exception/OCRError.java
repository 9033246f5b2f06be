/* Stand-in for the OCR cloud's error (a cloud service that can't be had here). */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
