/*
 * Shows a popup card for one User: it fills in the name, the hour and minute figures and the level
 * title, and loads the avatar and level images with Glide. It closes when the close icon is
 * tapped. All binding happens once in the constructor, so showing a changed User needs a new
 * popup.
 */
package com.ixnero.laoyang.ui.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnero.laoyang.R;
import com.ixnero.laoyang.entity.login.User;

import razerdp.basepopup.BasePopupWindow;

public class HomePagePopup extends BasePopupWindow {

    private ImageView avatarIcon, levelIcon, closeIcon;
    private TextView userNameText, hourText, minuteText, levelText;

    public HomePagePopup(Context context, User user) {
        super(context);
        setContentView(R.layout.dialog_logo_layout);
        userNameText = findViewById(R.id.tvUserName);
        hourText = findViewById(R.id.tvUserTimeHour);
        minuteText = findViewById(R.id.tvUserTimeMin);
        levelText = findViewById(R.id.tvUserLevel);
        levelIcon = findViewById(R.id.ivLevelIcon);
        avatarIcon = findViewById(R.id.ivUserIcon);
        closeIcon = findViewById(R.id.ivPopClose);
        userNameText.setText(user.getName());
        // Appending "" turns the value into a String; an int passed straight to setText would be
        // read as a string resource id instead.
        hourText.setText(user.getPoint().getH() + "");
        minuteText.setText(user.getPoint().getM() + "");
        // The avatar is cropped to a circle, and the same oval drawable stands in both while
        // loading and when the load fails.
        Glide.with(context)
                .load(user.getAvatar())
                .circleCrop()
                .placeholder(R.drawable.shape_load_oval_failed)
                .error(R.drawable.shape_load_oval_failed)
                .into(avatarIcon);
        Glide.with(context)
                .load(user.getLevel().getImage_lg_url())
                .placeholder(R.drawable.shape_load_oval_failed)
                .error(R.drawable.shape_load_oval_failed)
                .into(levelIcon);
        levelText.setText("当前等级：" + user.getLevel().getTitle());
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
