/* Stand-in for the speech cloud's init callback (a cloud service that can't be had here). */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
