/*
 * Holds the channel configuration in plain fields set one at a time; every field but clientId is
 * null or false until its setter runs. Most getters return a stored field. getVersion,
 * getGameOperator, getPid, getGgi and getDownloadSource instead ask BuildIntegrator on every call,
 * so no setter affects them. clientId mixes both: it starts from BuildIntegrator and is then open
 * to setClientId.
 */
package info;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.BuildIntegrator;

/**
 * The game's channel configuration. ShopConfigs fills it from the configuration strings; the
 * build's own facts are read from BuildIntegrator.
 */
public class GameInfo {
    private String appId;
    private String appKey;
    private String cpId;
    private String gameName;
    private String gameCode;
    private String channelId;
    private String channelName;
    private String serverUrl;
    private String serverRegion;
    private String privacyUrl;
    private String agreementUrl;
    private String gameId;
    /**
     * useAlipaySandbox returns this same flag; there is no separate sandbox setting.
     */
    private boolean debugMode;
    private boolean trackingEnabled;
    private boolean loggingEnabled;
    private String platform;
    private String transportType;
    private String portalCode;
    private String igp;
    private String namespace;
    private boolean gameUseChannelAccount;
    private boolean useAgeAppropriate;
    /**
     * Read from BuildIntegrator once, when the GameInfo is built; a later setClientId replaces it,
     * and later changes in BuildIntegrator are not seen.
     */
    private String clientId = BuildIntegrator.getGlientId();

    public void setAppId(String appId) { this.appId = appId; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public void setCpId(String cpId) { this.cpId = cpId; }

    public void setGameName(String gameName) { this.gameName = gameName; }

    public void setGameCode(String gameCode) { this.gameCode = gameCode; }

    public void setChannelId(String channelId) { this.channelId = channelId; }

    public void setChannelName(String channelName) { this.channelName = channelName; }

    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }

    public void setServerRegion(String serverRegion) { this.serverRegion = serverRegion; }

    public void setPrivacyUrl(String privacyUrl) { this.privacyUrl = privacyUrl; }

    public void setAgreementUrl(String agreementUrl) { this.agreementUrl = agreementUrl; }

    public void setGameId(String gameId) { this.gameId = gameId; }

    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }

    public void setTrackingEnabled(boolean trackingEnabled) { this.trackingEnabled = trackingEnabled; }

    public void setLoggingEnabled(boolean loggingEnabled) { this.loggingEnabled = loggingEnabled; }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setTransportType(String transportType) { this.transportType = transportType; }

    public void setPortalCode(String portalCode) { this.portalCode = portalCode; }

    public void setIgp(String igp) { this.igp = igp; }

    public void setNamespace(String namespace) { this.namespace = namespace; }

    public void setGameUseChannelAccount(boolean gameUseChannelAccount) { this.gameUseChannelAccount = gameUseChannelAccount; }

    public void setUseAgeAppropriate(boolean useAgeAppropriate) { this.useAgeAppropriate = useAgeAppropriate; }

    public void setClientId(String clientId) { this.clientId = clientId; }

    public String getGameName() { return gameName; }

    public String getPlatform() { return platform; }

    /**
     * Joins the three numbers with dots and appends the letter with no separator, so 1, 2, 3 and
     * "b" give "1.2.3b".
     */
    public String getVersion() {
        return BuildIntegrator.getVersionNumber_1() + "." + BuildIntegrator.getVersionNumber_2() + "." + BuildIntegrator.getVersionNumber_3() + BuildIntegrator.getVersionLeterGold();
    }

    public boolean gameUseChannelAccount() { return gameUseChannelAccount; }

    /**
     * Read from BuildIntegrator on each call, as are getPid, getGgi and getDownloadSource.
     */
    public String getGameOperator() { return BuildIntegrator.getGGCGameOperator(); }

    public String getTransportType() { return transportType; }

    public String getClientId() { return clientId; }

    public String getPortalCode() { return portalCode; }

    public String getPid() { return String.valueOf(BuildIntegrator.getPID()); }

    public String getIgp() { return igp; }

    public String getGgi() { return BuildIntegrator.getGGI(); }

    public String getNamespace() { return namespace; }

    public String getDownloadSource() { return BuildIntegrator.getDownloadSource(); }

    /**
     * The Alipay sandbox is the channel's debug mode.
     */
    public boolean useAlipaySandbox() { return debugMode; }

    /**
     * Read straight from the field, so it is false until setUseAgeAppropriate(true) runs.
     */
    public boolean useAgeAppropriate() { return useAgeAppropriate; }
}
