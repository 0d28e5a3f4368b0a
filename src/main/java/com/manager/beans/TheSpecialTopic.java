package com.manager.beans;

/**
 * 专题
 */
public class TheSpecialTopic extends BaseModel<SpecialTopic>{

}
