/*
 * Binds the login screen layout, whose root is a LinearLayout. inflate builds the tree from
 * R.layout.activity_login, and bind resolves eleven ids under its root: the code and confirm
 * buttons, the checkbox, the phone and code inputs, the phone frame, the WeChat-login image and
 * row, the back row and the two text links. The resulting object exposes the views through final
 * fields. The first id that cannot be found ends binding with a NullPointerException.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;
import com.wynsbin.vciv.VerificationCodeInputView;

/**
 * Instances are immutable holders of view references. They stay valid only as long as the inflated
 * tree they came from is in use.
 */
public final class ActivityLoginBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final Button btnOK;
    @NonNull
    public final CheckBox cbLogin;
    @NonNull
    public final VerificationCodeInputView etPhoneCode;
    @NonNull
    public final EditText etUserPhone;
    @NonNull
    public final ImageView ivLoginWx;
    @NonNull
    public final LinearLayout llTopLeftBack;
    @NonNull
    public final LinearLayout llWxLogin;
    @NonNull
    public final TextView tvUseTerms;
    @NonNull
    public final TextView tvUserAgreement;

    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnGetCode,
            @NonNull Button btnOK, @NonNull CheckBox cbLogin,
            @NonNull VerificationCodeInputView etPhoneCode, @NonNull EditText etUserPhone,
            @NonNull FrameLayout flUserPhone, @NonNull ImageView ivLoginWx,
            @NonNull LinearLayout llTopLeftBack, @NonNull LinearLayout llWxLogin,
            @NonNull TextView tvUseTerms, @NonNull TextView tvUserAgreement) {
        this.rootView = rootView;
        this.btnGetCode = btnGetCode;
        this.btnOK = btnOK;
        this.cbLogin = cbLogin;
        this.etPhoneCode = etPhoneCode;
        this.etUserPhone = etUserPhone;
        this.ivLoginWx = ivLoginWx;
        this.llTopLeftBack = llTopLeftBack;
        this.llWxLogin = llWxLogin;
        this.tvUseTerms = tvUseTerms;
        this.tvUserAgreement = tvUserAgreement;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Every one of the eleven ids must resolve somewhere under rootView, since findViewById
     * searches the root and all its descendants. Returning a binding means all eleven lookups
     * succeeded.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // If, say, cbLogin is missing, btnGetCode and btnOK are found first, id is left at
        // R.id.cbLogin, and the break goes straight to the error path. The remaining eight ids are
        // never searched.
        missingId: {
            id = R.id.btnGetCode;
            Button btnGetCode = rootView.findViewById(id);
            if (btnGetCode == null) {
                break missingId;
            }

            id = R.id.btnOK;
            Button btnOK = rootView.findViewById(id);
            if (btnOK == null) {
                break missingId;
            }

            id = R.id.cbLogin;
            CheckBox cbLogin = rootView.findViewById(id);
            if (cbLogin == null) {
                break missingId;
            }

            // The generic return of findViewById is inferred as VerificationCodeInputView, so a
            // view of another class under this id fails with ClassCastException rather than the
            // missing-id error.
            id = R.id.etPhoneCode;
            VerificationCodeInputView etPhoneCode = rootView.findViewById(id);
            if (etPhoneCode == null) {
                break missingId;
            }

            id = R.id.etUserPhone;
            EditText etUserPhone = rootView.findViewById(id);
            if (etUserPhone == null) {
                break missingId;
            }

            // flUserPhone is required here just like the other views, so removing it from the
            // layout makes bind throw.
            id = R.id.flUserPhone;
            FrameLayout flUserPhone = rootView.findViewById(id);
            if (flUserPhone == null) {
                break missingId;
            }

            id = R.id.ivLoginWx;
            ImageView ivLoginWx = rootView.findViewById(id);
            if (ivLoginWx == null) {
                break missingId;
            }

            // The layout id is written in snake case, while the field uses camel case.
            id = R.id.ll_top_left_back;
            LinearLayout llTopLeftBack = rootView.findViewById(id);
            if (llTopLeftBack == null) {
                break missingId;
            }

            id = R.id.llWxLogin;
            LinearLayout llWxLogin = rootView.findViewById(id);
            if (llWxLogin == null) {
                break missingId;
            }

            id = R.id.tvUseTerms;
            TextView tvUseTerms = rootView.findViewById(id);
            if (tvUseTerms == null) {
                break missingId;
            }

            id = R.id.tvUserAgreement;
            TextView tvUserAgreement = rootView.findViewById(id);
            if (tvUserAgreement == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, otherwise ClassCastException is
            // thrown.
            return new ActivityLoginBinding((LinearLayout) rootView, btnGetCode, btnOK, cbLogin,
                    etPhoneCode, etUserPhone, flUserPhone, ivLoginWx, llTopLeftBack, llWxLogin,
                    tvUseTerms, tvUserAgreement);
        }
        // The loop-free labeled block leaves exactly one id in this variable, the one that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's XML layout params are not resolved against any container,
        // and the view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Attaching is decided only by attachToParent, which
        // then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
