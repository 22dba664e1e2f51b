/*
 * Plain holder for one order announcement: how the order came, its distance, start, destination
 * and type.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.bean;

/**
 * 订单播报内容
 */
public class PlayMusicBean {

    public String intentType;//grab 抢单，accept 指派
    public String distance;
    public String fromPlace;
    public String toPlace;
    public String orderType;//daijia、zhuanche、freight、errand、zhuanxian
    public String detailType;

}
