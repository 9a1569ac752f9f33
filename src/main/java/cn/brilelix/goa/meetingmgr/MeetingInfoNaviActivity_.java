/*
 * Adds to MeetingInfoNaviActivity the wiring it relies on: intent extras copied into its fields,
 * click handlers on eight buttons, a menu switch onto eight actions, and a builder that starts it
 * with those extras. In onCreate the extras are read before the parent's onCreate, so the parent
 * sees them, and the layout is set afterwards. Every setContentView variant notifies the view
 * notifier, whose call to onViewChanged looks up each button and binds it. setIntent reads the
 * extras again when the activity is given a new intent.
 */
package cn.brilelix.goa.meetingmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingInfoNaviActivity_
    extends MeetingInfoNaviActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance; onViewChanged is registered on it, and every setContentView
     * override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only around init_ and the parent's onCreate, so the
        // listener registered in init_ attaches to it and not to whichever notifier was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs after the extras are injected, so fields such as meetingId
        // already hold the intent's values there.
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps later registrations made elsewhere off this
        // instance's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate; this triggers onViewChanged, which binds
        // the buttons defined in it.
        setContentView(R.layout.activity_meeting_info_navi);
    }

    /**
     * Lets the notifier look up views through the HasViews interface without knowing this activity
     * class.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers onViewChanged with the notifier that is current at this point, which onCreate
        // has just set to this instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the view is set, so the click handlers are bound to
        // whichever content view was set last.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for other screens; for example, the meeting list chains the extras and calls get
     * to obtain the intent.
     */
    public static MeetingInfoNaviActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingInfoNaviActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            // Every lookup is null-checked, so a layout lacking one of these ids simply leaves
            // that action unbound.
            View view = hasViews.internalFindViewById(R.id.meetingBasic);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toMeetingBasic();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.meetingMaterials);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toMeetingMaterials();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.meetingIssues);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toMeetingIssues();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.meetingRoom);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toMeetingRoom();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.meetingSignIn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toMeetingSign();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.decoder);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toDecoder();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.meetingDoc);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toMeetingDoc();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.meetingQrCode);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        toQrCode();
                    }

                }
                );
            }
        }
    }

    /**
     * Returns true for the eight handled ids; any other item goes to the parent's handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.meetingSaveReview:
                meetingSaveReview();
                return true;
            case R.id.saveUnitForWard:
                saveUnitForWard();
                return true;
            case R.id.meetingUserForward:
                meetingUserForward();
                return true;
            case R.id.saveToAduit:
                saveToAduit();
                return true;
            case R.id.meetingSaveLeave:
                meetingSaveLeave();
                return true;
            case R.id.saveAudit:
                saveAudit();
                return true;
            case R.id.saveApprove:
                saveApprove();
                return true;
            case R.id.meetingSaveBack:
                meetingSaveBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies only keys that are present; absent keys leave the field at its current value, and a
     * null bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("meetingId")) {
                meetingId = extras_.getInt("meetingId");
            }
            if (extras_.containsKey("receiveId")) {
                receiveId = extras_.getInt("receiveId");
            }
            if (extras_.containsKey("originalId")) {
                originalId = extras_.getInt("originalId");
            }
            if (extras_.containsKey("isReply")) {
                isReply = extras_.getInt("isReply");
            }
            if (extras_.containsKey("isLeave")) {
                isLeave = extras_.getInt("isLeave");
            }
            if (extras_.containsKey("isForward")) {
                isForward = extras_.getInt("isForward");
            }
            // titleResId and tabTitleResId carry the string ids of the list tab that opened the
            // meeting.
            if (extras_.containsKey("titleResId")) {
                titleResId = extras_.getInt("titleResId");
            }
            if (extras_.containsKey("tabTitleResId")) {
                tabTitleResId = extras_.getInt("tabTitleResId");
            }
            if (extras_.containsKey("isTimeOut")) {
                isTimeOut = extras_.getInt("isTimeOut");
            }
            // type and meetingStatus are the two String extras; every other key is read as an int.
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
            if (extras_.containsKey("auditId")) {
                auditId = extras_.getInt("auditId");
            }
            if (extras_.containsKey("meetingStatus")) {
                meetingStatus = extras_.getString("meetingStatus");
            }
        }
    }

    /**
     * Re-reading on a new intent overwrites only the keys it carries, so values from the earlier
     * intent remain for keys it lacks.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each setter writes one extra under the same key injectExtras_ reads back, so a renamed key
     * must change in both places.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingInfoNaviActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MeetingInfoNaviActivity_.class);
        }

        /**
         * From an Activity the hub reports back under requestCode; from another Context it is
         * started with no result.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ meetingId(int meetingId) {
            return super.extra("meetingId", meetingId);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ receiveId(int receiveId) {
            return super.extra("receiveId", receiveId);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ originalId(int originalId) {
            return super.extra("originalId", originalId);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ isReply(int isReply) {
            return super.extra("isReply", isReply);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ isLeave(int isLeave) {
            return super.extra("isLeave", isLeave);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ isForward(int isForward) {
            return super.extra("isForward", isForward);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ titleResId(int titleResId) {
            return super.extra("titleResId", titleResId);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ tabTitleResId(int tabTitleResId) {
            return super.extra("tabTitleResId", tabTitleResId);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ isTimeOut(int isTimeOut) {
            return super.extra("isTimeOut", isTimeOut);
        }

        /**
         * A null String is stored under the key and read back as null, because the key is still
         * present.
         */
        public MeetingInfoNaviActivity_.IntentBuilder_ type(String type) {
            return super.extra("type", type);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ auditId(int auditId) {
            return super.extra("auditId", auditId);
        }

        public MeetingInfoNaviActivity_.IntentBuilder_ meetingStatus(String meetingStatus) {
            return super.extra("meetingStatus", meetingStatus);
        }
    }

}
