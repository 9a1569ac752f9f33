/*
 * Builds and sends the intent that opens the basic-information screen, carrying the meeting id as
 * an int extra.
 */
package cn.brilelix.goa.meetingmgr;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Starter of MeetingBasicActivity; the screen reads its int extra meetingId itself.
 */
public final class MeetingBasicActivity_ extends MeetingBasicActivity {

    public static MeetingBasicActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingBasicActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingBasicActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MeetingBasicActivity_.class);
        }

        /**
         * From an Activity the result comes back to it under requestCode; from any other Context
         * the screen is just started and no result returns.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * The key must stay meetingId, the name MeetingDetailActivity reads back with a default of
         * 0.
         */
        public MeetingBasicActivity_.IntentBuilder_ meetingId(int meetingId) {
            return super.extra("meetingId", meetingId);
        }
    }
}
