/*
 * Subclass that fills DocumentDealDetailFragment's inherited argument fields from the fragment
 * Bundle and calls its init once the view is created. onCreate temporarily installs this
 * instance's notifier, injects the arguments and registers for view callbacks, and onViewCreated
 * fires that notifier into onViewChanged. FragmentBuilder_ stores arguments under the keys that
 * injectFragmentArguments_ reads.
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

public final class DocumentDealDetailFragment_
    extends DocumentDealDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys used both by the builder and by injection; DocumentDetailActivity writes its Bundle
     * with the same names.
     */
    public final static String TITLE_ARG = "title";
    public final static String ID1_ARG = "id1";
    public final static String ID2_ARG = "id2";
    public final static String ID3_ARG = "id3";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only through onCreate, so registerOnViewChangedListener in init_ lands on
        // this instance's notifier before the earlier one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null when no content view is held, that is before onCreateView or after onDestroyView.
        return ((T) contentView_ == null?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so lookups return null and the old view can be collected.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the superclass has finished its view setup, so init runs against a
        // ready view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DocumentDealDetailFragment_.FragmentBuilder_ builder() {
        return new DocumentDealDetailFragment_.FragmentBuilder_();
    }

    /**
     * An absent key leaves its field unchanged, at 0 for ids or null for title; a null Bundle
     * injects nothing.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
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
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DocumentDealDetailFragment_.FragmentBuilder_, DocumentDealDetailFragment>
    {


        @Override
        public DocumentDealDetailFragment build() {
            // Returns this subclass so the injection and init wiring take effect, though the
            // declared type is the superclass.
            DocumentDealDetailFragment_ fragment_ = new DocumentDealDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Setters put one key each and return the builder so calls can be chained.
         */
        public DocumentDealDetailFragment_.FragmentBuilder_ id1(int id1) {
            args.putInt(ID1_ARG, id1);
            return this;
        }

        public DocumentDealDetailFragment_.FragmentBuilder_ id2(int id2) {
            args.putInt(ID2_ARG, id2);
            return this;
        }

        public DocumentDealDetailFragment_.FragmentBuilder_ id3(int id3) {
            args.putInt(ID3_ARG, id3);
            return this;
        }

        public DocumentDealDetailFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

    }

}
