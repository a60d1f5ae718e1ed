/*
 * Keeps one lazily created instance whose AssetManager loads each asset on its first request and
 * blocks until it is ready. Texture regions are wrapped once per path and kept in their own map,
 * so every caller shares the same region object for a path.
 */
package com.obravex.io;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Shared assets, loaded from the internal files on first request; later requests get the same
 * object.
 */
public class Assets {

	private static Assets manager;

	private AssetManager assets = new AssetManager();
	private ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();

	public static Assets getManager() {
		if (manager == null) {
			manager = new Assets();
		}
		return manager;
	}

	private <T> T get(String path, Class<T> type) {
		if (!assets.isLoaded(path, type)) {
			assets.load(path, type);
		}
		// finishLoadingAsset blocks until this one asset is loaded, so even the first request
		// returns a usable object rather than a queued load.
		return assets.finishLoadingAsset(path);
	}

	public TextureRegion getTextureRegion(String path) {
		TextureRegion region = regions.get(path);
		if (region == null) {
			region = new TextureRegion(get(path, Texture.class));
			regions.put(path, region);
		}
		return region;
	}

	public BitmapFont getBitmapFont(String path) {
		return get(path, BitmapFont.class);
	}

	public Sound getSound(String path) {
		return get(path, Sound.class);
	}
}
