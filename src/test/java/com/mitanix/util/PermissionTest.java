/*
 * Checks the Unity strategy's permission calls, which take JSON arrays or a method name from the
 * game and answer through messages read with lastUnity. It also checks CustomDialog and the app
 * settings page. game() starts the activity and keeps it, so tests can read the last permission
 * request or started activity from its Robolectric shadow. The codes seen are 18001 for
 * _requestPermission, 1 for the request that follows the explaining dialog, and 17001 for the
 * settings page.
 */
package com.mitanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.utils.CustomDialog;
import com.mitanix.utils.R;
import com.pelsarix.hsjg.xlcw.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

/** Job 21: checking, requesting and explaining permissions, and the settings page. */
public class PermissionTest extends AppTest {

    /**
     * Set by game(); every test must call game() before using it.
     */
    private UnityPlayerActivity activity;

    /**
     * Starts the game activity, which is needed before any bridge call, and returns the strategy
     * behind the "xlcw" bridge.
     */
    private IGameStrategy game() {
        activity = startGame();
        return bridge();
    }

    @Test
    public void checkPermissionReportsEachAsGrantedOrNot() throws Exception {
        IGameStrategy unity = game();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Short names become android.permission names: the granted CAMERA reads 0 and RECORD_AUDIO
        // reads -1. The repeated CAMERA and the empty entry add no keys, which leaves exactly two.
        unity._checkPermission("{\"checkPermission\":[\"CAMERA\",\"android.permission.RECORD_AUDIO\",\"CAMERA\",\"\"]}");

        JSONObject result = new JSONObject(lastUnity("OnCheckPermission").getString("Data"));
        assertEquals(0, result.getInt("CAMERA"));
        assertEquals(-1, result.getInt("android.permission.RECORD_AUDIO"));
        assertEquals(2, result.length());
    }

    @Test
    public void requestPermissionAsksTheSystemAndReportsItsAnswer() throws Exception {
        IGameStrategy unity = game();
        unity._requestPermission("{\"requestPermission\":[\"CAMERA\"]}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The system request carries the full permission name, even though Unity passed only
        // "CAMERA".
        assertEquals(18001, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // A granted result of 0 comes back in Data under the short name; a denial of the same
        // request comes back as ErrorCode 1.
        activity.onRequestPermissionsResult(18001, request.requestedPermissions, new int[]{0});
        assertEquals(0, new JSONObject(lastUnity("OnRequestPermission").getString("Data")).getInt("CAMERA"));

        activity.onRequestPermissionsResult(18001, request.requestedPermissions, new int[]{-1});
        assertEquals(1, lastUnity("OnRequestPermission").getInt("ErrorCode"));
    }

    @Test
    public void activePermissionExplainsThenAsksOrReportsAHeldOne() throws Exception {
        IGameStrategy unity = game();
        // CAMERA is not held, so after idle an explaining CustomDialog shows; its next button
        // sends the system request with code 1.
        unity._activePermissions("{\"method\":\"CAMERA\"}");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertEquals("相机权限", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.btn_next).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // LOCATION is answered at once with ErrorCode 1, while an already granted RECORD_AUDIO is
        // answered with ErrorCode 0 and no dialog.
        unity._activePermissions("{\"method\":\"LOCATION\"}");
        assertEquals(1, lastUnity("OnActivePermissions").getInt("ErrorCode"));
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        unity._activePermissions("{\"method\":\"RECORD_AUDIO\"}");
        assertEquals(0, lastUnity("OnActivePermissions").getInt("ErrorCode"));
    }

    @Test
    public void aDialogMadeWithoutAListenerShows() {
        game();
        // Built with only a theme and a title and no click listener, the dialog still shows and
        // puts the title into tv_desc.
        CustomDialog dialog = new CustomDialog(activity, R.style.dialog).setContentTitle("相机权限");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("相机权限", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void settingsPageOpensForThisApp() {
        // The settings page is started for result with code 17001, and the data URI names this
        // app's package.
        game()._jumpToAppSettingsPage();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17001, settings.requestCode);
        Intent intent = settings.intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.pelsarix.hsjg.xlcw", intent.getDataString());
    }
}
