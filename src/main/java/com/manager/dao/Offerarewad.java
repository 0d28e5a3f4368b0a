/*
 * Gold amounts for offering a reward: three preset options, a limit and the user's own gold, all
 * as int.
 */
package com.manager.dao;

public class Offerarewad {
    public int gold_option_1;
    public int gold_option_2;
    public int gold_option_3;
    public int limit_gold;
    public int my_gold;
}
