/*
 * Extends SendFileActivity so that its view fields and click handlers are filled in from the
 * activity_send_file layout, and offers a builder for intents that start it. onCreate makes this
 * instance's notifier current and registers the activity as its listener. It then runs the parent
 * onCreate, puts the earlier notifier back and sets the layout. Each setContentView variant then
 * fires onViewChanged, which looks up the views and attaches listeners that call sendFile,
 * showChooseFileMenu and selectReceiver.
 */
package cn.brilelix.goa.filedp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendFileActivity_
    extends SendFileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each activity instance has its own notifier; listeners registered while it is current are
     * the ones told when this activity's content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this swap must come before it;
        // the returned notifier is restored afterwards so code outside this activity sees no
        // change.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent onCreate runs before any layout is set, so mailTitle, content, chooseFile and
        // selectReceiver are still unbound while it executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers notifyViewChanged, which binds the fields and
        // listeners.
        setContentView(R.layout.activity_send_file);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view with this id is not the type the caller expects, the
        // ClassCastException surfaces at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call lets onViewChanged find the new content; calling any
        // setContentView variant again rebinds every field to the new views.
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
     * Entry points for building an intent for this activity; finish the chain with startForResult
     * to launch it.
     */
    public static SendFileActivity_.IntentBuilder_ intent(Context context) {
        return new SendFileActivity_.IntentBuilder_(context);
    }

    public static SendFileActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SendFileActivity_.IntentBuilder_(fragment);
    }

    public static SendFileActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SendFileActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id is a TextView, and a view of another type throws
        // ClassCastException. An id absent from the layout leaves the field null.
        mailTitle = ((TextView) hasViews.internalFindViewById(R.id.mailTitle));
        content = ((TextView) hasViews.internalFindViewById(R.id.content));
        chooseFile = ((TextView) hasViews.internalFindViewById(R.id.chooseFile));
        selectReceiver = ((TextView) hasViews.internalFindViewById(R.id.selectReceiver));
        View view_send = hasViews.internalFindViewById(R.id.send);
        // A missing send view simply gets no listener; the same null guard protects the two
        // listeners below.
        if (view_send!= null) {
            view_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendFile();
                }
            }
            );
        }
        if (chooseFile!= null) {
            chooseFile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The clicked view itself is handed on to showChooseFileMenu.
                    showChooseFileMenu(view);
                }
            }
            );
        }
        if (selectReceiver!= null) {
            selectReceiver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectReceiver();
                }
            }
            );
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SendFileActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; both stay null when the
         * builder was made from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SendFileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The intent's context is taken from the fragment's activity at construction time, not
            // at launch.
            super(fragment.getActivity(), SendFileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SendFileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context, so
            // the result goes to the fragment whenever one was given. The support-fragment call
            // passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive a result, so the activity is started
                        // without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
