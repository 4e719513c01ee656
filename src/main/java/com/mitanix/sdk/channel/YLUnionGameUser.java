/*
 * Adapts the IUser account interface to the YLUnionGameSdk singleton. The constructor initializes
 * the SDK with the activity, and each override forwards to the matching SDK call, passing the
 * stored activity where that call takes one.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IUser;

public class YLUnionGameUser extends IUser {

    public YLUnionGameUser(final Activity activity) {
        super(activity);
        // Initialization runs here, before any login or other call on this instance can reach the
        // SDK.
        YLUnionGameSdk.getInstance().initSDK(activity);
    }

    @Override
    public void login() {
        YLUnionGameSdk.getInstance().login(activity);
    }

    @Override
    public void tokenVerify(String token) {
        YLUnionGameSdk.getInstance().tokenVerify(activity, token);
    }

    @Override
    public void switchAccount() {
        YLUnionGameSdk.getInstance().switchAccount(activity);
    }

    @Override
    public void logout() {
        YLUnionGameSdk.getInstance().logout(activity);
    }

    @Override
    public void createRole(final String roleStr) {
        YLUnionGameSdk.getInstance().createRole(roleStr);
    }

    @Override
    public void enterGame(final String roleStr) {
        // The SDK call takes no arguments, so roleStr is not passed on here.
        YLUnionGameSdk.getInstance().enterGame();
    }

    @Override
    public void roleGradeUp(final String roleStr) {
        YLUnionGameSdk.getInstance().roleLevelUpgrade(roleStr);
    }

    @Override
    public void exit() {

        YLUnionGameSdk.getInstance().exit(activity);

    }

    @Override
    public void callCustomerServiceTools() {
        YLUnionGameSdk.getInstance().callCustomerServiceTools(activity);
    }
}
