/*
 * Read-only pair of config text and an integer version; with no setters, only deserialisation
 * fills it.
 */
package com.pellaro.dclist;

/**
 * The client configuration the licence service returns: the config text and its version number.
 */
public class Config {

	private String config;
	private int version;

	public String getConfig() {
		return config;
	}

	public int getVersion() {
		return version;
	}
}
