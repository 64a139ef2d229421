package com.dalnezo.activity;

/**
 * The game's activity: the Cocos engine's host with the SDK bridge of YMBridgeActivity.
 */
public class GameActivity extends YMBridgeActivity {
}
