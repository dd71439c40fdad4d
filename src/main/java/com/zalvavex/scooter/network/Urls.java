/*
 * Builds the request and upload URLs once, at class load, from the app.server property or its
 * default host.
 */
package com.zalvavex.scooter.network;

public class Urls 
{
	private static String host = System.getProperty("app.server", "http://www.app-server.example/");	//服务器地址 (setting app.server)
	public static String address = host + "client/electrombile/app.do?";
	public static String upload = host + "client/app/o_upload_image.do";
}
