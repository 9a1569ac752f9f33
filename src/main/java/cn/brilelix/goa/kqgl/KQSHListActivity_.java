/*
 * Adds view binding and launching to KQSHListActivity. onCreate briefly installs this instance's
 * OnViewChangedNotifier so that init_ registers the activity as its listener. Each setContentView
 * call then fires onViewChanged, which looks up recyclerview and nodata and calls setupViews. The
 * static intent methods return an IntentBuilder_ that starts this activity from a Context, a
 * framework Fragment or a support Fragment. The Up/home menu item is routed to back().
 */
package cn.brilelix.goa.kqgl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KQSHListActivity_
    extends KQSHListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one, so the registration in init_ lands here and the previous notifier can be put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate still runs with this notifier installed, so any listener the superclass
        // registers during onCreate is also notified by it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored, and the setContentView override
        // below fires onViewChanged, so the views are bound and setupViews runs at this point.
        setContentView(R.layout.fragment_base_recycle_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the layout is already attached when
        // onViewChanged looks up views; all three overloads follow this order.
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

    public static KQSHListActivity_ .IntentBuilder_ intent(Context context) {
        return new KQSHListActivity_ .IntentBuilder_(context);
    }

    public static KQSHListActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new KQSHListActivity_ .IntentBuilder_(fragment);
    }

    public static KQSHListActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new KQSHListActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, so the fields can be null
        // by the time setupViews runs.
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        nodata = ((TextView) hasViews.internalFindViewById(R.id.nodata));
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Returning true consumes the home/Up press after back() runs; other items fall through to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<KQSHListActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used, and
         * startForResult checks them in turn to choose who starts the activity.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, KQSHListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), KQSHListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), KQSHListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context; a plain Context falls back to startActivity, which drops requestCode, so no
            // result is delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
