/*
 * Shows a popup menu of user actions and reports the chosen one over EventBus rather than through
 * a callback. The isSet flag picks which options are visible: either only the top-set text, or the
 * share, warning and blocked rows. Each tap posts the tapped view's resource id as the event and
 * then dismisses the popup. Subscribers tell the actions apart by comparing the posted value
 * against those ids.
 */
package com.ixnero.laoyang.ui.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnero.laoyang.R;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class UserSharePopup extends BasePopupWindow implements View.OnClickListener {

    private LinearLayout shareLayout, warningLayout, blockedLayout;
    private TextView topSetText;

    public UserSharePopup(Context context, boolean isSet) {
        super(context);
        setContentView(R.layout.user_dialog_layout);
        shareLayout = findViewById(R.id.llShare);
        warningLayout = findViewById(R.id.llWarning);
        blockedLayout = findViewById(R.id.llBlocked);
        topSetText = findViewById(R.id.tvTopSet);
        // All four views get the listener even though isSet hides some of them; views set to GONE
        // take no taps.
        shareLayout.setOnClickListener(this);
        warningLayout.setOnClickListener(this);
        blockedLayout.setOnClickListener(this);
        topSetText.setOnClickListener(this);
        if (isSet) {
            topSetText.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            warningLayout.setVisibility(View.GONE);
            blockedLayout.setVisibility(View.GONE);
        } else {
            topSetText.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            warningLayout.setVisibility(View.VISIBLE);
            blockedLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A view id outside these four cases does nothing and leaves the popup open.
        switch (v.getId()) {
            case R.id.llShare:
                EventBus.getDefault().post(R.id.llShare);
                dismiss();
                break;
            case R.id.llWarning:
                EventBus.getDefault().post(R.id.llWarning);
                dismiss();

                break;
            case R.id.llBlocked:
                EventBus.getDefault().post(R.id.llBlocked);
                dismiss();
                break;
            case R.id.tvTopSet:
                EventBus.getDefault().post(R.id.tvTopSet);
                dismiss();
                break;
        }
    }
}
