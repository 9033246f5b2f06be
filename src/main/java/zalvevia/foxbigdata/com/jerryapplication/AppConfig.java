/*
 * Keeps the intent action names and preference key names as fields of one lazily created shared
 * object, so code that sends a broadcast and code that receives it read the same strings through
 * getInstance() rather than typing them again. Every value is fixed when that object is
 * constructed.
 */
package zalvevia.foxbigdata.com.jerryapplication;

/**
 * App的一些配置信息
 */

public class AppConfig {
    /**
     * SingleInstance
     */
    private static AppConfig instance = null;
    /**
     * Lock
     */
    private static Object lock = new Object();

    /**
     * Action static value
     */
    public String clearAction = "com.woshishui.clearandrefreshall";

    /**
     * Action static value prefix
     */
    public String prefix = "";

    /**
     * Action static value
     */
    public String callPhoneAction = prefix + "com.woshishui.CallPhoneClass";

    /**
     * Action static value
     */
    public String phoneEditAction = prefix + "com.woshishui.PhoneEditCallback";

    /**
     * Action static value
     */
    public String smsEditAction = prefix + "com.woshishui.SmsEditCallback";

    /**
     * Action static value
     */
    public String phoneEditAction2 = prefix + "com.woshishui.PhoneEditCallback2";

    /**
     * Action static value
     */
    public String smsEditAction2 = prefix + "com.woshishui.SmsEditCallback2";

    /**
     * Action static value
     */
    public String callLocalPhoneAction = prefix + "com.woshishui.CallLocalPhoneClass";

    /**
     * Action static value
     */
    public String phoneEditApplyAction = prefix + "com.woshishui.phoneeditcallbackapply";

    /**
     * Instance field initializers run in declaration order, so prefix is already assigned when
     * this value and the other prefixed values are built. Reassigning prefix later does not change
     * them.
     */
    public String callAction = prefix + "com.woshishui.callaction";

    public String finishAction = prefix + "com.woshishui.finish";

    public String firstTipKey = prefix + "first_tip";

    /**
     * compNameKey and switchOpenKey take no prefix, unlike firstTipKey and historyKey.
     */
    public String compNameKey = "compname";

    public String switchOpenKey = "switch_open";

    public String historyKey = prefix + "history";

    /**
     * 单例模式
     */
    public static AppConfig getInstance() {
        // The unlocked check skips the lock once the object exists.
        if (instance == null) {
            synchronized (lock) {
                // A second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

}
