/*
 * A settings list row, built from finger_register_layout, that shows a register button and a help
 * button and sends clicks from both to one shared listener. The listener can be given before or
 * after the row is bound. onBindView attaches the stored listener each time it finds the buttons.
 * onCreateView lets items in the host list take focus, so the buttons can be reached, and removes
 * the list's divider.
 */
package com.almero.app.skyfingerscansettings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.almero.app.SkySettingFramework.Preference;

public class FingerRegisterPreference extends Preference {

    private final String TAG = FingerRegisterPreference.class.getSimpleName();

    private Button mBtnRegister = null;
    private Button mBtnHelp = null;

    private View.OnClickListener mOnClickListener;

    public FingerRegisterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutResource(R.layout.finger_register_layout);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

        if (parent != null) {
            ListView listView = (ListView) parent.findViewById(android.R.id.list);
            listView.setItemsCanFocus(true);
            listView.setDivider(null);
        }

        return super.onCreateView(parent);
    }

    @Override
    protected void onBindView(View view) {
        Log.v(TAG, "onBindView");

        super.onBindView(view);

        mBtnRegister = (Button) view.findViewById(R.id.fingerscan_register);
        mBtnHelp = (Button) view.findViewById(R.id.fingerscan_help);

        if(mOnClickListener != null){
            mBtnRegister.setOnClickListener(mOnClickListener);
            mBtnHelp.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * The buttons are touched only once onBindView has found both. Before that, the listener is
     * only stored and gets attached at the next bind.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        if (mBtnRegister != null && mBtnHelp != null) {
            mBtnRegister.setOnClickListener(mOnClickListener);
            mBtnHelp.setOnClickListener(mOnClickListener);
        }
    }
}
