package br.com.miroro.util;

import java.util.HashMap;

public class AppConfig {
	public static FeatureFlags instance = null;

	public static void setLogTag(String logTag) {
	}

	public static boolean isDebugMode() {
		return false;
	}

	public static HashMap<String, Object> createParamMap() {
		return new HashMap<>();
	}

	public static String getApiUrlV1() {
		// With the miroro.api.url system property set, the same path on that server.
		if (br.com.miroro.di2.NetworkModule.localUrl("") != null) {
			return br.com.miroro.di2.NetworkModule.localUrl("api/mobile/v1");
		}
		return "https://api-ws.store.example/api/mobile/v1";
	}

	public static String getApiUrlV2() {
		// With the miroro.api.url system property set, the same path on that server.
		if (br.com.miroro.di2.NetworkModule.localUrl("") != null) {
			return br.com.miroro.di2.NetworkModule.localUrl("api/mobile/v2");
		}
		return "https://api-ws.store.example/api/mobile/v2";
	}

	/**
	 * Created on the first call and reused afterwards. The public field lets other code replace or
	 * reset the instance.
	 */
	public static FeatureFlags getSessionInstance() {
		if (instance == null) {
			instance = new FeatureFlags();
		}
		return instance;
	}
}
