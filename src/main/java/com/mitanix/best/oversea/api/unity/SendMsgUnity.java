/*
 * Builds small JSON result strings and hands them to a method obtained by reflection, along with a
 * stored game object name and the fixed callback name "SDKCallback". The constructor supplies the
 * class, name and Method that CallUnity needs, and it records itself in mInstance.
 */
package com.mitanix.best.oversea.api.unity;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class SendMsgUnity {

    //最近创建的实例
    public static SendMsgUnity mInstance = null;

    private Class<?>  classUnityPlayer= null;

    private Method unityMethod = null;
    //sdk 和 unity3d 相关类之间交互
    private String unityGameObjectName = "";
    private String unityMethodName = "SDKCallback";

    public SendMsgUnity(Class<?> classPlayer ,String mGameObjectName,Method mUnityMethod) {
        //初始化所有的参数
        classUnityPlayer = classPlayer;
        unityMethod =mUnityMethod;
        unityGameObjectName= mGameObjectName;
        mInstance =this;
    }

    /**
     * 生成一个json包
     */
    public String ToJson(String functionName ,int errorCode){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FunctionName", functionName);
            jsonObject.put("ErrorCode", errorCode);
            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like the two-argument form but also adds a "Data" string. ToJson("login", 0, "x")
     * gives {"FunctionName":"login","ErrorCode":0,"Data":"x"}, and a null data leaves out the Data
     * key.
     */
    public String ToJson(String functionName ,int errorCode,String data){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FunctionName", functionName);
            jsonObject.put("ErrorCode", errorCode);
            jsonObject.put("Data" ,data);
            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * 调用Unity方法
     * @param data
     */
    public void CallUnity( String data){
        try {
            // The Class object is passed as the invocation receiver. Any failure, including
            // reflection errors, is printed and swallowed, so the caller gets no signal.
            unityMethod.invoke(classUnityPlayer ,unityGameObjectName,unityMethodName,data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
