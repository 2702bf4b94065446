/*
 * Keeps one lazily created, shared set of string values for the verification flow: identity
 * details, tokens, ids, the signing key, environment and extension. RFSDKManager writes them and
 * reads them back to start RPSDK, sign the update request and build getSdkInfo. Accessors other
 * than getToken are protected, so only package code reaches them.
 */
package cn.obvifen.realface;

public class RFSdkInfo {

    /**
     * Created on the first getInstance call; every reader shares it.
     */
    private static RFSdkInfo sdkInfo = null;

    private String name;
    private String id;
    private String token;
    private String ticket;
    private String comsdk_token;
    private String comsdk_time;
    private String gameId;
    private String userId;
    private String ditchId;
    /**
     * Passed by RFSDKManager to RFMd5.buildSign as the signing key.
     */
    private String key;
    private String envir;
    private String ext;

    private RFSdkInfo(){}

    /**
     * On first creation, fills every field with "unknow" except envir, which gets "release".
     * Getters therefore return these placeholders rather than null until a setter replaces them.
     */
    public static RFSdkInfo getInstance(){
        if(null == sdkInfo){
            sdkInfo = new RFSdkInfo();
            sdkInfo.id = "unknow";
            sdkInfo.name = "unknow";
            sdkInfo.token = "unknow";
            sdkInfo.ticket = "unknow";
            sdkInfo.comsdk_time = "unknow";
            sdkInfo.comsdk_token = "unknow";
            sdkInfo.userId = "unknow";
            sdkInfo.gameId = "unknow";
            sdkInfo.ditchId = "unknow";
            sdkInfo.key = "unknow";
            sdkInfo.envir = "release";
            sdkInfo.ext = "unknow";
        }
        return sdkInfo;
    }

    protected String getKey(){
        return this.key;
    }

    protected void setKey(String key){
        this.key = key;
    }

    protected String getEnvir(){
        return this.envir;
    }

    protected void setEnvir(String enviroment){
        this.envir = enviroment;
    }

    protected String getUserid(){
        return this.userId;
    }

    protected void setUserid(String userId){
        this.userId = userId;
    }

    protected String getGameId() {
        return this.gameId;
    }

    protected void setGameId(String gameId){
        this.gameId = gameId;
    }

    protected String getDitchId() {
        return this.ditchId;
    }

    protected void setDitchId(String ditchId){
        this.ditchId = ditchId;
    }

    protected String getName(){
        return this.name;
    }

    protected void setName(String name){
        this.name = name;
    }

    protected String getId(){
        return this.id;
    }

    protected void setId(String id){
        this.id = id;
    }

    /**
     * The only public accessor; package-external code can read the token but not change it.
     */
    public String getToken(){
        return this.token;
    }

    protected void setToken(String token){
        this.token = token;
    }

    protected String getComToken(){
        return this.comsdk_token;
    }

    protected void setComToken(String comsdk_token){
        this.comsdk_token = comsdk_token;
    }

    protected String getTicket(){
        return this.ticket;
    }

    protected void setTicket(String ticket){
        this.ticket = ticket;
    }

    protected String getComTime(){
        return comsdk_time;
    }

    protected void setComTime(String comsdk_time){
        this.comsdk_time = comsdk_time;
    }

    protected String getExt(){
        return ext;
    }

    protected void setExt(String ext){
        this.ext = ext;
    }
}
