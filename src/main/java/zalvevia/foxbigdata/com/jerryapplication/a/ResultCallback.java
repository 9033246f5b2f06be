package zalvevia.foxbigdata.com.jerryapplication.a;

import cn.finalteam.a.a_2;

/**
 * Turns the a_2 callbacks into onStart, onSuccess, onFailure and onFinish. Each override runs the
 * super method before its hook.
 */
public abstract class ResultCallback<T> extends a_2 {

    public ResultCallback() {
        super();
    }

    @Override
    public void a() {
        super.a();
        onStart();
    }

    @Override
    public void b() {
        super.b();
        onFinish();
    }

    @Override
    protected void a(Object object) {
        super.a((T) object);
        // object must be non-null, because the success content is its toString().
        onSuccess(object.toString());
    }

    @Override
    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        onFailure(statusCode, content);
    }

    protected abstract void onSuccess(String content);

    protected abstract void onFailure(int statusCode, String content);

    protected void onStart() {

    }

    protected void onFinish() {

    }

}
