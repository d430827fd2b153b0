package com.elrozo.virtual.lib.res;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String LIBRARY_PACKAGE_NAME = "com.elrozo.virtual.lib.res";
	public static final String BUILD_TYPE = "release";
		// Fields from build type: release

	public static final String VERSION_NAME = "";
	public static final int VERSION_CODE = -1;
	public static final String VA_VERSION_NAME = "2.3";
	public static final int VA_VERSION_CODE = 180080814;
	public static final String VA_AUTHORITY_PREFIX = "com.wahyao.wdxjj";
	public static final boolean VA_MAIN_PACKAGE_32BIT = false;
	public static final String VA_EXT_AUTHORITY_PREFIX = "com.wahyao.wdxjj.ext";
}
