/*
 * Shows a centred splash image on a white background, then hands over to the game screen. After
 * init, render lets ten frames pass before it starts counting time. Once more than two seconds
 * have built up, it asks the screen manager to show a GameScreen. resize stores the size and
 * recomputes the sprite's scale and position.
 */
package com.evlarel.spinjumper.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.screens.transition.TransitionableScreen;

public class SplashScreen extends TransitionableScreen
{
	private final float SPLASH_VISIBLE_TIME = 2.0f;
	private final float SPLASH_VISIBLE_TIME_MAX = 7.0f;
	private final float GAME_SERVICES_DELAY = 1.0f;

	private int waitFrames = 10;  // frames to wait before counting the seconds
	private int mWidth, mHeight;
	private float mSplashWidth, mSplashHeight;
	private float mScaleFactor;
	private Sprite mSplashSprite = null;
	private boolean mMainStarted = false;
	private float mSplashVisibleTime = 0.0f;

	private SpriteBatch mSpriteBatch;

	boolean startFromGCMNotification = false;
	private boolean gsConnectionStarted = false;


	public SplashScreen(Game game)
	{
		super(game);
	}

	@Override
	public void load()
	{
		// Only queues the texture. init() fetches it from the asset manager, so loading must
		// finish before the screen is initialised.
		game.getAssetManager().load("splash.png", Texture.class);
	}

	@Override
	public void unload()
	{
		super.unload();
		game.unloadAsset("splash.png");
	}

	@Override
	protected void init()
	{
		super.init();
		this.mSpriteBatch = new SpriteBatch();
		mSplashSprite = new Sprite(game.getAssetManager().get("splash.png", Texture.class));
		mSplashWidth = mSplashSprite.getWidth();
		mSplashHeight = mSplashSprite.getHeight();
		mSplashSprite.setOrigin(0,0);
		computeSplashPosition();

		waitFrames = 10;    // we wait 10 frames

	}

    public void setStartFromGCMNotification() {
        startFromGCMNotification = true;
    }

    @Override
	public void render(float delta)
	{
		super.render(delta);

		// The deltas of the first ten frames after init are not added to the visible time.
		if( --waitFrames <= 0 ) {
            mSplashVisibleTime += delta;
        }

        if (mSplashVisibleTime > SPLASH_VISIBLE_TIME && !mMainStarted)
		{
			// The flag is set before showScreen because later frames still draw the splash, and
			// the flag stops them from starting a second GameScreen.
			mMainStarted = true;
			game.getScreenManager().showScreen(new GameScreen(game), false);
		}

        Gdx.gl.glClearColor( 1, 1, 1, 1);
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );

		mSpriteBatch.begin();
		mSplashSprite.draw(mSpriteBatch);
		mSpriteBatch.end();


	}

	private void computeSplashPosition()
	{
		if (mSplashSprite != null)
		{
			// The image is scaled down to fit the width but never scaled up: a 720-pixel-wide
			// image on a 480-pixel screen gets 0.667. It is then centred on both axes, which gives
			// a negative y when the scaled image is taller than the screen.
			this.mScaleFactor = Math.min(1, (float)this.mWidth / mSplashWidth);
			this.mSplashSprite.setScale(mScaleFactor);
			this.mSplashSprite.setPosition((this.mWidth - this.mSplashWidth * this.mScaleFactor) * 0.5f,
				(this.mHeight - this.mSplashHeight * this.mScaleFactor) * 0.5f);
		}
	}

	@Override
	public void resize(int aWidth, int aHeight)
	{
		mWidth = aWidth;
		mHeight = aHeight;
		Configuration.resize(aWidth, aHeight);
		computeSplashPosition();
	}


	@Override
	public void dispose()
	{
		if (mSpriteBatch != null) mSpriteBatch.dispose();
	}


	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void update()
	{

	}

	@Override
	public String getName()
	{
		return "splash";
	}

}
