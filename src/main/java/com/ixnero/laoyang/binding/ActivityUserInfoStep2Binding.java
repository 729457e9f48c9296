/*
 * Binds the second step of the user-info flow, a RelativeLayout screen. The screen has a confirm
 * button and two groups of choices (sex, and agency, community or home), each choice a container
 * with an image. inflate builds the tree from R.layout.activity_user_info_step2, and bind resolves
 * sixteen ids before returning. The holder exposes the button and the five choice images, while
 * the containers and line rows are only checked for presence. A missing id ends binding with a
 * NullPointerException naming it.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;

/**
 * Each field is final and set once by the private constructor from the views bind found.
 */
public final class ActivityUserInfoStep2Binding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnStep2;
    @NonNull
    public final ImageView step2AgencyIv;
    @NonNull
    public final ImageView step2CommIv;
    @NonNull
    public final ImageView step2FemaleIv;
    @NonNull
    public final ImageView step2HomeIv;
    @NonNull
    public final ImageView step2MaleIv;

    private ActivityUserInfoStep2Binding(@NonNull RelativeLayout rootView,
            @NonNull Button btnStep2, @NonNull LinearLayout step2Agency,
            @NonNull ImageView step2AgencyIv, @NonNull LinearLayout step2Comm,
            @NonNull ImageView step2CommIv, @NonNull LinearLayout step2Female,
            @NonNull ImageView step2FemaleIv, @NonNull LinearLayout step2GuideTopLLGuideTopTv,
            @NonNull LinearLayout step2Home, @NonNull ImageView step2HomeIv,
            @NonNull LinearLayout step2Line1, @NonNull LinearLayout step2Line2,
            @NonNull LinearLayout step2Male, @NonNull ImageView step2MaleIv,
            @NonNull LinearLayout step2SexTv, @NonNull LinearLayout step2Sexll) {
        this.rootView = rootView;
        this.btnStep2 = btnStep2;
        this.step2AgencyIv = step2AgencyIv;
        this.step2CommIv = step2CommIv;
        this.step2FemaleIv = step2FemaleIv;
        this.step2HomeIv = step2HomeIv;
        this.step2MaleIv = step2MaleIv;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Sixteen lookups run in a fixed order, and every one must succeed. Adding or removing a view
     * id in the layout means updating this sequence and the constructor together.
     */
    @NonNull
    public static ActivityUserInfoStep2Binding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // Example: if step2Home is absent, the first eight ids resolve, id is set to
        // R.id.step2Home, and the break skips the seven remaining lookups. The thrown message then
        // names step2Home.
        missingId: {
            id = R.id.btnStep2;
            Button btnStep2 = rootView.findViewById(id);
            if (btnStep2 == null) {
                break missingId;
            }

            id = R.id.step2Agency;
            LinearLayout step2Agency = rootView.findViewById(id);
            if (step2Agency == null) {
                break missingId;
            }

            id = R.id.step2AgencyIv;
            ImageView step2AgencyIv = rootView.findViewById(id);
            if (step2AgencyIv == null) {
                break missingId;
            }

            id = R.id.step2Comm;
            LinearLayout step2Comm = rootView.findViewById(id);
            if (step2Comm == null) {
                break missingId;
            }

            id = R.id.step2CommIv;
            ImageView step2CommIv = rootView.findViewById(id);
            if (step2CommIv == null) {
                break missingId;
            }

            id = R.id.step2Female;
            LinearLayout step2Female = rootView.findViewById(id);
            if (step2Female == null) {
                break missingId;
            }

            id = R.id.step2FemaleIv;
            ImageView step2FemaleIv = rootView.findViewById(id);
            if (step2FemaleIv == null) {
                break missingId;
            }

            // This container is required even though it is not kept in a field, so bind throws if
            // the layout drops it.
            id = R.id.step2GuideTopLLGuideTopTv;
            LinearLayout step2GuideTopLLGuideTopTv = rootView.findViewById(id);
            if (step2GuideTopLLGuideTopTv == null) {
                break missingId;
            }

            id = R.id.step2Home;
            LinearLayout step2Home = rootView.findViewById(id);
            if (step2Home == null) {
                break missingId;
            }

            id = R.id.step2HomeIv;
            ImageView step2HomeIv = rootView.findViewById(id);
            if (step2HomeIv == null) {
                break missingId;
            }

            id = R.id.step2Line1;
            LinearLayout step2Line1 = rootView.findViewById(id);
            if (step2Line1 == null) {
                break missingId;
            }

            id = R.id.step2Line2;
            LinearLayout step2Line2 = rootView.findViewById(id);
            if (step2Line2 == null) {
                break missingId;
            }

            id = R.id.step2Male;
            LinearLayout step2Male = rootView.findViewById(id);
            if (step2Male == null) {
                break missingId;
            }

            id = R.id.step2MaleIv;
            ImageView step2MaleIv = rootView.findViewById(id);
            if (step2MaleIv == null) {
                break missingId;
            }

            id = R.id.step2SexTv;
            LinearLayout step2SexTv = rootView.findViewById(id);
            if (step2SexTv == null) {
                break missingId;
            }

            id = R.id.step2Sexll;
            LinearLayout step2Sexll = rootView.findViewById(id);
            if (step2Sexll == null) {
                break missingId;
            }

            // The cast demands a RelativeLayout root. Any other root type throws
            // ClassCastException before a binding is built.
            return new ActivityUserInfoStep2Binding((RelativeLayout) rootView, btnStep2,
                    step2Agency, step2AgencyIv, step2Comm, step2CommIv, step2Female, step2FemaleIv,
                    step2GuideTopLLGuideTopTv, step2Home, step2HomeIv, step2Line1, step2Line2,
                    step2Male, step2MaleIv, step2SexTv, step2Sexll);
        }
        // Only the single id that failed reaches here, turned into its package:type/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityUserInfoStep2Binding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root keeps no parent-derived layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserInfoStep2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. attachToParent alone decides whether addView runs, and it
        // needs a non-null parent when true.
        View root = inflater.inflate(R.layout.activity_user_info_step2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
