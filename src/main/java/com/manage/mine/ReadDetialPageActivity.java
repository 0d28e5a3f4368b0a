package com.manage.mine;

import com.manager.activitys.AbstractActivity;

/**
 * The post reader (extra "post_id").
 */
public class ReadDetialPageActivity extends AbstractActivity {
}
