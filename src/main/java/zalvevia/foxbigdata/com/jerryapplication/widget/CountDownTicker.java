/*
 * An abstract countdown that calls onTick at each interval and onFinish at the end. It is driven
 * by a Handler that reposts message 1 to itself. start sets an absolute deadline and posts the
 * first message. Each handled message computes the time left and either finishes or ticks and
 * schedules the next message. cancel raises a flag and removes pending messages. start, cancel and
 * the handler all synchronize on the instance, so the flag and the deadline change together.
 */
package zalvevia.foxbigdata.com.jerryapplication.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时器
 */
public abstract class CountDownTicker {

	/**
	 * 倒计时总时长（毫秒）
	 */
    private final long millisInFuture;

	/**
	 * 已经终止
	 */
	private boolean cancelled = false;

	/**
	 * 完成时间
	 */
    private long finishTime;

	/**
	 * 倒计时间隔
	 */
	private final long countDownInterval;

	public CountDownTicker(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

	/**
	 * 取消倒计时
	 */
	public synchronized final void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

	/**
	 * 开始倒计时
	 */
	public synchronized final CountDownTicker start() {
        cancelled = false;
        // The deadline gets an extra 1000 ms on top of millisInFuture. For example, with 60000 the
        // first tick reports about 61000.
        finishTime = SystemClock.elapsedRealtime() + millisInFuture  + 1000;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

	/**
	 * 在每次计时时调用
	 * @param millisUntilFinished
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * 在计时结束时调用
	 */
	public abstract void onFinish();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTicker.this) {
                // Also stops a message that was already dispatched when cancel ran.
                if (cancelled) {
                    return;
                }
                final long millisLeft = finishTime - SystemClock.elapsedRealtime();
                // Finishes as soon as less than one interval remains, so the smallest value
                // reported to onTick is at least countDownInterval.
                if (millisLeft <= 0 || millisLeft < countDownInterval) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
					//剩余时间恰好等于总时长时，少报1毫秒
					if (millisLeft == millisInFuture) {
						onTick(millisLeft - 1);
					} else {
						onTick(millisLeft);
					}

                    // Subtracts the time onTick took from the next delay. If onTick overran, the
                    // loop adds whole intervals: with interval 1000 and a 2500 ms tick, -1500
                    // becomes -500 and then 500, so missed ticks are skipped.
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}
