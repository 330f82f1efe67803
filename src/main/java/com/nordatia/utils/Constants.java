/*
 * Account credentials as static strings, readable across the app.
 */
package com.nordatia.utils;

public class Constants {
	public static final String username = "shop@mail.example";
	public static final String password = "YOUR_PASSWORD";

}
