package com.bd.android.connect.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bd.android.connect.ConnectLog;

import org.json.JSONObject;

public class GCMReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{

		if (context == null || intent == null)
			return;

		ConnectLog.log("GCMReceiver", "connect.push.GCMReceiver onReceive");

		String action = intent.getAction();

		if (action == null) return;

		if (action.equals("com.google.android.c2dm.intent.RECEIVE"))
		{
			//simply re-forward it to app
			Intent intentForApp = new Intent("com.lantavia.gcm.intent.RECEIVE");
			intentForApp.setPackage(context.getPackageName());
			intentForApp.putExtras(intent.getExtras());

			// extractAppId gives null for missing extras, non-JSON app_fields or no
			// connect_target, so the data URI is optional.
			String appId = extractAppId(intent.getExtras());
			if(appId != null)
			{
				Uri.Builder uriBuilder = new Uri.Builder();
				uriBuilder.scheme("bdpush");
				uriBuilder.authority(appId);
				intentForApp.setData(uriBuilder.build());
			}

			context.sendBroadcast(intentForApp);
			return;
		}

		String senderKey = intent.getStringExtra("INTENT_EXTRAS_SENDER");

		PushStatusStorage gcmStatusStorage = PushStatusStorage.getInstance(context);

		if(action.equals("com.lantavia.gcm.intent.REGISTRATION"))
		{
			if (senderKey != null)
			{
				gcmStatusStorage.setRegistered(senderKey, false);
				PushManager.getInstance().register(senderKey, null, null);
			}

		}
		else if (action.equals("com.lantavia.gcm.intent.SEND"))
		{

			String google_token = intent.getStringExtra("google_token");
			String topic = intent.getStringExtra("push_topic");
			String app_id = intent.getStringExtra("app_id");
			JSONObject connect_destination = null;
			try
			{
				String connectDestinationString = intent.getStringExtra("connect_destination");
				// A missing or malformed connect_destination leaves it null, and it is still
				// formatted and passed on.
				connect_destination = new JSONObject(connectDestinationString);
			}
			catch (Exception e)
			{
			}

			if(senderKey!=null && google_token!=null && topic!=null && app_id!=null)
			{
				// Sender "S", app "A" and topic "T" give the key "SAT" followed by the formatted
				// destination; the flag is cleared before the subscribe request is made.
				String tokenKey = senderKey + app_id + topic + DestinationFormatter.format(connect_destination);
				gcmStatusStorage.setSubscribed(tokenKey, false);
				PushManager.getInstance().subscribe(senderKey, google_token, app_id, topic, connect_destination, null);
			}
		}

	}

	/**
	 * Every failure is swallowed and yields null, and optString with a null default also yields
	 * null when app_id is absent.
	 */
	private static String extractAppId(Bundle extras)
	{
		String appId = null;
		try
		{
			String app_fields = extras.getString("app_fields");
			JSONObject app_fields_json = new JSONObject(app_fields);
			JSONObject connect_target = app_fields_json.getJSONObject("connect_target");
			appId = connect_target.optString("app_id", null);
		}
		catch (Exception e)
		{

		}

		return appId;
	}
}
