package com.elrozo.virtual.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String LIBRARY_PACKAGE_NAME = "com.elrozo.virtual.common";
	public static final String BUILD_TYPE = "release";
		// Fields from build type: release

	public static final String MAIN_PACKAGE_NAME = "com.wahyao.wdxjj";
	public static final String EXT_PACKAGE_NAME = "com.wahyao.wdxjj.addon";
}
