/*
 * Adds view binding, click wiring, intent-extra injection and a typed intent builder on top of
 * KQSQActivity. In onCreate it makes its own notifier current, registers itself and reads the
 * extras, runs the parent's onCreate, then restores the previous notifier and sets the layout.
 * Every setContentView call then fires onViewChanged, which binds the widget fields, attaches
 * click handlers and finally calls setupViews. So setupViews always runs with extras already read
 * and views already bound. Callers build the start intent with intent(...), and its extras use the
 * same keys that injectExtras_ reads.
 */
package cn.brilelix.goa.kqgl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KQSQActivity_
    extends KQSQActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_ and written by the builder, both of which use matching
     * string literals rather than these constants; MyApplyAdapter also writes "id" directly.
     */
    public final static String PERSON_NAME_EXTRA = "personName";
    public final static String PERSON_ID_EXTRA = "personId";
    public final static String ID_EXTRA = "id";
    public final static String CAN_EDIT_EXTRA = "canEdit";
    /**
     * Collects the listeners registered while it is the current notifier, which here is just this
     * activity via init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current is what lets registerOnViewChangedListener in
        // init_ attach to it; the previous one is put back afterwards so later registrations
        // elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so id, personId, personName and canEdit are
        // already set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate; the override below triggers onViewChanged, so the views get
        // bound and setupViews runs at this point.
        setContentView(R.layout.activity_kqsq);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the current content view, which the null checks
        // in onViewChanged rely on.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view change rebinds all fields, reattaches the listeners and calls
        // setupViews again.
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
     * Entry points for starting this screen from an activity or context, a platform fragment or a
     * support fragment; chain the extra setters, then start.
     */
    public static KQSQActivity_.IntentBuilder_ intent(Context context) {
        return new KQSQActivity_.IntentBuilder_(context);
    }

    public static KQSQActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new KQSQActivity_.IntentBuilder_(fragment);
    }

    public static KQSQActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new KQSQActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a view of another type throws ClassCastException at
        // the cast.
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        radiogroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radiogroup));
        startTime = ((EditText) hasViews.internalFindViewById(R.id.startTime));
        endTime = ((EditText) hasViews.internalFindViewById(R.id.endTime));
        reason = ((EditText) hasViews.internalFindViewById(R.id.reason));
        persons = ((EditText) hasViews.internalFindViewById(R.id.persons));
        confirm = ((Button) hasViews.internalFindViewById(R.id.confirm));
        save = ((Button) hasViews.internalFindViewById(R.id.save));
        pass = ((Button) hasViews.internalFindViewById(R.id.pass));
        no_pass = ((Button) hasViews.internalFindViewById(R.id.no_pass));
        {
            // Each handler block looks the view up again and skips wiring when the layout lacks
            // that id.
            View view = hasViews.internalFindViewById(R.id.startTime);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        showStartDateSelector();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.endTime);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        showEndDateSelector();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.persons);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        showPersonSelector();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.confirm);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        confirm();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.save);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        save();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.pass);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        pass();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.no_pass);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        noPass();
                    }

                }
                );
            }
        }
        // Runs last so it sees every field bound and every click handler in place.
        setupViews();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_kqsq, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home goes to back() and the "my" menu entry goes to toMy(); any other item falls
        // through to the parent's handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                return true;
            case R.id.menu_kqsq_my:
                toMy();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // With no extras at all, or a key missing, the matching field keeps its current value. For
        // example, MyApplyAdapter sends only "id", so personId, personName and canEdit keep their
        // initial values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("id")) {
                id = extras_.getInt("id");
            }
            if (extras_.containsKey("personId")) {
                personId = extras_.getInt("personId");
            }
            if (extras_.containsKey("personName")) {
                personName = extras_.getString("personName");
            }
            if (extras_.containsKey("canEdit")) {
                canEdit = extras_.getBoolean("canEdit");
            }
        }
    }

    public void setIntent(Intent newIntent) {
        // Re-reading the extras makes the fields follow a replacement intent; keys absent from the
        // new intent leave the earlier values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<KQSQActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, KQSQActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), KQSQActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), KQSQActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Chooses the starter in a fixed order: support fragment, then platform fragment, then an
         * Activity context. A non-Activity context falls back to plain startActivity, so no result
         * comes back and requestCode is ignored. The support-fragment path does not pass
         * lastOptions.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        /**
         * Each setter stores one extra and returns the builder for chaining, for example
         * intent(ctx).id(5).canEdit(true).startForResult(1).
         */
        public KQSQActivity_.IntentBuilder_ id(int id) {
            return super.extra("id", id);
        }

        public KQSQActivity_.IntentBuilder_ personId(int personId) {
            return super.extra("personId", personId);
        }

        public KQSQActivity_.IntentBuilder_ personName(String personName) {
            return super.extra("personName", personName);
        }

        public KQSQActivity_.IntentBuilder_ canEdit(boolean canEdit) {
            return super.extra("canEdit", canEdit);
        }

    }

}
