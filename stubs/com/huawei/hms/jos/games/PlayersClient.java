// Stand-in for Huawei HMS game service (com.huawei.hms.jos.games.PlayersClient): plain replacement so the project's code runs.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public interface PlayersClient {
    Task<Player> getCurrentPlayer();
}
