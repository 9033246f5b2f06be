/*
 * Holds what the server gave back on login (id, session id, login name, name and message). It also
 * holds the phone number and password, which have setters because the app fills them itself after
 * the answer arrives.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

/**
 * The answer of /a/login, kept with the phone number and password that logged in.
 */
public class LoginResult {
    private String id;
    /**
     * The session id given by the server; this class only keeps it and does nothing with it.
     */
    private String sessionid;
    private String loginName;
    private String name;
    private String message;
    private String phoneNumber;
    private String password;

    public String getId() {
        return id;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the password as plain text, exactly as passed in.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
