/*
 * Declares a single public static string constant, BASE_URL, for other classes to read.
 */
package com.calsavan.japancamera.http;

public class Api {

    public static final String BASE_URL = "";

}
