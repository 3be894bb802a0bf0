/*
 * Declares an empty class with no fields or methods; instances carry no data.
 */
package com.syrator.forest2.index.bean.travel;

public class TravelHeadBean {
}
