/*
 * Plain mutable holder with no checks or derived values: each setter stores its argument as given,
 * and a field never set reads back as null, or 0 for level and false for the image flags. Nothing
 * ties fields together, so a caller filling it must set related values, such as the sign and its
 * timestamp, itself.
 */
package com.dalnezo.player;

/**
 * The signed-in HMS player, copied from the games SDK's Player for the sign check and the game.
 */
public class PlayerInfo {

    private String displayName;
    private String hiResImageUri;
    private String iconImageUri;
    private int level;
    private String playerId;
    /**
     * The image URIs and their has-image flags have setters only, so within this class they are
     * written but never read back.
     */
    private boolean hasHiResImage;
    private boolean hasIconImage;
    /**
     * The sign and signTs are stored as separate strings; a check that needs both must read both
     * getters, as no method pairs them.
     */
    private String playerSign;
    private String signTs;
    private String openId;
    private String unionId;
    private String accessToken;
    private String openIdSign;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHiResImageUri(String hiResImageUri) {
        this.hiResImageUri = hiResImageUri;
    }

    public void setIconImageUri(String iconImageUri) {
        this.iconImageUri = iconImageUri;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setHasHiResImage(boolean hasHiResImage) {
        this.hasHiResImage = hasHiResImage;
    }

    public void setHasIconImage(boolean hasIconImage) {
        this.hasIconImage = hasIconImage;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    public void setPlayerSign(String playerSign) {
        this.playerSign = playerSign;
    }

    public String getSignTs() {
        return signTs;
    }

    public void setSignTs(String signTs) {
        this.signTs = signTs;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenIdSign() {
        return openIdSign;
    }

    public void setOpenIdSign(String openIdSign) {
        this.openIdSign = openIdSign;
    }
}
