/*
 * Runs the bridge's init against the local test server. It checks the config loaded, the signed
 * gateway URLs built from it, the host and push data, and the operations config. The failure test
 * points the config URL and its backup at failing targets, one being a throwaway HttpServer whose
 * reply changes between calls. It then reads the error code Unity gets in OnInit.
 */
package com.mitanix.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitanix.best.BaseConfigs;
import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.sdk.SDKTools;
import com.mitanix.sdk.XLSDK;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import testsupport.AppTest;

/** Jobs 9, 10 and 11: the signed config, the gateway and the operations config. */
public class InitConfigTest extends AppTest {

    @Test
    public void initLoadsTheSignedConfigAndSignsItsUrls() throws Exception {
        IGameStrategy unity = initGame();

        // A successful init sends exactly one OnInit with ErrorCode 0. The gateway URL is then the
        // configured path plus a query that carries channel_id, timestamp and sign.
        assertEquals(1, unity("OnInit").size());
        assertEquals(0, lastUnity("OnInit").getInt("ErrorCode"));
        String gateway = unity._getGateWayUrl();
        assertTrue(gateway, gateway.startsWith("http://127.0.0.1:28181/gateway?"));
        assertTrue(gateway, gateway.contains("channel_id=YL1001") && gateway.contains("&timestamp=")
                && gateway.contains("&sign="));
        // The first server open time and the pay notify environment are read from the loaded
        // config.
        assertEquals("2026-12-01 10:00:00", unity._getFirstOpenServerTime());
        assertEquals("sandbox", unity._getPayNotifyEnv());
    }

    @Test
    public void gatewayTwoMergesItsConfiguredQueryIntoTheSignedOne() {
        // The configured gateway2 query, including area=1, is merged into the signed one, so the
        // URL has exactly one '?' and splitting on it gives two parts.
        String url = initGame()._getGateWay2Url();
        assertTrue(url, url.startsWith("http://127.0.0.1:28181/gateway2?"));
        assertEquals(url, 1, url.split("\\?").length - 1);
        assertTrue(url, url.contains("area=1&") && url.contains("bin_name=") && url.contains("&sign="));
    }

    @Test
    public void withoutSaltTheConfigIsSignedPlainAndHasNoOperationsUrl() {
        startGame();
        // With an empty ConfigUrlSalt, init still succeeds, with channel=YL1001 in the config
        // request and version=1.0.0 in the gateway URL. Asking for the operations config then gets
        // ErrorCode 1.
        XLSDK.getInstance().getSDKParams().put("ConfigUrlSalt", "");
        IGameStrategy unity = bridge();
        unity._init();
        waitFor("OnInit", () -> !unity("OnInit").isEmpty());

        assertEquals(0, lastUnity("OnInit").optInt("ErrorCode"));
        assertTrue(received("/config").get(0).contains("channel=YL1001"));
        assertTrue(unity._getGateWayUrl().contains("version=1.0.0"));
        unity._initConfigOpeInfo();
        assertEquals(1, lastUnity("OnConfigOpeInfo").optInt("ErrorCode"));
    }

    @Test
    public void configFailuresReachUnityAsOnInitOne() throws Exception {
        // Each failure gives its own Data code: port 1 gives A100, a path the test server does not
        // serve gives A101, a reply with status 0 gives A120, and status 20003 is passed through
        // as the code.
        assertEquals("A100", failedInit("http://127.0.0.1:1/config"));
        assertEquals("A101", failedInit("http://127.0.0.1:28181/missing"));
        // Port 0 lets the system pick a free port, read back through getAddress; the one-element
        // array lets the handler serve whichever body the test sets before each call.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] body = {""};
        fake.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        fake.start();
        try {
            String url = "http://127.0.0.1:" + fake.getAddress().getPort() + "/config";
            body[0] = "{\"status\":0}";
            assertEquals("A120", failedInit(url));
            body[0] = "{\"status\":20003}";
            assertEquals("20003", failedInit(url));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            fake.stop(0);
        }
    }

    /**
     * Starts the game only if XLSDK has no activity yet, so repeated calls reuse it. The config
     * URL and its backup get the same target, so neither can succeed. OnInit must already have
     * arrived when _init returns, with ErrorCode 1, and the config state must stay false.
     */
    private String failedInit(String configUrl) throws Exception {
        if (XLSDK.getInstance().getActivity() == null) {
            startGame();
        }
        XLSDK.getInstance().getSDKParams().put("ConfigUrl", configUrl);
        XLSDK.getInstance().getSDKParams().put("ConfigUrlBackUps", configUrl);
        int before = unity("OnInit").size();
        bridge()._init();
        assertEquals(before + 1, unity("OnInit").size());
        JSONObject onInit = lastUnity("OnInit");
        assertEquals(1, onInit.getInt("ErrorCode"));
        assertFalse(InitAllConfigInfo.getInstance().isInitConfigState());
        return onInit.getString("Data");
    }

    @Test
    public void initHostSendsTheGatewayAndDownloadsThePushInfo() throws Exception {
        IGameStrategy unity = initGame();
        // _initHost with an empty JSON object answers through OnInitHost. The first server in its
        // list, 1001, also becomes BaseConfigs.DefaultServerId, with default area 2.
        unity._initHost("{}");
        waitFor("OnInitHost", () -> !unity("OnInitHost").isEmpty());

        JSONObject host = new JSONObject(lastUnity("OnInitHost").getString("Data"));
        assertEquals("1001", host.getJSONObject("data").getJSONArray("server_list").getJSONObject(0).getString("serverId"));
        assertEquals("1001", BaseConfigs.DefaultServerId);
        assertEquals("2", BaseConfigs.DefaultAreaId);
        // The push info file is awaited first to exist and then to be non-empty before push_switch
        // is read from it.
        File pushInfo = new File(SDKTools.savaFilePath(app()), "pushInfo.json");
        waitFor("push info", pushInfo::exists);
        waitFor("push info written", () -> pushInfo.length() > 0);
        assertTrue(new String(java.nio.file.Files.readAllBytes(pushInfo.toPath())).contains("push_switch"));
    }

    @Test
    public void operationsConfigIsDecodedWithTheSalt() throws Exception {
        IGameStrategy unity = initGame();
        // The operations config is decoded with the salt into JSON whose customer_service is
        // online and channel_id is YL1001.
        unity._initConfigOpeInfo();

        JSONObject ope = lastUnity("OnConfigOpeInfo");
        assertEquals(0, ope.getInt("ErrorCode"));
        JSONObject config = new JSONObject(ope.getString("Data"));
        assertEquals("online", config.getString("customer_service"));
        assertEquals("YL1001", config.getString("channel_id"));
    }
}
