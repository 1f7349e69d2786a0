/*
 * Reads files from the AssetManager and posts their contents on the EventBus as a PendingResult
 * carrying the request type and 200, either as the raw UTF-8 string or parsed by Gson into a given
 * class. isMockEnabled returns false in every case, debug mode included.
 */
package br.com.miroro.mock;

import android.content.res.AssetManager;

import br.com.miroro.model.PendingResult;
import br.com.miroro.util.AppConfig;

import com.google.gson.Gson;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;

public class BaseMockSource implements MockSource {

	protected EventBus eventBus;
	AssetManager assets;

	@Override
	public boolean isMockEnabled() {
		if (AppConfig.isDebugMode()) {
			// mocks stay disabled, even in debug mode
		}
		return false;
	}

	@Override
	public void loadMockString(String filePath, int requestType) {
		try {
			InputStream is = assets.open(filePath);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "UTF-8");
			PendingResult result = new PendingResult(requestType, 200, null,
					json);
			eventBus.post(result);
		} catch (Exception e) {
			Timber.e("Error on recover mock String from file path");
		}
	}

	@Override
	public void loadMockJson(String filePath, int requestType, Class clazz) {
		Gson gson = new Gson();
		try {
			InputStream is = assets.open(filePath);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "UTF-8");
			PendingResult result = new PendingResult(requestType, 200, null,
					gson.fromJson(json, clazz));
			eventBus.post(result);
		} catch (Exception e) {
			Timber.e("Error on recover mock JSON from file path");
		}
	}
}
