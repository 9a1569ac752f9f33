package cn.brilelix.goa.mymetting;

/**
 * One meeting of the user's list (/govMeet/getUserPage), also the "eo" of a meeting's detail.
 */
public class MyMettingItem {

    /**
     * Used both as a list row and as a detail's eo. meetRoom is the line MeetingRoomActivity
     * shows.
     */
    private int meetingId;
    private String title;
    private String startTime;
    private String meetRoom;
    private String meetStatus;

    public int getMeetingId() {
        return meetingId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getMeetRoom() {
        return meetRoom;
    }

    public String getMeetStatus() {
        return meetStatus;
    }
}
