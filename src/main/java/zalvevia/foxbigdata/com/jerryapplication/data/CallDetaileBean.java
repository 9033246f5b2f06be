/*
 * Five public string fields about one call, with no methods, so values are read and written
 * directly.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

public class CallDetaileBean {
    public String callStatus;
    public String calledTime;
    public String toPhone;
    public String callSmsStartTime;
    public String fromPhone;
}
