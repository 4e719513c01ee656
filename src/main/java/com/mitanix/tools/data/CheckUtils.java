package com.mitanix.tools.data;

import android.text.TextUtils;

public class CheckUtils {

	/**
	 * 校验链接是否合法<br/>
	 * 合法：http/https
	 * 
	 * @param link
	 * @return true合法/false不合法
	 */
	public static boolean checkLink(String link) {
		if (TextUtils.isEmpty(link)) {
			return false;
		}

		if (link.indexOf("https://") == 0 || link.indexOf("http://") == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 开启一条新路由(以斜杠区分，双斜杠：置为单斜杠)<br>
	 * 例如：http://host.example//api/是路由，a.php?xxx=xxx是方法，转为http://host.example/api/a.php?xxx=xxx
	 * 
	 * @param router
	 *            路由
	 * @param method
	 *            方法
	 */
	public static String checkLinkAndSpliceRouteMethod(String router,
			String method) {
		if (TextUtils.isEmpty(router) || TextUtils.isEmpty(method)) {
			return null;
		}

		if (router.indexOf("https://") == 0 || router.indexOf("http://") == 0) {
			router = router + method;
			int indexOfHead = router.indexOf("://") + 3;
			String head = router.substring(0, indexOfHead);
			String body = router.substring(indexOfHead).replaceAll("//", "/");

			return head + body;
		}
		return null;
	}

	/**
	 * 校验链接是否合法<br/>
	 * 如果合法，拼接link与参数
	 * 
	 * @param link
	 * @return 返回拼接成功的链接或null
	 */
	public static String checkLinkAndSpliceParameter(String link,
			String parameter) {
		if (TextUtils.isEmpty(link)) {
			return null;
		}

		// This runs before checkLink, so a non-http link with an empty parameter comes back
		// unchanged.
		if (TextUtils.isEmpty(parameter)) {
			return link;
		}

		// Only one leading "&" is dropped.
		if (parameter.startsWith("&")) {
			parameter = parameter.substring(1);
		}

		if (!checkLink(link)) {
			return null;
		}

		int indexOfParam = link.lastIndexOf("?");
		if (indexOfParam == link.length() - 1) {
			link = link + parameter;
		} else if (indexOfParam == -1) {
			// A link with a path takes the query as it is; only a bare host gets a "/" first.
			if (link.lastIndexOf("/") == link.length() - 1
					|| link.indexOf("/", link.indexOf("://") + 3) != -1) {
				link = link + "?" + parameter;
			} else
				link = link + "/?" + parameter;
		} else {
			link = link + "&" + parameter;
		}

		return link;
	}

	/**
	 * @des 验证登录密码是否合法
	 * @param pwd
	 *            登录密码
	 * @return 密码是否合法 false 不合法 true 合法
	 */
	public static boolean checkLoginPwd(String pwd) {
		// Bounds are inclusive, 6 to 16 characters, with no rule on which characters.
		return (!TextUtils.isEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 16);
	}

	/**
	 * 检测电子邮箱格式
	 */
	public static boolean checkEmail(String email) {
		String parten = "^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-_.])+[A-Za-z0-9]{2,5}$";
		// A null email throws NullPointerException. The part after the last dot must be 2 to 5
		// letters or digits.
		return email.matches(parten);
	}

	/**
	 * 检测UID是否合法
	 */
	public static boolean checkUID(String str) {
		String regex = "[1-9][0-9]*";
		// matches() covers the whole string, so "0" and leading zeros are rejected. There is no
		// upper length.
		return str.matches(regex);
	}

	/*
	 * 检测默认国家手机号合法性
	 */
	public static boolean checkPhone(String phone) {
		// 正则表达式规则：任意首位不为0的11位数字
		// 判断给定的手机号是否合法
		String regex = "[1-9][0-9]{10}";
		// Exactly 11 digits, first digit 1-9.
		return phone.matches(regex);
	}

	/*
	 * 检测国际手机号合法性
	 */
	public static boolean checkGlobalPhone(String phone) {
		// 正则表达式规则：纯数字，大于等于5位数
		// 判断给定的国际手机号是否合法
		String regex = "^[0-9]{5,}$";
		return phone.matches(regex);
	}

	/**
	 * 检测邀请码的合法性
	 */
	public static boolean checkInviteCode(String code) {
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		String regex = "[A-Za-z0-9]{8,}";
		return code.matches(regex);
	}
}
