/*
 * Fixed compile-time constants that identify this build and switch debug behaviour.
 */
package com.sec.free.vpn;

/**
 * 当前应用的程序设置
 */
public final class AppConfig {

	public static final String PACKAGE_NAME = "vpn.vpn.vpn.vpn";

	/**
	 * 构建类型
	 */
	public static final String BUILD_TYPE = "release";

	/**
	 * 构建版本代码
	 */
	public static final int VERSION_CODE = 1060025;

	/**
	 * 构建版本名称
	 */
	public static final String VERSION_NAME = "1.6.025";

	/**
	 * 调试模式
	 */
	public static final boolean DEBUG_MODE = false;
}
