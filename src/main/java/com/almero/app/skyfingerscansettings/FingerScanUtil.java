/*
 * Helpers that read fingerprint registration state for the settings screens. They cover whether a
 * backup lock is enabled in secure settings, which finger slots have stored templates in the
 * fingerprint provider, a persisted system property read as the bumper state, and a registration
 * flag from a secret-mode settings provider. Both template checks read the backup lock setting
 * first and report nothing registered when it is 0, so templates count only while that setting is
 * nonzero. The class also holds public constants naming the fingerscan app's package and
 * activities, plus numeric type codes.
 */
package com.almero.app.skyfingerscansettings;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import com.crucialtec.biometric.FingerprintHandler;

import java.util.ArrayList;

public class FingerScanUtil {

    private final String TAG = FingerScanUtil.class.getSimpleName();

    private Context mContext = null;

    public final String KEY_MODE_TYPE = "key_Mode_type";
    
    public final String PACKAGE_NAME = "com.almero.app.fingerscan";
    public final String ACTIVITY_SETTINGS_ADD_REGISTER = "com.almero.app.fingerscan.FingerScanAddRegisterActivity";
    public final String ACTIVITY_SETTINGS_HELP = "com.almero.app.fingerscan.FingerScanHelpActivity";
    public final String ACTIVITY_SETTINGS_CHANGE_BACKUP_LOCK = "com.almero.app.fingerscan.FingerScanChangeBackupLock";

    public final int TYPE_SETTINGS_REGISTER = 10; 
    public final int TYPE_SETTINGS_CHANGE_BACKUP_LOCK = 30;
    public final int TYPE_SETTINGS_HELP = 14;

    public final int TYPE_SETTINGS_ADD_REGISTER_LEFT = 15;
    public final int TYPE_SETTINGS_ADD_REGISTER_RIGHT = 16;
    
    public final int NOT_FINGERPRINT = 0;
    public final int LEFT_FINGERPRINT = 1;
    public final int RIGHT_FINGERPRINT = 2;
    public final int LEFT_RIGHT_FINGERPRINT = 3;

    public final String FINGERPRINT_BACKUP_ENABLE = "fingerscan_backup_lock_enable";
    /**
     * This is the provider that isSecretMode queries. It is package-private, unlike the other
     * constants.
     */
    Uri CONTENT_URI = Uri.parse("content://com.almero.app.secret.settings/table_secret_mode_settings");
    public static final String FINGERSCAN_BUMPER_STATE = "fingerscan_bumper_state";
    
    public FingerScanUtil(Context context) {
        mContext = context;
    }

    public int checkFingerScanLeftRight(){
    	// right == 2, left == 1, right && left = 3 
        Log.v(TAG, "checkFingerScanLeftRight() ");
        int mFingerScanBackupLock = getFingerScanBackupLock();
        
        int mFingerPrint = NOT_FINGERPRINT;
        
        // When the backup lock setting is 0, the method returns NOT_FINGERPRINT without querying
        // the template provider.
        if(mFingerScanBackupLock != 0){
            Log.v(TAG, "getFingerScanBackupLock != 0");
            String[] columns = {"_type", "_finger_index", "_component_name"};
            Cursor cur = mContext.getContentResolver().query(FingerprintHandler.TEMPLATE_URI, columns, null, null, null);
            
            ArrayList<String> fingerprintArray = new ArrayList<String>();
            
            // Only the _finger_index column is read. A null cursor or an empty result leaves the
            // list empty, which makes the result NOT_FINGERPRINT.
            if (cur != null && cur.moveToFirst()) {
                do {
                    fingerprintArray.add(cur.getString(cur.getColumnIndex("_finger_index")));
                } while (cur.moveToNext());
            }
            
            // There is one flag per side. An index of "0" sets the left flag and "5" sets the
            // right one. Any other index is ignored, and a duplicate just sets the same flag
            // again. For example, the rows "0", "3", "0" give {1,0}, and the result is
            // LEFT_FINGERPRINT.
            int[] fingerScan = {0,0}; // left, right
            
            for(int i=0; i < fingerprintArray.size(); i++){
                if(fingerprintArray.get(i).equals("0")){
                    fingerScan[0] = 1;
                }else if(fingerprintArray.get(i).equals("5")){
                    fingerScan[1] = 1;
                }
            }
            
            if (cur != null) {
                cur.close();
            }

            if(fingerScan[0] == 1 && fingerScan[1] == 0){
                mFingerPrint = LEFT_FINGERPRINT;
            }else if(fingerScan[0] == 0 && fingerScan[1] == 1){
                mFingerPrint = RIGHT_FINGERPRINT;
            }else if(fingerScan[0] == 1 && fingerScan[1] == 1){
                mFingerPrint = LEFT_RIGHT_FINGERPRINT;
            } else{
                mFingerPrint = NOT_FINGERPRINT;
            }

        }
        return mFingerPrint;
    }
    
    /**
     * Reports whether any template row exists at all, for any finger index, and again only while
     * the backup lock setting is nonzero. A null cursor yields false.
     */
    public boolean checkFingerScan() {
        Log.v(TAG, "checkFingerScan() ");
        int mFingerScanBackupLock = getFingerScanBackupLock();
        boolean mFingerScan = false;
        if (mFingerScanBackupLock != 0) {
            Log.v(TAG, "getFingerScanBackupLock != 0");
            String[] columns = { "_type", "_finger_index", "_component_name" };
            Cursor cur = mContext.getContentResolver().query(FingerprintHandler.TEMPLATE_URI, columns, null, null, null);
            if (cur != null) {
                if (cur.getCount() > 0) {
                    mFingerScan = true;
                } else {
                    mFingerScan = false;
                }
                cur.close();
            }
        }
        return mFingerScan;
    }
    
    /**
     * Writes the same secure setting that both template checks read.
     */
    public void setFingerScanBackupLock(int value) {
    	Settings.Secure.putInt(mContext.getContentResolver(), FINGERPRINT_BACKUP_ENABLE, value);
    }
    
    /**
     * A missing setting reads as 0, which both template checks treat as disabled.
     */
    public int getFingerScanBackupLock() {
    	return Settings.Secure.getInt(mContext.getContentResolver(), FINGERPRINT_BACKUP_ENABLE, 0);
    }
    
    /**
     * The value comes from a persisted system property and reads as 0 when the property is unset.
     */
    public int getFingerScanBumperState(Context context) {
        return SystemProperties.getInt("persist.finger.bumper.state" , 0);
    }
    
    /**
     * Reads is_registration from the first row only. Any nonzero value means true, and a null or
     * empty cursor gives false. getColumnIndexOrThrow throws if the provider returns no such
     * column.
     */
    public boolean isSecretMode(){
        boolean isRegister = false;
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if(cursor != null && cursor.getCount() > 0){
            if(cursor.moveToFirst()){
                int mIsRegister = cursor.getInt(cursor.getColumnIndexOrThrow("is_registration"));
                isRegister = mIsRegister ==0 ? false : true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return isRegister;
    }
}
