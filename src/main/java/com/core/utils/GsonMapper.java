package com.core.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the request tasks. Configured like DefaultAgentTask's mGson (plain
 * new Gson()), so both paths write and read the same JSON.
 */
public class GsonMapper {

	private static volatile GsonMapper sInstance;

	private final Gson mGson = new Gson();

	private GsonMapper() {
	}

	public static GsonMapper getInstance() {
		if (sInstance == null) {
			synchronized (GsonMapper.class) {
				if (sInstance == null) {
					sInstance = new GsonMapper();
				}
			}
		}
		return sInstance;
	}

	public String toJson(Object src) {
		return mGson.toJson(src);
	}

	public <T> T fromJson(String json, Class<T> clazz) {
		return mGson.fromJson(json, clazz);
	}

	public Gson getGson() {
		return mGson;
	}
}
