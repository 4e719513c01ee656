package com.mitanix.sdk.utils;

/**
 * Array相关操作
 *
 */
public class Arrays {

	/**
	 * 判断该数组是否包含 某对象
	 * @param arrs 数组
	 * @param o 某对象
	 * @return 是否包含
	 */
	public static boolean contain(Object[] arrs,Object o){
		// A null or empty array yields false. Elements must be non-null, because equals is called
		// on each of them.
		if(arrs!= null && arrs.length > 0){
			for(Object o2 : arrs){
				if(o2.equals(o)){
					return true;
				}
			}
		}
		return false;
	}
}
