/*
 * Finds Unity's UnityPlayer class by reflection and reads its static currentActivity field and its
 * static UnitySendMessage method. From these it builds the SendMsgUnity message handle,
 * GameUtility and the NicePlayStrategy singleton. The constructor has to run before _setStrategy.
 * If the reflective lookup fails, the fields stay null and _setStrategy does nothing. The two
 * static helpers repeat the lookup on their own and need no instance.
 */
package com.mitanix.best.oversea.api.unity;

import android.app.Activity;

import com.mitanix.best.NicePlayStrategy;
import com.mitanix.tools.log.XlcwLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GameBridge {
    private static final String TAG = "GameBridge";
    private SendMsgUnity sendMsgUnityHandle;
    private Class<?> classUnityPlayer = null;
    private Field fieldUnityPlayer = null;
    private Activity activityUnityPlayer = null;
    private String unityGameObjectName = null;
    private Method unityMethod = null;
    public IGameStrategy currentStrategy = null;
    public GameUtility gameUtility = null;
    public GameBridge(String unityObjectName)
    {
        XlcwLog.protectedD(TAG, "GameBridge >> unityObjectName:"+unityObjectName);
        try {
            unityGameObjectName = unityObjectName;
            // If any reflective step throws, the exception is printed, and the fields after that
            // step stay null.
            classUnityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            fieldUnityPlayer = classUnityPlayer.getField("currentActivity");
            // currentActivity is static, so the object passed to get is ignored.
            activityUnityPlayer = (Activity)fieldUnityPlayer.get(classUnityPlayer);
            unityMethod = classUnityPlayer.getMethod("UnitySendMessage",String.class,String.class,String.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void _setStrategy(String area)
    {
        XlcwLog.protectedD(TAG, "_setStrategy >> area:"+area);
        if(activityUnityPlayer != null)
        {
        	XlcwLog.protectedD(TAG, "_setStrategy 进入到GameBridge的初始化方法");
            // This is the only place where gameUtility and currentStrategy are set, so both stay
            // null when no activity was found.
            sendMsgUnityHandle = new SendMsgUnity(classUnityPlayer,unityGameObjectName,unityMethod);
            gameUtility = new GameUtility(activityUnityPlayer,sendMsgUnityHandle);
            currentStrategy = NicePlayStrategy.getInstance();
            // currentStrategy and setConfig both refer to the same singleton instance.
            NicePlayStrategy.getInstance().setConfig(activityUnityPlayer,sendMsgUnityHandle);
        }
    }
    public static Activity getCurrentUnityActivity()
    {
    	Activity activityUnityPlayer = null;
    	try {
    		Class<?> classUnityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
    		Field fieldUnityPlayer = classUnityPlayer.getField("currentActivity");
    		activityUnityPlayer = (Activity)fieldUnityPlayer.get(classUnityPlayer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		return activityUnityPlayer;
    }
    
    public static SendMsgUnity getSendMsgUnity()
    {
    	try {
    		// Creates the shared static instance only once, and that instance uses the fixed
    		// object name "xlcw" rather than a name passed in by the caller.
    		if(SendMsgUnity.mInstance == null)
    		{
    			Class<?> classUnityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
    			Method unityMethod = classUnityPlayer.getMethod("UnitySendMessage",String.class,String.class,String.class);
    			SendMsgUnity.mInstance = new SendMsgUnity(classUnityPlayer,"xlcw",unityMethod); 
    		}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    	// Logs on every call, even when an existing instance is returned.
    	XlcwLog.protectedD(TAG, "重建SendMsgUnity");
		// Returns null if the instance was never created and the lookup failed.
		return SendMsgUnity.mInstance;
    }
}
