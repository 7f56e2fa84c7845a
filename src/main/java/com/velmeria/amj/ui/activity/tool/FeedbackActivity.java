/*
 * Feedback form for one title: eight reason labels pair by index with eight AnimCheckBox controls,
 * and the last pair is the free-text "other" reason. initViews fills both arrays, setListeners
 * links each pair so that a label tap toggles its box and a box change recolours its label, and
 * commitFeedback joins the checked reasons into one string sent to EventTracker before closing.
 */
package com.velmeria.amj.ui.activity.tool;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.ui.activity.BaseRestActivity;
import com.velmeria.amj.ui.view.AnimCheckBox;

public class FeedbackActivity extends BaseRestActivity {

    public TextView titleView;

    //播放问题标题
    public final TextView[] reasonLabels = new TextView[8];
    //播放问题原因
    public final AnimCheckBox[] reasonCheckBoxes = new AnimCheckBox[8];
    //文字输入框
    public EditText otherInput;

    /*对应剧集名字，对应影片id以及剧集id*/
    public String movieName;
    public String seriesId;
    public int episodeId;

    @Override
    public void initViews() {

        titleView.setText(movieName);

        // Both arrays are filled in the same order, so index i of one pairs with index i of the
        // other; setListeners and commitFeedback depend on that pairing and on every entry being
        // non-null.
        reasonLabels[0] = (TextView) findViewById(R.id.tv_play_clamping);
        reasonLabels[1] = (TextView) findViewById(R.id.tv_play_sex);
        reasonLabels[2] = (TextView) findViewById(R.id.tv_play_panic);
        reasonLabels[3] = (TextView) findViewById(R.id.tv_play_politics);
        reasonLabels[4] = (TextView) findViewById(R.id.tv_play_cheat);
        reasonLabels[5] = (TextView) findViewById(R.id.tv_play_title);
        reasonLabels[6] = (TextView) findViewById(R.id.tv_play_tort);
        reasonLabels[7] = (TextView) findViewById(R.id.tv_play_other);

        reasonCheckBoxes[0] = (AnimCheckBox) findViewById(R.id.cb_play_clamping);
        reasonCheckBoxes[1] = (AnimCheckBox) findViewById(R.id.cb_play_sex);
        reasonCheckBoxes[2] = (AnimCheckBox) findViewById(R.id.cb_play_panic);
        reasonCheckBoxes[3] = (AnimCheckBox) findViewById(R.id.cb_play_politics);
        reasonCheckBoxes[4] = (AnimCheckBox) findViewById(R.id.cb_play_cheat);
        reasonCheckBoxes[5] = (AnimCheckBox) findViewById(R.id.cb_play_title);
        reasonCheckBoxes[6] = (AnimCheckBox) findViewById(R.id.cb_play_tort);
        reasonCheckBoxes[7] = (AnimCheckBox) findViewById(R.id.cb_play_other);

    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
        for (int i = 0; i < reasonLabels.length; ++i) {
            final int position = i;
            // Tapping a label flips the checkbox at the same index, which then fires the change
            // listener below.
            reasonLabels[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonCheckBoxes[position].setChecked(!reasonCheckBoxes[position].isChecked(), true);
                }
            });
        }

        for (int i = 0; i < reasonCheckBoxes.length; ++i) {
            final int position = i;
            reasonCheckBoxes[i].setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(AnimCheckBox checkBox, boolean isChecked) {
                    // A checked reason shows its label in the colour rgb_238_122_152, and an
                    // unchecked one in rgb_255_255_255.
                    reasonLabels[position].setTextColor(getResources().getColor(isChecked ? R.color.rgb_238_122_152 : R.color.rgb_255_255_255));
                    // Only the last box, the "other" reason, shows or hides the text input.
                    if (position == reasonCheckBoxes.length - 1) {
                        otherInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void initListeners() {

    }

    public void commitFeedback() {
        //是否选择反馈原因
        boolean isReason = false;
        // At least one box must be checked; otherwise a toast asks for one selection and nothing
        // is sent.
        for (int i = 0; i < reasonCheckBoxes.length; ++i) {
            if (reasonCheckBoxes[i].isChecked()) {
                isReason = true;
                break;
            }
        }
        if (!isReason) {
            showShortToast("请最少选择一项反馈");
            return;
        }
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < reasonCheckBoxes.length; ++i) {
            AnimCheckBox checkBox = reasonCheckBoxes[i];
            if (checkBox.isChecked()) {
                // Example: with boxes 1 and 7 checked and input "  stutters ", content becomes
                // label1 + "；" + label7 + " : stutters" + "；"; the input is trimmed and is read
                // only for the last box.
                if (i == reasonLabels.length - 1) {
                    content.append(reasonLabels[i].getText().toString()).append(" : ").append(otherInput.getText().toString().trim()).append("；");
                } else {
                    content.append(reasonLabels[i].getText().toString()).append("；");
                }
            }
        }
        // The event value is movieName, then " :", then the joined reasons.
        EventTracker.track(AppContext.getContext(), "USER_COMMIT_OPINION_EVENT", movieName + " :" + content.toString());
        showLongToast("反馈成功!");
        finish();
    }

}
