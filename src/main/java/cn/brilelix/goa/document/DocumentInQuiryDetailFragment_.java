/*
 * Adds argument injection and view wiring to DocumentInQuiryDetailFragment. The builder stores
 * id1, id2, id3 and title in a Bundle under the ID*_ARG and TITLE_ARG keys, and build sets that
 * Bundle as the fragment's arguments. In onCreate, init_ copies those arguments into the inherited
 * fields and then registers for view changes, all before super.onCreate runs, so the superclass
 * sees filled fields. Once the view is created, onViewChanged calls init.
 */
package cn.brilelix.goa.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocumentInQuiryDetailFragment_ extends DocumentInQuiryDetailFragment implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them; renaming one side alone leaves the fields unset.
     */
    public final static String ID1_ARG = "id1";
    public final static String ID2_ARG = "id2";
    public final static String ID3_ARG = "id3";
    public final static String TITLE_ARG = "title";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerOnViewChangedListener in init_ attach
        // to it; the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no view exists, before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the list fragments, there is no fallback inflation: the root comes entirely from
        // the superclass and may be null.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
	public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are injected first so that the fields are set before super.onCreate and before
        // any view callback.
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        // With no arguments set, no field is touched and each keeps its default.
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field is assigned only when its key is present, so a missing id keeps its
            // earlier value instead of being forced to 0.
            if (args_.containsKey(ID1_ARG)) {
                id1 = args_.getInt(ID1_ARG);
            }
            if (args_.containsKey(ID2_ARG)) {
                id2 = args_.getInt(ID2_ARG);
            }
            if (args_.containsKey(ID3_ARG)) {
                id3 = args_.getInt(ID3_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only init is called; no widgets are bound here, so the detail views are expected to come
        // from the superclass.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DocumentInQuiryDetailFragment> {

        @Override
        public DocumentInQuiryDetailFragment build() {
            DocumentInQuiryDetailFragment_ fragment_ = new DocumentInQuiryDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes into the shared args Bundle and returns the builder for chaining;
         * calling one twice keeps the last value.
         */
        public FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

        public FragmentBuilder_ id2(int id2) {
            args.putInt(ID2_ARG, id2);
            return this;
        }

        public FragmentBuilder_ id3(int id3) {
            args.putInt(ID3_ARG, id3);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }
    }
}
