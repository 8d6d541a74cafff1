/*
 * Runs a scheduled task by tag. It loads the JSON string stored under that tag, then broadcasts an
 * intent within this package using the task's "action" as the intent action. The task's "code"
 * goes in as request_code, and its "data", when present, goes in as payload. The service returns 0
 * after the broadcast, and 2 when the tag, stored task or action is missing or reading fails.
 */
package com.bd.android.connect.scheduler;

import android.content.Context;
import android.content.Intent;

import com.bd.android.connect.ConnectLog;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BDTaskService extends GcmTaskService
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public int onRunTask(TaskParams taskParams)
	{
		Context context = getApplicationContext();
		if (context != null)
		{
			String tag = taskParams.getTag();

			ConnectLog.log("BD_TASK", "onRunTask(..) tag = " + tag);

			if (tag == null)
				return 2;

			TaskStorage tasksStorage = TaskStorage.getInstance(context);
			String taskString = tasksStorage.getTask(tag);

			if (taskString == null)
				return 2;


			String receiver = null;
			int requestCode = -1;
			String data = null;
			try
			{
				Intent actionIntent = new Intent();
				receiver = (String) readJsonValue("action", taskString);

				if(receiver == null)
					return 2;

				actionIntent.setAction(receiver);
				actionIntent.setPackage(context.getPackageName());

				// A missing or non-Integer "code" makes this cast throw; the catch returns 2 and
				// nothing is broadcast.
				requestCode = (int) readJsonValue("code", taskString);

				actionIntent.putExtra("request_code", requestCode);

				data = (String) readJsonValue("data", taskString);

				if(data!=null)
					actionIntent.putExtra("payload", data);

				context.sendBroadcast(actionIntent);

				ConnectLog.log("BD_TASK", "sendBroadcast(..) tag = " + tag);

				return 0;
			}
			catch(Exception e)
			{
				return 2;
			}
		}

		// Without an application context nothing is sent, yet 0 is returned.
		return 0;
	}

	@Override
	public void onInitializeTasks()
	{
		super.onInitializeTasks();
	}

	/**
	 * Parses the whole string again on every call; malformed JSON or a missing key yields null.
	 */
	private Object readJsonValue(String key, String data)
	{
		Object result = null;

		try
		{
			JSONObject json = new JSONObject(data);

			result = json.opt(key);
		}
		catch (JSONException e)
		{
			result = null;
		}

		return result;
	}
}
