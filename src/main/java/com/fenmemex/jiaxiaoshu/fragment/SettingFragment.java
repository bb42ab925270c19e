/*
 * Message notification settings with three switches for sound, vibration and speaker. initUi sets
 * each switch from the HX SDK model, then attaches listeners. Each change writes the flag into the
 * shared EMChatOptions, sets those options back on EMChatManager, and stores it in the model so
 * the next initUi reads the new value.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.view.View;
import android.widget.CompoundButton;

import com.fenmemex.applib.controller.HXSDKHelper;
import com.fenmemex.jiaxiaoshu.DemoHXSDKModel;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.view.CheckSwitchButton;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 * 消息设置界面
 */
public class SettingFragment extends BaseFragment {
    private CheckSwitchButton new_message_voice, new_message_move, user_out;
    /**
     * Fetched once in initUi; each listener changes it in place and sets it again on
     * EMChatManager.
     */
    private EMChatOptions chatOptions;
    DemoHXSDKModel model;

    @Override
    protected View initContentView() {
        return inflateView(R.layout.fragment_setting);
    }

    @Override
    protected void initUi() {
        new_message_voice = (CheckSwitchButton) findViewById(R.id.new_message_voice);
        new_message_move = (CheckSwitchButton) findViewById(R.id.new_message_move);
        user_out = (CheckSwitchButton) findViewById(R.id.user_out);
        chatOptions = EMChatManager.getInstance().getChatOptions();
        model = HXSDKHelper.getInstance().getModel();
        // Initial states are set before any listener is attached, so these setChecked calls do not
        // trigger a save.
        if (model.getSettingMsgSound()) {
            new_message_voice.setChecked(true);
        } else {
            new_message_voice.setChecked(false);
        }
        if (model.getSettingMsgVibrate()) {
            new_message_move.setChecked(true);
        } else {
            new_message_move.setChecked(false);
        }
        if (model.getSettingMsgSpeaker()) {
            user_out.setChecked(true);
        } else {
            user_out.setChecked(false);
        }
        new_message_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chatOptions.setNoticeBySound(isChecked);
                EMChatManager.getInstance().setChatOptions(chatOptions);
                HXSDKHelper.getInstance().getModel().setSettingMsgSound(isChecked);
            }
        });
        new_message_move.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chatOptions.setNoticedByVibrate(isChecked);
                EMChatManager.getInstance().setChatOptions(chatOptions);
                HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(isChecked);
            }
        });
        user_out.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The user_out switch controls speaker output for chat audio.
                chatOptions.setUseSpeaker(isChecked);
                EMChatManager.getInstance().setChatOptions(chatOptions);
                HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(isChecked);
            }
        });
    }

    @Override
    protected void initTopBar() {

    }

}
