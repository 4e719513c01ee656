/*
 * Tests the tools library's runtime helpers one class at a time. They cover the Play services
 * check, locale codes, permission checks, main-process and main-thread checks, and reflection
 * calls. The tests run under Robolectric, whose test thread counts as the main thread and whose
 * app starts without Play services or the phone-state permission.
 */
package com.mitanix.tools.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.mitanix.sdk.BundleParams;
import com.mitanix.tools.log.XlcwLog;

import org.junit.Test;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import testsupport.AppTest;

/** Job 33: the tools library's runtime helpers, one test a class. */
public class ToolsRuntimeTest extends AppTest {

    @Test
    public void frameUtilsReportsMissingPlayServices() {
        // Debug must be on for FrameUtils' message to reach logcat, where logs() finds it under
        // the tag Xlcw_FrameUtils.
        XlcwLog.setDebug(true);
        FrameUtils.checkGooglePlayServicesAvailable(app());
        // The test app has no Play services library, so exactly one "missing" message is logged.
        assertEquals(1, logs("Xlcw_FrameUtils", "当前应用缺少谷歌代码库，谷歌支付框架无法判定").size());
    }

    @Test
    public void languageUtils() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // The language and country are joined with an underscore and lowercased, so the simplified
        // Chinese default gives "zh_cn".
        assertEquals("zh_cn", LanguageUtils.getLocaleDefaultToLowerCase());
        // Chinese keeps its script ("zh-Hant") while English drops it ("en"), but
        // getSystemLanguageCode keeps the language-script pair "en-Latn".
        assertEquals("zh-Hant", LanguageUtils.getFormatLanguageCode(Locale.forLanguageTag("zh-Hant-TW")));
        assertEquals("en", LanguageUtils.getFormatLanguageCode(Locale.forLanguageTag("en-Latn-US")));
        assertEquals("en-Latn", LanguageUtils.getSystemLanguageCode(Locale.forLanguageTag("en-Latn-US")));
        // A null locale falls back to "en".
        assertEquals("en", LanguageUtils.getFormatLanguageCode(null));
        assertTrue(LanguageUtils.getFormatLanguageCodes().length > 0);
    }

    @Test
    public void permissionUtils() {
        // The phone-state permission is not granted by default.
        assertFalse(PermissionUtils.isReadPhoneStatePermissionGranted(app()));
        // Granting write storage is enough for isExternalPermissionGranted to return true.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionUtils.isExternalPermissionGranted(app()));
        // An empty permission name gives false.
        assertFalse(PermissionUtils.isPermissionGranted(app(), ""));
    }

    @Test
    public void processUtils() {
        assertTrue(ProcessUtils.isMainProcess(app()));
    }

    @Test
    public void reflexUtils() throws Exception {
        // A static field can be read by class or by class name.
        assertEquals("initData", ReflexUtils.getString(BundleParams.class, "INIT_DATA"));
        assertEquals("initData", ReflexUtils.getString(BundleParams.class.getName(), "INIT_DATA"));
        // With a class, method name and target, the no-argument instance method runs on the
        // target, so "four".length() gives 4.
        assertEquals(4, ReflexUtils.callMethod(String.class, "length", "four"));
        StringBuilder sb = new StringBuilder("ab");
        // The explicit parameter-type form picks append(String), which mutates sb in place.
        ReflexUtils.callMethod(StringBuilder.class, "append", new Class[]{String.class}, sb, new Object[]{"c"});
        assertEquals("abc", sb.toString());
        assertTrue(ReflexUtils.existsClass("com.mitanix.sdk.XLSDK"));
        assertFalse(ReflexUtils.existsClass("com.mitanix.NoSuch"));
        // A nested class that does not exist gives null.
        assertNull(ReflexUtils.getDeclaredClasses(BundleParams.class, "Nope"));
        // The proxy's handler returns null, which is fine here because Runnable.run is void.
        Runnable proxy = (Runnable) ReflexUtils.newProxyInstance(new Class[]{Runnable.class}, (p, m, a) -> null);
        proxy.run();
    }

    @Test
    public void threadUtils() throws Exception {
        // Robolectric's test thread is the main thread, while a freshly started thread is not.
        assertTrue(ThreadUtils.isMainThread());
        AtomicBoolean onWorker = new AtomicBoolean(true);
        Thread worker = new Thread(() -> onWorker.set(ThreadUtils.isMainThread()));
        worker.start();
        worker.join();
        assertFalse(onWorker.get());
    }
}
