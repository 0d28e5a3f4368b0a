package com.manager;

import com.manager.activitys.AbstractActivity;

/**
 * The login screen.
 */
public class Login_Page extends AbstractActivity {
}
