/*
 * Extends OnLineStatusActivity to bind locationView and personList, route home to back() and build
 * launch intents. onCreate registers this object on its own notifier around super.onCreate and
 * then sets activity_online_status. Each setContentView overload fires that notifier, and
 * onViewChanged binds both views before calling setupViews(), which also sends the location
 * request. IntentBuilder_ picks how to start the activity from the source it was built with.
 */
package cn.brilelix.goa.kqgl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnLineStatusActivity_
    extends OnLineStatusActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is swapped in
        // first and the old one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the superclass's onCreate; this call is what binds views and
        // triggers setupViews().
        setContentView(R.layout.activity_online_status);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain activity lookup; null if the id is absent from the content view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Since setupViews() posts the request, every content-view change here loads the location
        // list again.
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

    public static OnLineStatusActivity_ .IntentBuilder_ intent(Context context) {
        return new OnLineStatusActivity_ .IntentBuilder_(context);
    }

    public static OnLineStatusActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new OnLineStatusActivity_ .IntentBuilder_(fragment);
    }

    public static OnLineStatusActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OnLineStatusActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        locationView = ((LocationView) hasViews.internalFindViewById(R.id.locationView));
        // Both are needed before setupViews(), which uses them right away.
        personList = ((ListView) hasViews.internalFindViewById(R.id.personList));
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Up navigation is handled here and returns true; anything else falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OnLineStatusActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, OnLineStatusActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the builder's context; the fragment is kept for
            // startForResult.
            super(fragment.getActivity(), OnLineStatusActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OnLineStatusActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, which wins over the context;
            // lastOptions are dropped only on the support path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // No result can come back here, since a non-Activity context starts the
                        // activity without a request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
