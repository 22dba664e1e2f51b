/*
 * Plain holder for the driver's login token, filled by DriverApp.getDriverInfo.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.bean;

/**
 * 司机信息
 */
public class DriverInfo {

    public String employToken;

}
