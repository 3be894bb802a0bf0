package com.syrator.forest2.map;

import com.amap.api.maps2d.model.LatLng;

/**
 * Map points the map screens share.
 */
public class Constants {
    /**
     * LatLng takes latitude first: 34.34 north, then 108.94 east.
     */
    public static final LatLng XIAN = new LatLng(34.341568, 108.940174);// 西安市经纬度
}
