package com.manager.beans;

import com.manager.beans.ask.bean.Data_new_tag;

/**
 * Reply of the tags action: all tags and the user's own.
 */
public class TheNewTag extends BaseModel<Data_new_tag> {
}
