/*
 * Finishes TaskDetailFragment at run time. onCreate copies the "params" argument into the params
 * field, and onCreateView inflates fragment_task_detail only when the superclass returned no view.
 * onViewCreated then fires the notifier, so onViewChanged finds web_view in that view and calls
 * init. This order means params is already set and web_view already bound when init runs.
 * onDestroyView drops the view references, so internalFindViewById returns null until a new view
 * is created.
 */
package cn.brilelix.goa.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.R;

import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass for TaskDetailFragment that injects the params argument, inflates
 * fragment_task_detail, binds web_view and then calls init.
 */
public final class TaskDetailFragment_ extends TaskDetailFragment implements HasViews, OnViewChangedListener {

    public final static String PARAMS_ARG = "params";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this fragment's own
        // notifier is swapped in for the call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_task_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        web_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args_ = getArguments();
        // When the argument is missing, params keeps its earlier value; a null passed to the
        // builder is stored, and is copied here as null.
        if (args_ != null && args_.containsKey(PARAMS_ARG)) {
            params = args_.getString(PARAMS_ARG);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        web_view = hasViews.internalFindViewById(R.id.web_view);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TaskDetailFragment> {

        @Override
        public TaskDetailFragment build() {
            // The builder's args bundle becomes the fragment's arguments, which init_ reads back
            // during onCreate.
            TaskDetailFragment_ fragment_ = new TaskDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ params(String params) {
            args.putString(PARAMS_ARG, params);
            return this;
        }
    }
}
