/*
 * Collects the role's data through setters alone: each one stores its argument as given, null
 * included, and the class has no getters. Every field is a String except the two role times, which
 * are longs, and all stay null or 0 until set.
 */
package login;

/**
 * The game's role data handed to the channel after login.
 */
public class PlayerInfo {
    private String roleId;
    private String roleName;
    /**
     * roleLevel, balance and vipLevel are Strings too, so numbers arrive as text.
     */
    private String roleLevel;
    private String balance;
    private String vipLevel;
    private String serverId;
    private String serverName;
    private String partyName;
    private String friendCode;
    /**
     * A String, unlike roleCreateTime and roleLevelUpTime, so its format is whatever the caller
     * passes.
     */
    private String currentTime;
    private String dataType;
    private long roleCreateTime;
    private long roleLevelUpTime;

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setBalance(String balance) { this.balance = balance; }

    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setPartyName(String partyName) { this.partyName = partyName; }

    public void setFriendCode(String friendCode) { this.friendCode = friendCode; }

    public void setCurrentTime(String currentTime) { this.currentTime = currentTime; }

    public void setDataType(String dataType) { this.dataType = dataType; }

    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }

    public void setRoleLevelUpTime(long roleLevelUpTime) { this.roleLevelUpTime = roleLevelUpTime; }
}
