/*
 * Shows a settings row with two image buttons, left and right. Their images, enabled state and
 * warning marks follow which finger slots have registered templates. Each bind reads the
 * registration state again through a new FingerScanUtil, reads the bumper state, and then picks
 * the look in a switch. Click and long-click listeners are stored in fields and attached either at
 * bind time or right away when set after binding. One listener therefore serves both buttons and
 * can tell them apart by the clicked view's id.
 */
package com.almero.app.skyfingerscansettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.almero.app.SkySettingFramework.Preference;

public class FingerScanRegisterPreference extends Preference {
    private final String TAG = "FingerScanRegisterPreference";
    private ImageButton imageBtn1 = null;
    private ImageButton imageBtn2 = null;
    private Context mContext = null;
    private FingerScanUtil mFingerScanUtil = null;
    private int mFingerPrint;
    private ImageView mExclamationMark1;
    private ImageView mExclamationMark2;

    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    
    /**
     * These are the codes returned by FingerScanUtil.checkFingerScanLeftRight. They hold the same
     * values as that class's public constants, so the two sets must change together.
     */
    private final int NOT_FINGERPRINT = 0;
    private final int LEFT_FINGERPRINT = 1;
    private final int RIGHT_FINGERPRINT = 2;
    private final int LEFT_RIGHT_FINGERPRINT = 3;

    public FingerScanRegisterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setLayoutResource(R.layout.fingerscan_register_layout);
    }

    /**
     * The parent is the list host. Its ListView gets focusable items so the image buttons can take
     * focus, and a themed divider 2 pixels high.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        if (parent != null) {
            ListView listView = (ListView) parent.findViewById(android.R.id.list);
            listView.setItemsCanFocus(true);
            listView.setDivider(mContext.getResources().getDrawable(R.drawable.pt_list_divider_holo_dark));
            listView.setDividerHeight(2);
        }
        return super.onCreateView(parent);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        imageBtn1 = (ImageButton) view.findViewById(R.id.fingerscan_register_img1);//Left
        imageBtn2 = (ImageButton) view.findViewById(R.id.fingerscan_register_img2);//Right
        
        
        
        // The buttons are made focusable so focus navigation inside the list row can reach them,
        // which setItemsCanFocus in onCreateView allows.
        imageBtn1.setFocusable(true);
        imageBtn2.setFocusable(true);
        
        mExclamationMark1 = (ImageView)view.findViewById(R.id.fingerscan_exclamation_mark1);
        mExclamationMark2 = (ImageView)view.findViewById(R.id.fingerscan_exclamation_mark2);
        
        // Listeners set before the first bind wait in fields and are attached here. Each bind
        // finds new button views, so the listeners must be attached again every time.
        if (mOnClickListener != null) {
            imageBtn1.setOnClickListener(mOnClickListener);
            imageBtn2.setOnClickListener(mOnClickListener);
        }
        if (mOnLongClickListener != null) {
            imageBtn1.setOnLongClickListener(mOnLongClickListener);
            imageBtn2.setOnLongClickListener(mOnLongClickListener);
        }

        // The state is read fresh on every bind, not cached, so binding the row again after a
        // registration change refreshes the buttons. checkFingerScanLeftRight returns
        // NOT_FINGERPRINT whenever the backup lock setting is 0, whatever templates are stored.
        mFingerScanUtil = new FingerScanUtil(mContext);
        mFingerPrint = mFingerScanUtil.checkFingerScanLeftRight();
        int fingerscanBumperState = mFingerScanUtil.getFingerScanBumperState(mContext);
        // A bumper state of 0 shows the exclamation marks next to the registered slots. When
        // exactly one finger is registered, it also disables and dims the empty slot's add button.
        // For example, LEFT_FINGERPRINT with state 0 disables the right button, shows the dim add
        // image and marks the left one. Any nonzero state keeps the empty slot enabled with the
        // normal add image.
        switch (mFingerPrint) {

            case NOT_FINGERPRINT:
                imageBtn1.setImageResource(R.drawable.fingerscan_btn_img_add);
                imageBtn2.setImageResource(R.drawable.fingerscan_btn_img_add);
                if(fingerscanBumperState == 0){
                    mExclamationMark1.setVisibility(View.VISIBLE);
                    mExclamationMark2.setVisibility(View.VISIBLE);
                }
                break;
            case LEFT_FINGERPRINT:
                imageBtn1.setImageResource(R.drawable.fingerscan_btn_img_01);
                if(fingerscanBumperState == 0){
                    imageBtn2.setEnabled(false);
                    imageBtn2.setImageResource(R.drawable.fingerscan_btn_img_add_dim);
                    mExclamationMark1.setVisibility(View.VISIBLE);
                }else{
                    imageBtn2.setEnabled(true);
                    imageBtn2.setImageResource(R.drawable.fingerscan_btn_img_add);
                }
                break;
            case RIGHT_FINGERPRINT:
                imageBtn2.setImageResource(R.drawable.fingerscan_btn_img_02);
                if(fingerscanBumperState == 0){
                    imageBtn1.setEnabled(false);
                    imageBtn1.setImageResource(R.drawable.fingerscan_btn_img_add_dim);
                    mExclamationMark2.setVisibility(View.VISIBLE);
                }else{
                    imageBtn1.setEnabled(true);
                    imageBtn1.setImageResource(R.drawable.fingerscan_btn_img_add);
                    mExclamationMark2.setVisibility(View.GONE);
                }
                break;
            case  LEFT_RIGHT_FINGERPRINT:
                imageBtn1.setImageResource(R.drawable.fingerscan_btn_img_01);
                imageBtn2.setImageResource(R.drawable.fingerscan_btn_img_02);
                if(fingerscanBumperState == 0){
                    mExclamationMark1.setVisibility(View.VISIBLE);
                    mExclamationMark2.setVisibility(View.VISIBLE);
                }
                break;
            // A code outside 0 to 3 leaves the buttons as the layout defines them.
            default:
                break;

        }
    }

    /**
     * This can be called before or after binding. It only changes the buttons once onBindView has
     * found both; until then the stored listener is applied at the next bind.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        if (imageBtn1 != null && imageBtn2 != null) {
            imageBtn1.setOnClickListener(mOnClickListener);
            imageBtn2.setOnClickListener(mOnClickListener);
        }
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mOnLongClickListener = listener;
        if (imageBtn1 != null && imageBtn2 != null) {
            imageBtn1.setOnLongClickListener(mOnLongClickListener);
            imageBtn2.setOnLongClickListener(mOnLongClickListener);
        }
    }

}
