/*
 * Fills the shared detail list with four labelled lines taken from the meeting's eo part.
 */
package cn.brilelix.goa.meetingmgr;

import cn.brilelix.goa.mymetting.MettingDetailInfo;

import java.util.List;

/**
 * A meeting's basic information: title, time, room and status.
 */
public class MeetingBasicActivity extends MeetingDetailActivity {

    @Override
    void addLines(MettingDetailInfo info, List<String> lines) {
        setTitle("会议基本信息");
        lines.add("会议名称: " + info.getEo().getTitle());
        lines.add("会议时间: " + info.getEo().getStartTime());
        lines.add("会议地点: " + info.getEo().getMeetRoom());
        // Only the exact value FINISH reads as ended; any other value, null included, reads as not
        // ended.
        lines.add("会议状态: " + ("FINISH".equals(info.getEo().getMeetStatus()) ? "已结束" : "未结束"));
    }
}
