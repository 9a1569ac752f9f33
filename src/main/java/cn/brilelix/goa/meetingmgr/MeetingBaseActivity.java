package cn.brilelix.goa.meetingmgr;

import cn.brilelix.goa.common.BaseActivity;

/**
 * Base of the meeting screens: requests, JSON, progress and downloads come from BaseActivity.
 */
public class MeetingBaseActivity extends BaseActivity {
}
