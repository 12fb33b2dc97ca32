/*
 * Connects the feedback screen's layout to typed references for two text inputs, each paired with
 * its own MyTextView, a submit control and the included title bar. The inflate methods build the
 * tree from the layout resource and pass it to bind. bind finds each required child beneath the
 * root and binds the title bar through its own class. A missing view ends binding with a
 * NullPointerException naming that id. The root must be a LinearLayout.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText problemEt;

    @NonNull
    public final MyTextView problemLengthTv;

    @NonNull
    public final MyTextView submitTv;

    /**
     * A nested binding for the included title bar layout, created from the view found under
     * R.id.title_bar.
     */
    @NonNull
    public final ViewTitleBarBinding titleBar;

    @NonNull
    public final EditText urlEt;

    @NonNull
    public final MyTextView urlLengthTv;

    /**
     * Private, so instances exist only after bind has located all six views.
     */
    private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText problemEt,
            @NonNull MyTextView problemLengthTv, @NonNull MyTextView submitTv,
            @NonNull ViewTitleBarBinding titleBar, @NonNull EditText urlEt,
            @NonNull MyTextView urlLengthTv) {
        this.rootView = rootView;
        this.problemEt = problemEt;
        this.problemLengthTv = problemLengthTv;
        this.submitTv = submitTv;
        this.titleBar = titleBar;
        this.urlEt = urlEt;
        this.urlLengthTv = urlLengthTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and attaches manually, so bind always gets the inflated
     * root. A given parent still supplies layout parameters.
     */
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        // Passing true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups stop at the first missing id in the order below. For example, if submit_tv and
     * url_et are both absent, only submit_tv is named.
     */
    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is set before each lookup so the code after the block can report which view
            // failed.
            id = R.id.problem_et;
            EditText problemEt = ViewBindings.findChildViewById(rootView, id);
            if (problemEt == null) {
                break missingId;
            }

            id = R.id.problem_length_tv;
            MyTextView problemLengthTv = ViewBindings.findChildViewById(rootView, id);
            if (problemLengthTv == null) {
                break missingId;
            }

            id = R.id.submit_tv;
            MyTextView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // The included title bar is bound here, and its own bind can throw for a view missing
            // inside it before url_et is checked.
            ViewTitleBarBinding binding_titleBar = ViewTitleBarBinding.bind(titleBar);

            id = R.id.url_et;
            EditText urlEt = ViewBindings.findChildViewById(rootView, id);
            if (urlEt == null) {
                break missingId;
            }

            id = R.id.url_length_tv;
            MyTextView urlLengthTv = ViewBindings.findChildViewById(rootView, id);
            if (urlLengthTv == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new ActivityFeedbackBinding((LinearLayout) rootView, problemEt, problemLengthTv,
                    submitTv, binding_titleBar, urlEt, urlLengthTv);
        }
        // Turns the failing id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
