/*
 * Turns outgoing-call and phone-state broadcasts into call lifecycle events. Static fields carry
 * the dialled number, last state and call direction between broadcasts, since each broadcast may
 * reach a new receiver instance. Ringing marks an incoming call, off-hook after ringing answers
 * it, and off-hook otherwise starts an outgoing call; idle ends whichever it was. Outgoing calls
 * report their times to CallFragment by broadcast, and a finished one is logged through
 * MyApp.saveCallRecord.
 */
package zalvevia.foxbigdata.com.jerryapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.CallFragment;

public class PhoneStateReceive extends BroadcastReceiver {

	Context context;

	/** Static, as callNumber, so a call's state survives between broadcasts; cleared when the line is idle. */
	private static int callState=0;

	private static boolean incomingCall = false;

	private static long callStartTime;

	private static long callEndTime;

	private static String callNumber;

	private boolean callActive;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		callActive = true;
		// 得到来电或者去电的号码
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			// 去电
			Log.e("phone" , "去电了************");
			// Kept statically for the later off-hook and idle broadcasts of the same call.
			callNumber = intent.getExtras().getString(
					Intent.EXTRA_PHONE_NUMBER);
		} else {
			// 电话状态变化
			Log.e("phone" , "来电了**************");
			String phoneState = intent.getExtras().getString(
					TelephonyManager.EXTRA_STATE);
			String phoneNumber = intent.getExtras().getString(
					TelephonyManager.EXTRA_INCOMING_NUMBER);
 
			// The state extra must be present, since it is compared directly.
			if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
				// 空闲状态
				callActive = false;
				callState = TelephonyManager.CALL_STATE_IDLE;
				if (incomingCall) {
					Log.e("state" , "onIncomingCallEnded");
					onIncomingCallEnded(context, phoneNumber);
				} else {
					Log.e("state" , "onOutcomingCallEnded");
					// an outgoing call's state carries no number: it is the one dialled
					onOutgoingCallEnded(context, phoneNumber != null ? phoneNumber : callNumber);
				}
			} else if (phoneState
					.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				// 电话摘机
				callActive = false;
				// An off-hook after ringing answers an incoming call; otherwise the call is outgoing.
				if (callState != TelephonyManager.CALL_STATE_RINGING) {
					Log.e("phone" , "去电了？**************");
					// 表示去电
					incomingCall = false;
					onOutgoingCallAnswered(context, phoneNumber);
				} else {
					Log.e("phone" , "来电了？**************");
					// 表示来电
					incomingCall = true;
					onIncomingCallAnswered(context, phoneNumber);
				}
			} else if (phoneState
					.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
				Log.e("phone" , "响铃中");
				// 电话响铃
				callActive = false;
				callState = TelephonyManager.CALL_STATE_RINGING;
				incomingCall = true;
				onIncomingCallRinging(context, callNumber);
			}
		}
	}
 
	// 来电响铃
	protected void onIncomingCallRinging(Context context, String phoneNumber) {
		Log.e("phonestate" , "来电响铃");
	}
 
	// 来电接听
	protected void onIncomingCallAnswered(Context context, String phoneNumber) {
		Log.e("phonestate" , "来电接听");
	}
 
	// 来电结束
	protected void onIncomingCallEnded(Context context, String phoneNumber) {
		Log.e("phonestate" , "来电结束");
	}
 
	// 去电接通
	protected void onOutgoingCallAnswered(Context context, String phoneNumber) {
		Log.e("phonestate" , "去电接通");
		// The start time is taken at off-hook, when the outgoing call is placed.
		callStartTime = System.currentTimeMillis();
		Intent intent = new Intent(CallFragment.sendOutApiAction);
		intent.putExtra("phone" ,phoneNumber);
		context.sendBroadcast(intent);
	}
 
	// 去电结束
	protected void onOutgoingCallEnded(Context context, String phoneNumber) {
		callActive = true;
		Log.e("phonestate" , "去电结束");
		// Only a non-empty number is logged.
		if(phoneNumber != null && !"".equals(phoneNumber)){
			Log.e("添加到通话记录" ,phoneNumber);
			MyApp.getInstance().saveCallRecord(context ,phoneNumber);
		}
		callEndTime = System.currentTimeMillis();
		// Times are sent in milliseconds. An end without an outgoing off-hook seen earlier in this
		// process sends a start time of 0.
		Intent intent = new Intent(CallFragment.callLogFilterAction);
		intent.putExtra("starttime" ,callStartTime);
		intent.putExtra("endtime" ,callEndTime);
		context.sendBroadcast(intent);
	}
}
