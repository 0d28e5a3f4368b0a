/*
 * Holds two question lists, flag_questions1 and flag_questions2, each with its own item type.
 */
package com.manager.v3.bean;

import java.util.ArrayList;

public class AnswerYou {
    public ArrayList<AnswerYou_flag1> flag_questions1;
    public ArrayList<AnswerYou_flag2> flag_questions2;

}
