// Stand-in for Huawei HMS game service (com.huawei.hms.jos.games.player.PlayersClientImpl): plain replacement so the project's code runs.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.PlayersClient;

public class PlayersClientImpl implements PlayersClient {
    /** When not 0, the next getCurrentPlayer fails with ApiException(this code) (then it is reset). */
    public static int nextErrorCode;

    public Task<Player> getCurrentPlayer() {
        int errorCode = nextErrorCode;
        nextErrorCode = 0;
        if (errorCode != 0) {
            return Task.forException(new ApiException(errorCode));
        }
        return Task.forResult(new Player());
    }
}
