package com.dalnezo.sdk.api;

import com.dalnezo.player.PlayerInfo;

/**
 * Result of reading the signed-in HMS player.
 */
public interface IGetCurrentPlayerListener {

    void onSuccess(PlayerInfo playerInfo);

    void onFailure(int errorCode, String errorMsg);
}
