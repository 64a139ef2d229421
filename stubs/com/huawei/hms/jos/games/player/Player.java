// Stand-in for Huawei HMS game service (com.huawei.hms.jos.games.player.Player): plain replacement so the project's code runs.
package com.huawei.hms.jos.games.player;

/** The player of the stand-in account; the sign time is when the player was fetched. */
public class Player {
    private final String signTs = String.valueOf(System.currentTimeMillis());

    Player() {
    }

    public String getPlayerId() {
        return "890086000102000001";
    }

    public String getDisplayName() {
        return "华为玩家";
    }

    public int getLevel() {
        return 1;
    }

    public String getIconImageUri() {
        return null;
    }

    public String getHiResImageUri() {
        return null;
    }

    public boolean hasIconImage() {
        return false;
    }

    public boolean hasHiResImage() {
        return false;
    }

    public String getOpenId() {
        return "stand-in-open-id";
    }

    public String getUnionId() {
        return "stand-in-union-id";
    }

    public String getAccessToken() {
        return "stand-in-access-token";
    }

    public String getOpenIdSign() {
        return "stand-in-open-id-sign";
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return "stand-in-player-sign-" + signTs;
    }
}
