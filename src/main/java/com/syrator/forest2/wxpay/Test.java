/*
 * Declares an empty class in the wxpay package with no members.
 */
package com.syrator.forest2.wxpay;

public class Test{
}
