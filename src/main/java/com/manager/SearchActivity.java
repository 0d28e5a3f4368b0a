package com.manager;

import com.manager.activitys.AbstractActivity;

/**
 * The search screen (extra "Pager": 0 posts, 1 wiki words, 2 questions).
 */
public class SearchActivity extends AbstractActivity {
}
