/*
 * Turns incoming push broadcasts into order notifications with a sound. onReceive reads the
 * payload bytes of action 10001 and parses them as a Push. It drops any push whose timestamp is
 * 300 or more seconds behind the clock, and maps its code to a branch number passed to both
 * showNotification and playSound. showNotification fills a custom layout, builds a PendingIntent
 * to one of three order-detail screens and posts it under a fixed id, while playSound plays a
 * packaged raw sound. The static payloadData buffer and the lazily made mBuilder are state shared
 * across calls.
 */
package com.selveno.fastdoor.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Push;
import com.selveno.fastdoor.module.order.act.ActOrderDetail;
import com.selveno.fastdoor.module.order.act.ActOrderDetailB;
import com.selveno.fastdoor.module.order.act.ActOrderDetailNew;
import com.core.log.Logger;
import com.core.utils.GsonMapper;

import java.lang.reflect.Field;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Static, so one buffer is shared by every receiver instance. onReceive appends one payload
	 * and a newline, parses the whole buffer and then empties it, so between broadcasts it is
	 * expected to be empty.
	 */
	public static StringBuilder payloadData = new StringBuilder();
	/**
	 * Fetched again from the system service at the start of every showNotification call.
	 */
	public NotificationManager mNotificationManager;
	/**
	 * Null until the first showNotification call, when initBuilder creates it.
	 */
	NotificationCompat.Builder mBuilder;



	/**
	 * Only action 10001 is handled. Every other value, including the 0 that getInt returns when
	 * the key is absent, falls to default and does nothing.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.e( "onReceive() action=" + bundle.getInt("action"));
		Logger.e("******************************************************************************");
		switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");				
				Logger.e( "messageid" + messageid + "taskid" + taskid + "payload" + String.valueOf(payload));
				// A null payload skips parsing, the notification and the buffer reset.
				if (payload != null) {
					// Decoded with the platform default charset.
					String data = new String(payload);

					payloadData.append(data);
					payloadData.append("\n");

					// The buffer, not just data, is parsed, so any text left in it from an earlier
					// broadcast would be parsed together with this one. The trailing newline is
					// only whitespace to Gson.
					Push push=GsonMapper.getInstance().fromJson(payloadData.toString(),Push.class);
					long ctime=System.currentTimeMillis();
					Logger.i(ctime+"毫秒"+ctime/1000+"秒");
					if(push!=null){
						Logger.e("---"+(ctime/1000-push.getTimestamp()));
						// Both sides are in seconds, since the push timestamp is compared against
						// ctime/1000. Example: ctime 1,700,000,100,000 ms gives 1,700,000,100 s. A
						// timestamp of 1,700,000,000 differs by 100, which is under 300, so it is
						// shown, while 1,699,999,700 differs by 400 and is dropped without a log
						// of the reason. A timestamp ahead of the clock gives a negative
						// difference and always passes.
						if (ctime/1000-push.getTimestamp()<300){
							// Code to branch: P001 gives 1, P002 and P008 share 2, and P003 to
							// P005 give 3 to 5. P009 gives notification 9 but sound 1. Any other
							// code shows and plays nothing.
							if ("P001".equals(push.getCode())){
								showNotification(context,1,push);
								playSound(context, 1);
							}else if ("P002".equals(push.getCode())||"P008".equals(push.getCode())){
								showNotification(context,2,push);
								playSound(context, 2);
							}else if ("P003".equals(push.getCode())){
								showNotification(context,3,push);
								playSound(context, 3);
							}else if ("P004".equals(push.getCode())){
								showNotification(context,4,push);
								playSound(context, 4);
							}else if ("P005".equals(push.getCode())){
								showNotification(context,5,push);
								playSound(context, 5);
							}else if ("P009".equals(push.getCode())){
								showNotification(context,9,push);
								playSound(context, 1);
							}
						}
					}

					Logger.i(payloadData.toString());

					if(payloadData!=null){
						// Emptied after every parsed payload, whether or not a notification was
						// shown, so the next broadcast starts from an empty buffer.
						payloadData.delete(0,payloadData.length());
					}

					
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Flags 1 to 5 each pick a packaged sound. Any other flag leaves uri empty.
	 */
	public void playSound(Context context, int flag) {
		Logger.e("playSound********************" + flag);
		String uri = "";
		switch (flag) {
			case 1:
				uri= "android.resource://" + context.getPackageName() + "/" + R.raw.paidan;
				break;
			case 2:
				uri= "android.resource://" + context.getPackageName() + "/" + R.raw.neworder;
				Logger.e( "uri*************"+uri);
				break;
			case 3:
				uri= "android.resource://" + context.getPackageName() + "/" + R.raw.cancel;
				break;
			case 4:
				uri= "android.resource://" + context.getPackageName() + "/" + R.raw.qiangdan;
				break;
			case 5:
				uri= "android.resource://" + context.getPackageName() + "/" + R.raw.cuidan;
				break;
		}

		Uri soundUri = Uri.parse(uri);
		Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
		// getRingtone returns null when the sound can't be opened
		if (ringtone != null) ringtone.play();
	}

	/**
	 * Each branch fills the same custom layout with a title and push.getBody(), sets the shared
	 * builder, attaches a PendingIntent to an order screen and posts under id 100. Every new
	 * notification therefore replaces the one before instead of stacking. A code outside 1, 2, 3,
	 * 4, 5 and 9 posts nothing.
	 */
	public void showNotification(Context context,int code,Push push){//code 1派单，2新订单，3取消，4抢单，5催单，9新派单
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Must run before any mBuilder call below, since mBuilder is null until it does.
		initBuilder(context);

		if (1==code){
			RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.view_custom);
			view_custom.setImageViewResource(R.id.custom_icon, R.drawable.icon);
			view_custom.setTextViewText(R.id.tv_custom_title, "派单通知");
			view_custom.setTextViewText(R.id.tv_custom_content, push.getBody());
			mBuilder.setAutoCancel(true).setContent(view_custom).setSmallIcon(R.drawable.icon);

			// Branch 1 opens ActOrderDetail in a new task with type p.
			Intent resultIntent = new Intent(context, ActOrderDetail.class);
			resultIntent.putExtra("orderid", push.getOrder_id());
			resultIntent.putExtra("ship_id", push.getShip_id());
			resultIntent.putExtra("type", "p");
			resultIntent.putExtra("push", "push");
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With request code 0 and FLAG_UPDATE_CURRENT, the pending intent for a given activity
			// class is reused and its extras are overwritten by the latest push.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			Notification notification = mBuilder.build();
			// Before Lollipop the status-bar icon is R.drawable.icon. From Lollipop on it is
			// R.drawable.newicon, and the accent color is written into Notification's color field
			// by reflection. If that field can't be found or set, the stack trace is printed and
			// the notification is still posted without the color.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				notification.icon = R.drawable.icon;
			} else {
				try {
					notification.icon = R.drawable.newicon;
					Field field = notification.getClass().getDeclaredField("color");
					field.setAccessible(true);
					field.set(notification, context.getResources().getColor(R.color.qf_6dc918));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			// The custom view is put on the built Notification directly, as well as on the
			// builder.
			notification.contentView = view_custom;
			mNotificationManager.notify(100, notification);
		}else if (2==code){
			RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.view_custom);
			view_custom.setImageViewResource(R.id.custom_icon, R.drawable.icon);
			view_custom.setTextViewText(R.id.tv_custom_title, "新订单通知");
			view_custom.setTextViewText(R.id.tv_custom_content, push.getBody());
			
			mBuilder.setAutoCancel(true).setContent(view_custom).setSmallIcon(R.drawable.icon);

			Intent resultIntent ;
			// Type 0 opens ActOrderDetail by orderid and ship_id. Any other type opens
			// ActOrderDetailNew by the order set id, passed under setid.
			if (push.getType() ==0){
				 resultIntent = new Intent(context, ActOrderDetail.class);
				resultIntent.putExtra("orderid", push.getOrder_id());
				resultIntent.putExtra("ship_id", push.getShip_id());
				resultIntent.putExtra("type", "g");
				resultIntent.putExtra("push", "push");
			}else {
				 resultIntent = new Intent(context, ActOrderDetailNew.class);
				resultIntent.putExtra("setid", push.getOrder_set_id());
				resultIntent.putExtra("type", "g");
				resultIntent.putExtra("push", "push");
			}

			// Unlike branches 1 and 9, branches 2 through 5 set only FLAG_ACTIVITY_SINGLE_TOP.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			Notification notification = mBuilder.build();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				notification.icon = R.drawable.icon;
			} else {
				try {
					notification.icon = R.drawable.newicon;
					Field field = notification.getClass().getDeclaredField("color");
					field.setAccessible(true);
					field.set(notification, context.getResources().getColor(R.color.qf_6dc918));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			notification.contentView = view_custom;
			mNotificationManager.notify(100, notification);
		}else if (3==code){
			RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.view_custom);
			view_custom.setImageViewResource(R.id.custom_icon, R.drawable.icon);
			view_custom.setTextViewText(R.id.tv_custom_title, "订单取消");
			view_custom.setTextViewText(R.id.tv_custom_content, push.getBody());

			mBuilder.setAutoCancel(true).setContent(view_custom).setSmallIcon(R.drawable.icon);

			Intent resultIntent = new Intent(context, ActOrderDetail.class);
			resultIntent.putExtra("orderid", push.getOrder_id());
			resultIntent.putExtra("ship_id", push.getShip_id());
			// Branch 3 sends type cancle to ActOrderDetail.
			resultIntent.putExtra("type", "cancle");
			resultIntent.putExtra("push", "push");
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			Notification notification = mBuilder.build();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				notification.icon = R.drawable.icon;
			} else {
				try {
					notification.icon = R.drawable.newicon;
					Field field = notification.getClass().getDeclaredField("color");
					field.setAccessible(true);
					field.set(notification, context.getResources().getColor(R.color.qf_6dc918));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			notification.contentView = view_custom;
			mNotificationManager.notify(100, notification);
		}else if (4==code) {
			RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.view_custom);
			view_custom.setImageViewResource(R.id.custom_icon, R.drawable.icon);
			view_custom.setTextViewText(R.id.tv_custom_title, "抢单信息");
			view_custom.setTextViewText(R.id.tv_custom_content, push.getBody());

			mBuilder.setAutoCancel(true).setContent(view_custom).setSmallIcon(R.drawable.icon);

			// Branches 4 and 5 open ActOrderDetailB and pass no type extra.
			Intent resultIntent = new Intent(context, ActOrderDetailB.class);
			resultIntent.putExtra("orderid", push.getOrder_id());
			resultIntent.putExtra("ship_id", push.getShip_id());
			resultIntent.putExtra("push", "push");
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			Notification notification = mBuilder.build();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				notification.icon = R.drawable.icon;
			} else {
				try {
					notification.icon = R.drawable.newicon;
					Field field = notification.getClass().getDeclaredField("color");
					field.setAccessible(true);
					field.set(notification, context.getResources().getColor(R.color.qf_6dc918));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			notification.contentView = view_custom;
			mNotificationManager.notify(100, notification);
		}else if (5==code) {
			RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.view_custom);
			view_custom.setImageViewResource(R.id.custom_icon, R.drawable.icon);
			view_custom.setTextViewText(R.id.tv_custom_title, "催单信息");
			view_custom.setTextViewText(R.id.tv_custom_content, push.getBody());

			mBuilder.setAutoCancel(true).setContent(view_custom).setSmallIcon(R.drawable.icon);

			Intent resultIntent = new Intent(context, ActOrderDetailB.class);
			resultIntent.putExtra("orderid", push.getOrder_id());
			resultIntent.putExtra("ship_id", push.getShip_id());
			resultIntent.putExtra("push", "push");
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			Notification notification = mBuilder.build();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				notification.icon = R.drawable.icon;
			} else {
				try {
					notification.icon = R.drawable.newicon;
					Field field = notification.getClass().getDeclaredField("color");
					field.setAccessible(true);
					field.set(notification, context.getResources().getColor(R.color.qf_6dc918));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			notification.contentView = view_custom;
			mNotificationManager.notify(100, notification);
		}else if (9==code){
			RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.view_custom);
			view_custom.setImageViewResource(R.id.custom_icon, R.drawable.icon);
			view_custom.setTextViewText(R.id.tv_custom_title, "有新派单通知");
			view_custom.setTextViewText(R.id.tv_custom_content, push.getBody());

			mBuilder.setAutoCancel(true).setContent(view_custom).setSmallIcon(R.drawable.icon);

			Intent resultIntent = new Intent(context, ActOrderDetail.class);
			resultIntent.putExtra("orderid", push.getOrder_id());
			resultIntent.putExtra("ship_id", push.getShip_id());
			resultIntent.putExtra("type", "g");
			// Branch 9 uses branch 1's screen and new-task flag but sends type g and an extra pai.
			resultIntent.putExtra("pai", "pai");
			resultIntent.putExtra("push", "push");
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			Notification notification = mBuilder.build();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				notification.icon = R.drawable.icon;
			} else {
				try {
					notification.icon = R.drawable.newicon;
					Field field = notification.getClass().getDeclaredField("color");
					field.setAccessible(true);
					field.set(notification, context.getResources().getColor(R.color.qf_6dc918));
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			notification.contentView = view_custom;
			mNotificationManager.notify(100, notification);
		}

	}

	/**
	 * The builder is made once per receiver instance and reused by every branch. The setters in
	 * showNotification overwrite earlier values, while the settings here are never reapplied.
	 */
	private void initBuilder(Context context) {
		if(mBuilder == null){
			// DEFAULT_ALL asks for the default sound, vibration and lights on each post, in
			// addition to the raw sound that playSound plays.
			mBuilder=new NotificationCompat.Builder(context);
			mBuilder.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
					.setOngoing(false).setDefaults(Notification.DEFAULT_ALL);
		}
	}
}
