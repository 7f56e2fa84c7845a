/*
 * Joins the order fields into one payment string.
 */
package com.velmeria.amj.bean;

/**
 * 会员订单，下单后交给支付：订单号、用户、套餐、金额（元）、支付方式（alipay / wechat）
 */
public class OrderPrePayBean {

    public String orderNo;
    public String userId;
    public String vipName;
    public String price;
    public String payType;

    /** 交给支付的订单串 */
    public String getOrderInfo() {
        // Values are joined without encoding; for example, orderNo A1, userId 7, vipName Month,
        // price 30 and payType alipay give
        // orderNo=A1&userId=7&subject=Month&amount=30&payType=alipay.
        return "orderNo=" + orderNo + "&userId=" + userId + "&subject=" + vipName + "&amount=" + price + "&payType=" + payType;
    }
}
