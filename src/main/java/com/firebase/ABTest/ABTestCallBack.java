package com.firebase.ABTest;

import org.json.JSONObject;

/**
 * Receives the remote config values ABTest posts; handed in by the game.
 */
public interface ABTestCallBack {
    public void postData(JSONObject obj);
}
