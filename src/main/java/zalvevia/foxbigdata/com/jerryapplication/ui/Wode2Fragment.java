/*
 * Shows the account screen: the user's name and phone from the login result, the remaining service
 * days or SMS count, the verification state, and the message badges. onCreateView binds the views
 * and starts the voice-switch and pay-status requests. onResume reloads the remaining days, the
 * verification state and the message list. Every request is sent asynchronously with the session
 * id from the login result, and every callback returns early once the fragment is no longer added.
 * The message-list callback reads the audio row's visibility, which the voice-switch callback
 * sets, and it may chain into the voice-message request. Both badge callbacks push the combined
 * unread flag to the hosting MainTabActivity.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.util.HashMap;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.AudioMessageBean;
import zalvevia.foxbigdata.com.jerryapplication.data.LastEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.SystemMessageData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage.IdentifyActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wode2Fragment extends Fragment
{
	/**
	 * These fields are package-visible because the generated binder assigns them directly; making
	 * them private would break binding.
	 */
	@BindView(R.id.rely_anim) ImageView relyAnim;
	@BindView(R.id.rl_renzheng) RelativeLayout relyRenzheng;
	@BindView(R.id.rl_xufei) RelativeLayout rlXufei;
	@BindView(R.id.rl_shezhi) RelativeLayout rlShezhi;
	@BindView(R.id.txt_day) TextView txtDay;
	@BindView(R.id.txt_day2) TextView txtDay2;
	@BindView(R.id.txt_name) TextView txtName;
	@BindView(R.id.txt_phone) TextView txtPhone;
	@BindView(R.id.iv_hot_right) ImageView ivHot;
	@BindView(R.id.iv_hot_right2) ImageView ivHot2;
	@BindView(R.id.rl_message_audio) RelativeLayout relyAudioRoot;
	@BindView(R.id.view_audio) View viewAudio;
	@BindView(R.id.txt_identify) TextView txtIdentify;
	/**
	 * Holds the inflated layout that is returned to the framework and used as the binding root.
	 */
	private View rootView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The layout is inflated with no parent, so the layout params on its root element are not
		// applied against the container.
		rootView = inflater.inflate(R.layout.activity_wode2, null);
		// Binding must happen before any of the view fields below are touched, or they are still
		// null.
		ButterKnife.bind(this, rootView);
		// The renewal row starts visible only when the arguments carry "start" as true; missing
		// arguments or a false flag hide it. The pay-status response below can later override
		// this.
		if (getArguments() != null)
		{
			if (getArguments().getBoolean("start", false))
			{
				rlXufei.setVisibility(View.VISIBLE);
			} else
			{
				rlXufei.setVisibility(View.GONE);
			}
		} else
		{
			rlXufei.setVisibility(View.GONE);
		}

		// Assumes a logged-in session: the login result is read here and in every request, without
		// a null check.
		txtName.setText(MyApp.getInstance().getLoginResult().getName());
		txtPhone.setText("手机号:" + MyApp.getInstance().getLoginResult().getLoginName());
		// The animation uses a linear interpolator so its motion runs at a constant speed.
		Animation am = AnimationUtils.loadAnimation(getActivity(), R.anim.img_animation);
		LinearInterpolator lin = new LinearInterpolator();
		am.setInterpolator(lin);
		relyAnim.startAnimation(am);
		// Both requests are asynchronous and may finish in either order; each changes a different
		// row, so their order does not matter here.
		loadVoiceSwitch();
		loadPayStatus();
		return rootView;
	}

	@OnClick(R.id.rl_enter) void onEnter(View v)
	{
		startActivity(new Intent(getActivity(), RegisterCompanyActivity.class));
	}

	@OnClick(R.id.rl_switch) void onSwitch(View v)
	{
		startActivity(new Intent(getActivity(), CompanySwitchActivity.class));
	}

	@OnClick(R.id.rl_xufei) void onXufeiClick(View v)
	{
		startActivity(new Intent(getContext(), PayGoodsActivity.class));
	}

	@OnClick(R.id.rl_shezhi) void onShezhiClick(View v)
	{
		startActivity(new Intent(getContext(), SetActivity.class));
	}

	/**
	 * Asks the server whether terminal payment is enabled and shows or hides the renewal row to
	 * match.
	 */
	private void loadPayStatus()
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
		new ApiClient("HttpTaskKey_" + hashCode()).get("http://server.example:8080/a/sys/office/getPayCostType;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>()
		{
			@Override
			protected void onSuccess(String responseBody)
			{
				// A response can arrive after the fragment was detached; returning here keeps the
				// callback from touching views or a missing context.
				if (!isAdded())
				{
					return;
				}
				Log.e("支付开关 =", responseBody);
				try
				{
					JSONObject jo = new JSONObject(responseBody);
					// getString throws when "app_terminal_pay" is absent, so a reply without that
					// key leaves the row's visibility unchanged. Only "1" hides the row; any other
					// value shows it.
					String status = jo.getString("app_terminal_pay");
					if (TextUtils.equals(status, "1"))
					{
						rlXufei.setVisibility(View.GONE);
					} else
					{
						rlXufei.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailure(int errorCode, String errorMessage)
			{
				if (!isAdded())
				{
					return;
				}
				Log.e("失败", errorCode + "*" + errorMessage);
			}
		});
	}

	//各种查询
	private void loadVoiceSwitch()
	{
		// Asks whether voice messages are switched on and shows or hides the audio row and its
		// companion view together.
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "app_voice_message_switch");
		new ApiClient("HttpTaskKey_" + hashCode()).get("http://server.example:8080/a/app/appSwitch/getAppSwitchStatus;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>()
		{
			@Override
			protected void onSuccess(String responseBody)
			{
				if (!isAdded())
				{
					return;
				}
				Log.e("语音开关 =", responseBody);
				try
				{
					JSONObject jo = new JSONObject(responseBody);
					// optString returns an empty string when "status" is missing, so only an
					// explicit "0" hides the row; a reply without the key shows it.
					String status = jo.optString("status");
					if (TextUtils.equals(status, "0"))
					{
						relyAudioRoot.setVisibility(View.GONE);
						viewAudio.setVisibility(View.GONE);
					} else
					{
						relyAudioRoot.setVisibility(View.VISIBLE);
						viewAudio.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailure(int errorCode, String errorMessage)
			{
				if (!isAdded())
				{
					return;
				}
				Log.e("失败", errorCode + "*" + errorMessage);
			}
		});
	}

	/**
	 * Sets the renewal row's visibility, then refreshes the remaining days and the verification
	 * state. The null checks cover calls made before onCreateView has bound the views; the two
	 * requests still run in that case.
	 */
	public void setXufeiVisible(boolean isVisible)
	{
		if (isVisible)
		{
			if (rlXufei != null)
			{
				rlXufei.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (rlXufei != null)
			{
				rlXufei.setVisibility(View.GONE);
			}
		}
		loadRemainingDays();
		checkIdentify();
	}

	/**
	 * Runs on every return to this screen, so the counters, the verification state and the badges
	 * stay current after the user leaves and comes back.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		loadRemainingDays();
		checkIdentify();
		loadMessageList();
	}

	/**
	 * Decides whether the system-message badge is shown, then either chains into the voice-message
	 * check or updates the tab badge directly.
	 */
	private void loadMessageList()
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
		new ApiClient("HttpTaskKey_" + hashCode()).post("http://server.example:8080/a/app/jpushMessage/getMessageList;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>()
		{
			@Override
			protected void onSuccess(String responseBody)
			{
				if (!isAdded())
				{
					return;
				}
				Log.e("新消息", responseBody);
				boolean isHot = false;
				try
				{
					JSONObject jo = new JSONObject(responseBody);
					String status = jo.optString("status");
					// Only status "0" reads the list; any other status clears the badge.
					if (TextUtils.equals("0", status))
					{
						JSONArray arrays = jo.getJSONArray("data");
						for (int i = 0; i < arrays.length(); i++)
						{
							Gson gson = new Gson();
							SystemMessageData data = gson.fromJson(arrays.get(i).toString(), SystemMessageData.class);
							// Example: for data [type "3" unread, type "1" read, type "2" unread],
							// the first entry is skipped, the second is read, so isHot stays false
							// and the loop ends.
							if (data.getMsgType().equals("3"))
							{
								continue;
							}
							if (!TextUtils.equals(data.getReadStatus(), "1"))
							{
								//未读状态
								isHot = true;
							}
							// only the first message that is not of type 3 decides
							break;
						}
						if (ivHot != null)
						{
							ivHot.setVisibility(isHot ? View.VISIBLE : View.GONE);
						}
						// This reads the visibility last set by the voice-switch callback, or the
						// layout's initial value if that reply has not arrived yet. When the audio
						// row is visible, the tab badge is left to loadVoiceMessages, which merges
						// both flags.
						if (relyAudioRoot.getVisibility() == View.VISIBLE)
						{
							loadVoiceMessages(isHot);
						} else
						{
							if (isHot)
							{
								((MainTabActivity) getActivity()).setHotVisible(true);
							} else
							{
								((MainTabActivity) getActivity()).setHotVisible(false);
							}
						}
					} else
					{
						if (relyAudioRoot.getVisibility() == View.VISIBLE)
						{
							loadVoiceMessages(false);
						} else
						{
							((MainTabActivity) getActivity()).setHotVisible(false);
						}
						if (ivHot != null)
						{
							ivHot.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e)
				{
					// Badly formed JSON clears both the tab badge and the system-message badge.
					e.printStackTrace();
					((MainTabActivity) getActivity()).setHotVisible(false);
					if (ivHot != null)
					{
						ivHot.setVisibility(View.GONE);
					}
				}
			}

			@Override
			protected void onFailure(int errorCode, String errorMessage)
			{
				if (!isAdded())
				{
					return;
				}
				Log.e("woshishui", errorMessage);
			}
		});
	}

	/**
	 * Checks the newest voice-message entry and sets the audio badge. It then sets the tab badge
	 * to the OR of that result and isSysMessageNew, passed in from loadMessageList.
	 */
	private void loadVoiceMessages(boolean isSysMessageNew)
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
		new ApiClient("HttpTaskKey_" + hashCode()).post("http://server.example:8080/a/app/jpushMessage/getVoiceMessageList;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>()
		{
			@Override
			protected void onSuccess(String responseBody)
			{
				if (!isAdded())
				{
					return;
				}
				Log.e("新消息语音", responseBody);
				boolean isHot = false;
				try
				{
					JSONObject jo = new JSONObject(responseBody);
					String status = jo.optString("status");
					if (TextUtils.equals("0", status))
					{
						JSONArray arrays = jo.optJSONArray("data");
						// Only the first element of "data" is examined; an absent or empty array
						// leaves isHot false.
						if (arrays != null && !arrays.equals("") && arrays.length() > 0)
						{
							Gson gson = new Gson();
							AudioMessageBean data = gson.fromJson(arrays.get(0).toString(), AudioMessageBean.class);
							if (!TextUtils.equals(data.getReadStatus(), "1"))
							{
								//未读状态
								isHot = true;
							}
						}
						// Example: isSysMessageNew false and a first voice entry with readStatus
						// "0" gives isHot true, so the tab badge and ivHot2 are both shown.
						if (isHot || isSysMessageNew)
						{
							((MainTabActivity) getActivity()).setHotVisible(true);
						} else
						{
							((MainTabActivity) getActivity()).setHotVisible(false);
						}
						if (ivHot2 != null)
						{
							ivHot2.setVisibility(isHot ? View.VISIBLE : View.GONE);
						}
					} else
					{
						((MainTabActivity) getActivity()).setHotVisible(isSysMessageNew);
						if (ivHot2 != null)
						{
							ivHot2.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
					((MainTabActivity) getActivity()).setHotVisible(false);
					if (ivHot != null)
					{
						ivHot.setVisibility(View.GONE);
					}
				}
			}

			@Override
			protected void onFailure(int errorCode, String errorMessage)
			{
				if (!isAdded())
				{
					return;
				}
				Log.e("woshishui", errorMessage);
			}
		});
	}

	/**
	 * Asks whether the user's identity is verified. A verified user gets a label and a row with no
	 * action; otherwise the row opens IdentifyActivity.
	 */
	public void checkIdentify()
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
		new ApiClient("httptaskkey_" + this.hashCode()).post("http://server.example:8080/a/app/userIDInfo/checkUserID;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>()
		{
			@Override
			protected void onSuccess(String responseBody)
			{
				if (!isAdded())
				{
					return;
				}
				try
				{
					JSONObject jo = new JSONObject(responseBody);
					String status = jo.optString("status");
					if (TextUtils.equals(status, "0"))
					{
						txtIdentify.setText("已认证");
						relyRenzheng.setOnClickListener(null);
					} else
					{
						txtIdentify.setText("未认证");
						relyRenzheng.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								startActivity(new Intent(getContext(), IdentifyActivity.class));
							}
						});
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailure(int errorCode, String errorMessage)
			{
				if (!isAdded())
				{
					return;
				}
				// A failed request hides the label, and nothing in this class makes it visible
				// again.
				txtIdentify.setVisibility(View.GONE);
			}
		});
	}

	@OnClick(R.id.rl_share) void onShareClick(View v)
	{
		startActivity(new Intent(getContext(), ShareActivity.class));
	}

	@OnClick(R.id.rl_about) void onAboutClick(View v)
	{
		startActivity(new Intent(getContext(), AboutActivity.class));
	}

	@OnClick(R.id.rl_message) void onMessageClick(View v)
	{
		startActivity(new Intent(getContext(), SystemMessageActivity.class));
	}

	@OnClick(R.id.rl_message_audio) void onMessageAudioClick(View v)
	{
		startActivity(new Intent(getContext(), MineAudioActivity.class));
	}

	//服务
	public void loadRemainingDays()
	{
		// This request sends no parameters; only the session id identifies the user.
		HashMap<String, String> params = new HashMap<>();
		new ApiClient("HttpTaskKey_" + hashCode()).get("http://server.example:8080/a/app/userConfig/getRemainingDaysAndSmsNumber;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>()
		{
			@Override
			protected void onSuccess(String responseBody)
			{
				if (!isAdded())
				{
					return;
				}
				int successStatus = 0;
				int errorStatus = -1;
				JSONObject jo = null;
				// status starts at -1, so if parsing fails it stays -1, both branches below are
				// skipped, and the null jo is never read.
				int status = errorStatus;
				String msg = "";
				try
				{
					jo = new JSONObject(responseBody);
					// optInt yields 0 when "status" is missing, so such a reply takes the success
					// path.
					status = jo.optInt("status");
					msg = jo.optString("desc");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (status == successStatus)
				{
					String data = jo.optString("data");
					if (TextUtils.isEmpty(data))
					{
						txtDay.setText("0");
						return;
					}
					Gson gson = new Gson();
					LastEntry entry = gson.fromJson(data, LastEntry.class);
					// Days take priority over the SMS count. Example: remainDays "0" and
					// remainSmsNumber "250" skip the days branch and show 250 in orange with the
					// SMS unit. When both are empty or "0", only the text becomes "0"; the color
					// and the unit keep their earlier values.
					if (!TextUtils.isEmpty(entry.getRemainDays()) && !TextUtils.equals(entry.getRemainDays(),"0"))
					{
						//优先显示天数
						int remainingDays = Integer.valueOf(entry.getRemainDays());
						showRemainingDays(remainingDays);
					} else
					{
						if (TextUtils.isEmpty(entry.getRemainSmsNumber()) || TextUtils.equals(entry.getRemainSmsNumber(),"0"))
						{
							txtDay.setText("0");
						}else
						{
							int smsCount = Integer.valueOf(entry.getRemainSmsNumber());
							showSmsCount(smsCount);
						}
					}
				} else if (status != errorStatus)
				{
					// A non-zero status from the server shows its "desc" message; a parse failure
					// (status -1) stays silent.
					Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onFailure(int errorCode, String errorMessage)
			{
				if (!isAdded())
				{
					return;
				}
				Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Colors the SMS count: up to 100 is red, 101 to 300 is orange, and anything higher is green.
	 * The unit label is set to the SMS unit.
	 */
	private void showSmsCount(int smsCount)
	{
		int color = getResources().getColor(android.R.color.holo_green_light);
		if (smsCount <= 100)
		{
			color = getResources().getColor(android.R.color.holo_red_light);
		} else if (smsCount <= 300)
		{
			color = getResources().getColor(android.R.color.holo_orange_light);
		} else if (smsCount <= 600)
		{
			color = getResources().getColor(android.R.color.holo_green_light);
		} else if (smsCount <= 1200)
		{
			color = getResources().getColor(android.R.color.holo_green_light);
		} else
		{
			color = getResources().getColor(android.R.color.holo_green_light);
		}
		txtDay.setText(String.valueOf(smsCount));
		txtDay.setTextColor(color);
		txtDay2.setText("条");
	}

	/**
	 * Colors the day count: up to 10 is red, 11 to 30 is orange, and anything higher is green.
	 * Example: 25 days shows in orange. The unit label is set to the day unit.
	 */
	@SuppressLint("ResourceAsColor") private void showRemainingDays(int remainingDays)
	{
		int color = getResources().getColor(android.R.color.holo_green_light);
		if (remainingDays <= 10)
		{
			color = getResources().getColor(android.R.color.holo_red_light);
		} else if (remainingDays <= 30)
		{
			color = getResources().getColor(android.R.color.holo_orange_light);
		} else if (remainingDays <= 60)
		{
			color = getResources().getColor(android.R.color.holo_green_light);
		} else if (remainingDays <= 90)
		{
			color = getResources().getColor(android.R.color.holo_green_light);
		} else
		{
			color = getResources().getColor(android.R.color.holo_green_light);
		}
		txtDay.setText(String.valueOf(remainingDays));
		txtDay.setTextColor(color);
		txtDay2.setText("天");
	}

	/**
	 * Public entry that re-runs only the message-badge check, leaving the counters and the
	 * verification state untouched.
	 */
	public void refreshMessages()
	{
		loadMessageList();
	}
}
