/*
 * Extends BaseBean with a single public CustomTags payload named data.
 */
package com.manager.dao;

import com.manager.v3.bean.BaseBean;

/**我关注的标签*/
public class TheCustomTags extends BaseBean{


    public CustomTags data ;


}
