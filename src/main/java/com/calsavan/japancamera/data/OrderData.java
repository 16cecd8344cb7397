/*
 * Empty class: it declares no fields, methods or constructors beyond the default.
 */
package com.calsavan.japancamera.data;

public class OrderData {

}
