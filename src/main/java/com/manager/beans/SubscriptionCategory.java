/*
 * A category offered when adding a subscription, holding its id, name and image.
 */
package com.manager.beans;

/**
 * 添加订阅时的信息
 */
public class SubscriptionCategory {
    public String id;
    public String cate;//name
    public String image;//访问网络的图片
}
