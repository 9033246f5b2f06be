/*
 * Gives subclasses of okhttpfinal's request callback a success hook that receives the response as
 * a String and a failure hook that receives the status code and body. It also offers optional
 * start and finish hooks.
 */
package zalvevia.foxbigdata.com.jerryapplication.a;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

/**
 * Turns the BaseHttpRequestCallback callbacks into onStart, onSuccess, onFailure and onFinish. Each
 * override runs the super method before its hook.
 */
public abstract class ResultCallback<T> extends BaseHttpRequestCallback {

    public ResultCallback() {
        super();
    }

    @Override
    public void onHttpStart() {
        super.onHttpStart();
        onStart();
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
        onFinish();
    }

    @Override
    protected void onHttpSuccess(Object object) {
        super.onHttpSuccess(object);
        // The response is turned into text with toString, so a null object here throws before
        // onSuccess runs.
        onSuccess(object.toString());
    }

    @Override
    public void onHttpFailure(int statusCode, String content) {
        super.onHttpFailure(statusCode, content);
        onFailure(statusCode, content);
    }

    protected abstract void onSuccess(String content);

    protected abstract void onFailure(int statusCode, String content);

    /**
     * Does nothing by default, so subclasses override only the hooks they need.
     */
    protected void onStart() {

    }

    protected void onFinish() {

    }

}
