/*
 * Concrete subclass of CreateScheduleActivity that connects the layout to its fields and click
 * handlers. onCreate swaps in this instance's notifier so that the registration in init_ lands on
 * it, restores the previous notifier, and then sets the layout. Each setContentView override fires
 * notifyViewChanged, which calls onViewChanged to look up the views, attach listeners and finally
 * run init. IntentBuilder_ starts this activity from a Context, a framework Fragment or a support
 * Fragment.
 */
package cn.brilelix.goa.schedule;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateScheduleActivity_
    extends CreateScheduleActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must enclose init_ so that registerOnViewChangedListener targets
        // onViewChangedNotifier_; restoring it afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so view binding and init run only once the base activity's
        // own onCreate has finished.
        setContentView(R.layout.activity_create_schedule);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned, and an id that is not found gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change triggers rebinding, so calling setContentView again also reruns init
        // and resets the date and time fields.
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
     * Entry points for launching the screen; the builder constructor used decides which branch
     * startForResult takes.
     */
    public static CreateScheduleActivity_ .IntentBuilder_ intent(Context context) {
        return new CreateScheduleActivity_ .IntentBuilder_(context);
    }

    public static CreateScheduleActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new CreateScheduleActivity_ .IntentBuilder_(fragment);
    }

    public static CreateScheduleActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new CreateScheduleActivity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.titleView));
        content = ((TextView) hasViews.internalFindViewById(R.id.content));
        startDate = ((TextView) hasViews.internalFindViewById(R.id.startDate));
        startTime = ((TextView) hasViews.internalFindViewById(R.id.startTime));
        endDate = ((TextView) hasViews.internalFindViewById(R.id.endDate));
        endTime = ((TextView) hasViews.internalFindViewById(R.id.endTime));
        gradeChooser = ((Spinner) hasViews.internalFindViewById(R.id.gradeChooser));
        publicCheck = ((CheckBox) hasViews.internalFindViewById(R.id.publicCheck));
        View view_createSchedule = hasViews.internalFindViewById(R.id.createSchedule);
        // Listeners are attached only to views found in the layout; a view that is absent is
        // skipped without error.
        if (startDate!= null) {
            startDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateScheduleActivity_.this.showStartDatePicker();
                }

            }
            );
        }
        if (startTime!= null) {
            startTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateScheduleActivity_.this.showStartTimePicker();
                }

            }
            );
        }
        if (endDate!= null) {
            endDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateScheduleActivity_.this.showEndDatePicker();
                }

            }
            );
        }
        if (endTime!= null) {
            endTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateScheduleActivity_.this.showEndTimePicker();
                }

            }
            );
        }
        if (view_createSchedule!= null) {
            view_createSchedule.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateScheduleActivity_.this.createSchedule();
                }

            }
            );
        }
        // Runs last, after every field is bound, because init writes to startDate, endDate,
        // startTime and endTime.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateScheduleActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CreateScheduleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), CreateScheduleActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CreateScheduleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then Activity context.
            // Only the final branch, for a non-Activity context, starts without a result and
            // ignores requestCode.
            if (fragmentSupport_!= null) {
                // This branch does not pass lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
