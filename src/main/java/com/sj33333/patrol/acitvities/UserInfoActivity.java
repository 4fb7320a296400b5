package com.sj33333.patrol.acitvities;

/**
 * Placeholder until its screen is written.
 */
public class UserInfoActivity extends BaseActivity {
}
