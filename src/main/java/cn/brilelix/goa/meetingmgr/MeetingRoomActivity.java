/*
 * Fills the shared meeting-detail screen with one line, the room taken from the detail's eo, and
 * sets the title 会场信息.
 */
package cn.brilelix.goa.meetingmgr;

import cn.brilelix.goa.mymetting.MettingDetailInfo;

import java.util.List;

/**
 * Where a meeting is held.
 */
public class MeetingRoomActivity extends MeetingDetailActivity {

    @Override
    void addLines(MettingDetailInfo info, List<String> lines) {
        setTitle("会场信息");
        lines.add(info.getEo().getMeetRoom());
    }
}
