/*
 * Keeps, for each callback, the ids of the requests it started, so that requests can be cancelled
 * one by one, per callback, or all at once through the IHttpHandler. recordRequest adds ids and
 * removeCall drops one when a request ends. Once a callback has no ids left, its entry is deleted.
 * The cancel methods take ids from the map and pass them to the handler. Changes to the map and
 * its lists are made while holding the map's own monitor.
 */
package com.core.http_sina;

import android.content.Context;
import android.util.Log;

import com.core.download.IBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 用于记录网络请求并提供统一管理的类
 * 
 */
public class RecordRequest{

	/** 记录请求id用于请求取消的map <回调实例, 请求id数组> **/
	protected Map<IRequestCallback<IBaseModel>, List<Integer>> mRequestMap;

	protected IHttpHandler mHttpHandler;
	
	public RecordRequest(IHttpHandler httpHandler, Context context) {
		mHttpHandler = httpHandler;
		mRequestMap = new ConcurrentHashMap<IRequestCallback<IBaseModel>, List<Integer>>();
	}

	/**
	 * 记录请求id，及回调的实例
	 * 
	 * @param callback
	 * @param requestId
	 */
	protected final void recordRequest(
			IRequestCallback<IBaseModel> callback, int requestId) {
		// containsKey, get and put are separate calls, so the lock stops two calls for the same
		// callback from each creating its own list.
		synchronized (mRequestMap) {
			if (mRequestMap.containsKey(callback)) {
				mRequestMap.get(callback).add(requestId);
			} else {
				List<Integer> requestIds = new ArrayList<Integer>();
				requestIds.add(requestId);
				mRequestMap.put(callback, requestIds);
			}
		}
	}
	
	
	/**
	 * 在请求结束的时候删除请求id
	 * 
	 * @param callback
	 * @param requestId
	 */
	public final void removeCall(IRequestCallback<IBaseModel> callback, int requestId) {
		synchronized (mRequestMap) {
			if (null == callback){
				Log.d("RecordRequest", "callback is Null");
				return;
			}
			List<Integer> requests = mRequestMap.get(callback);
			if (requests == null || !requests.contains(requestId)){
				return;
			}
			// The position is looked up first because remove(requestId) with an int would remove
			// by index, not by value.
			int index = requests.indexOf(requestId);
			requests.remove(index);
			// For example, a callback holding [3] that finishes request 3 is left with an empty
			// list, so its entry is deleted.
			if (requests.size() == 0){
				mRequestMap.remove(callback);
			}
		}
	}
	
	/**
	 * 取消指定id的请求
	 * 
	 * @param requestId
	 */
	public void cancelRequest(int requestId) {
		mHttpHandler.cancelRequest(requestId);
	}
	
	/**
	 * 取消所有的请求 不用制空map
	 */
	public void cancelAllRequest() {

		synchronized (mRequestMap) {
			Set<IRequestCallback<IBaseModel>> callbacks = mRequestMap.keySet();
			for (IRequestCallback<IBaseModel> key : callbacks) {
				List<Integer> currRequests = mRequestMap.get(key);
				if (currRequests == null || currRequests.size() <= 0)
					continue;
				// The ids are copied before the list is cleared, so each callback keeps its entry,
				// now with an empty list.
				List<Integer> ids = new ArrayList<Integer>();
				for (Integer r : currRequests) {
					ids.add(r);
				}
				currRequests.clear();
				for (Integer id : ids) {
					mHttpHandler.cancelRequest(id);
				}

			}

		}
	}

	// 取消所有的请求
	public void destroyRequest() {
		// The handler's no-argument cancel runs first, and only then are the stored ids dropped.
		mHttpHandler.cancelRequest();
		// 制空所有记录的requestid
		synchronized (mRequestMap) {
			Set<IRequestCallback<IBaseModel>> callbacks = mRequestMap.keySet();
			for (IRequestCallback<IBaseModel> key : callbacks) {
				List<Integer> ids = mRequestMap.remove(key);
				ids.clear();
			}
			mRequestMap.clear();
		}

	}

	/**
	 * 取消指定的请求
	 * @param callback 请求和回调的
	 */
	public void cancelRequest(IRequestCallback<IBaseModel> callback) {

		List<Integer> ids = null;
		synchronized (mRequestMap) {
			Set<IRequestCallback<IBaseModel>> callbacks = mRequestMap.keySet();
			for (IRequestCallback<IBaseModel> key : callbacks) {
				// Keys are matched by reference (==), not by equals.
				if (key == callback) {
					ids = mRequestMap.remove(callback);

					break;
				}
			}

		}

		// The handler is called outside the lock, after the entry is gone, so a later removeCall
		// for these ids finds nothing.
		if (ids != null && ids.size() > 0) {

			for (Integer id : ids) {
				mHttpHandler.cancelRequest(id);
			}

			ids.clear();
		}

	}

	// 清空本地请求过的cookie
	public void cleanCookie() {
		if (mHttpHandler != null){
			mHttpHandler.cleanCookie();
		}
	}
}
