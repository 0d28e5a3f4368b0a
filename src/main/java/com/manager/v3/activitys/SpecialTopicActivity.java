package com.manager.v3.activitys;

import com.manager.activitys.AbstractActivity;

/**
 * A special topic (extra "post_id").
 */
public class SpecialTopicActivity extends AbstractActivity {
}
