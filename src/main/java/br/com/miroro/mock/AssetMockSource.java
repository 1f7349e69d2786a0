/*
 * Supplies the EventBus and AssetManager that BaseMockSource needs to read mock files from assets.
 */
package br.com.miroro.mock;

import android.content.res.AssetManager;

import org.greenrobot.eventbus.EventBus;

public class AssetMockSource extends BaseMockSource{
	public AssetMockSource(final EventBus eventBus, final AssetManager assets) {
		super.eventBus = eventBus;
		super.assets = assets;
	}
}
