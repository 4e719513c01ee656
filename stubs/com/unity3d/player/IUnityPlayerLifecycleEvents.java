package com.unity3d.player;

/**
 * Stand-in for Unity's player lifecycle listener (Unity is not rebuilt).
 */
public interface IUnityPlayerLifecycleEvents {

    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
