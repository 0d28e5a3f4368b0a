package com.manager.beans.ask.bean;

/**
 * 用户提问的 悬赏金币数
 */
public class Ask_offerareward {
    public int my_gold;//当前用户所拥有的金币
    public int limit_gold;//能设置的最大悬赏金币数
    public int gold_option_1;//可设置的最小悬赏金币数
    public int gold_option_2;//可设置的中间悬赏金币数
    public int gold_option_3;//可设置的最大悬赏金币数
}
