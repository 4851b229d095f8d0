/*
 * Keeps the token, user id, name and session fixed from construction, while setOpenId can change
 * openId afterwards. toString renders user id, name, age, real-name flag and duration as a
 * query-style string, leaving out the token, session and openId.
 */
package login;

/**
 * The signed-in channel user. Age, real-name status and play time stay at their defaults until
 * the channel reports them.
 */
public class LoginInfo {
    private final String token;
    private final String userId;
    private final String userName;
    private final String session;
    /**
     * Starts as the empty string, not null, so getOpenCredential returns "" until setOpenId runs.
     */
    private String openId = "";
    private int age = 0;
    private long duration = 0;
    private boolean realNameVerified = false;

    public LoginInfo(String token, String userId, String userName, String session) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.session = session;
    }

    public void setOpenId(String openId) { this.openId = openId; }

    public String getUserId() { return userId; }

    public String getOpenCredential() { return openId; }

    public String getSession() { return session; }

    public String getToken() { return token; }

    public int getAge() { return age; }

    public long getDuration() { return duration; }

    public boolean isRealNameVerified() { return realNameVerified; }

    @Override
    public String toString() {
        // Values are joined as they are, with no escaping: user id 42 and name p1 with the
        // defaults give userId=42&userName=p1&age=0&realName=false&duration=0.
        return "userId=" + userId + "&userName=" + userName + "&age=" + age + "&realName=" + realNameVerified + "&duration=" + duration;
    }
}
