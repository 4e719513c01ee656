/*
 * Turns locales into short language codes: a null locale or an empty language gives "en",
 * otherwise the lowercase language, with the script added after a hyphen when one is set.
 * getFormatLanguageCode adds the script only for Chinese, while the deprecated
 * getSystemLanguageCode adds it for every language. Each has a list form that runs over every
 * locale the runtime reports. The default-locale helpers read Locale.getDefault() on each call, so
 * their results follow runtime locale changes.
 */
package com.mitanix.tools.runtime;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {


    /**
     * Lowercases Locale.toString(), so the region stays in after an underscore: zh_CN gives
     * "zh_cn", and a locale with a script, such as zh_TW_#Hant, gives "zh_tw_#hant".
     */
    public static String getLocaleDefaultToLowerCase() {

        return getLocaleDefault().toString().toLowerCase();
    }
    /**
     * 获取第一种语言的语言代码
     *
     * @return 具体见{@link #getFormatLanguageCode(Locale)}
     */
    public static String getFirstSystemLanguageCode() {
        return getFormatLanguageCode(getLocaleDefault());
    }

    /**
     * 获取对应语言到语言代码
     *
     * @param locale 语言
     * @return 语言代码，参考 {@link #getLocaleScript(Locale)}
     */
    public static String getFormatLanguageCode(final Locale locale) {
        if (locale ==null) {
            return "en";
        }
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "en";
        }
        // Only Chinese keeps its script, which separates simplified from traditional: zh-Hant-TW
        // gives "zh-Hant", while fr-FR, or zh_CN with no script, gives just the language.
        if ("zh".equals(language)) {
            String script = getLocaleScript(locale);
            if (!TextUtils.isEmpty(script)) {
                return language + "-" + script;
            }
        }

        return language;
    }
    public static String[] getFormatLanguageCodes() {

        List<String> systemLanguageCodes = new ArrayList<>();
        Locale[] locales = Locale.getAvailableLocales();
        // Every locale adds an entry, duplicates included: en_US and en_GB both add "en", in the
        // order that getAvailableLocales returns.
        for (Locale locale : locales) {
            String systemLanguageCode = getFormatLanguageCode(locale);
            if (!TextUtils.isEmpty(systemLanguageCode)) {
                systemLanguageCodes.add(systemLanguageCode);
            }
        }
        return systemLanguageCodes.toArray(new String[0]);
    }


    /**
     * 获取对应语言到语言代码
     *
     * @param locale 语言
     * @return 语言代码，格式为 language 或 language-script
     * <p>
     * 参考 {@link Locale#getScript()}
     */
    @Deprecated
    public static String getSystemLanguageCode(final Locale locale) {
        if (locale ==null) {
            return "en";
        }
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "en";
        }
        // Here any language keeps its script, so sr-Latn-RS gives "sr-Latn". getScript returns an
        // empty string when no script is set, which leaves just the language.
        String script = getLocaleScript(locale);
        if (!TextUtils.isEmpty(script)) {
            return language + "-" + script;
        }

        return language;
    }

    /**
     * 获取系统支持的所有语言
     *
     * @return 具体见{@link #getSystemLanguageCode(Locale)}
     */
    @Deprecated
    public static String[] getSystemLanguageCodes() {
        List<String> systemLanguageCodes = new ArrayList<>();
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            String systemLanguageCode = getSystemLanguageCode(locale);
            if (!TextUtils.isEmpty(systemLanguageCode)) {
                systemLanguageCodes.add(systemLanguageCode);
            }
        }
        return systemLanguageCodes.toArray(new String[0]);
    }

    /**
     * 获取区域的书写体（script），locale 为 null 时返回 "en"
     *
     * @param locale 区域
     * @return 书写体
     */
    private static String getLocaleScript(final Locale locale) {
        if (locale == null) {
            return "en";
        }
        return locale.getScript();
    }

    /**
     * 获取系统语言
     *
     * @return 系统首选语言
     */
    private static Locale getLocaleDefault() {
        return Locale.getDefault();
    }
}
