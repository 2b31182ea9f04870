package com.evlarel.spinjumper.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Loads a ShaderProgram from the pair "<name>.vert" and "<name>.frag", where name is the asset's
 * file name: "shaders/circle" reads shaders/circle.vert and shaders/circle.frag.
 */
public class ShaderAssetLoader extends AsynchronousAssetLoader<ShaderProgram, AssetLoaderParameters<ShaderProgram>> {
	private String vertexShader;
	private String fragmentShader;

	public ShaderAssetLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
		return null;
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
		// Only the sources are read here, off the render thread. Compiling needs the GL context.
		vertexShader = resolve(fileName + ".vert").readString();
		fragmentShader = resolve(fileName + ".frag").readString();
	}

	@Override
	public ShaderProgram loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
		ShaderProgram shaderProgram = new ShaderProgram(vertexShader, fragmentShader);
		if (!shaderProgram.isCompiled())
			throw new GdxRuntimeException("Couldn't compile shader " + fileName + ": " + shaderProgram.getLog());
		return shaderProgram;
	}
}
