package com.manager.v3.activitys;

import com.manager.activitys.AbstractActivity;

/**
 * The question detail screen (extra "post_id": the question id). Its question, answers and
 * actions come with the Q&A screens.
 */
public class QuestionDetailActivity extends AbstractActivity {
}
