/*
 * Plays a screen change as a list of effects. Effect 0 runs over the current screen; when it
 * finishes, that screen is released and, if asked, unloaded. Effect 1 waits until the asset
 * manager reports everything loaded, then initialises the next screen and starts its enter
 * animation. Past the last effect, the next screen is handed to the screen manager and rendered
 * directly.
 */
package com.evlarel.spinjumper.screens.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;

import java.util.ArrayList;

public  class TransitionScreen implements UpdateableScreen
{
	public static final String TAG = TransitionScreen.class.getName();

	
	protected TransitionableScreen current;
	protected TransitionableScreen next;
	protected ShapeRenderer shapeRenderer;
	protected Sprite background;
	protected NinePatch loadingBar;
	protected ArrayList<TransitionEffect> transitionEffects;
	protected int currentTransitionEffect;
	protected boolean unloadPrevious;
	protected OrthographicCamera camera;
	protected  Color color;
	protected  Color fadeColor;
	protected float barWidth = 550f;
	protected float barYPos = 134f;
	protected boolean showBar = true;
	protected int framesToSkip = 0;
	private Game game;
	
	
	public TransitionScreen(Game game){
		super();
		this.game = game;
		this.shapeRenderer = new ShapeRenderer();

		camera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
		camera.position.set(Configuration.GAME_WIDTH / 2f, Configuration.GAME_HEIGHT / 2f, 0);
		camera.update();
		shapeRenderer.setProjectionMatrix(camera.projection);

		color = new Color( 162f / 256f, 206f / 256f, 94f / 256f, 1f);
		fadeColor = new Color(1f, 1f, 1f, 1f);
	}


	public void init(TransitionableScreen current, 
					 TransitionableScreen next, 
					 ArrayList<TransitionEffect> transitionEffects, boolean unloadPrevious){

		this.current = current;
		this.next = next;
		this.transitionEffects = transitionEffects;
		this.unloadPrevious = unloadPrevious;

		this.currentTransitionEffect = 0;
		if(current != null) {
			current.showLeaveAnimation();
		}
		// Expects at least one effect. Effect 0 starts at once, while an enter effect at index 1
		// waits for render to start it.
		transitionEffects.get(0).setAnimationStarted(true);
		
	}

	protected void setBackground(){
		TextureAtlas squareDrawAtlas = game.getAssetManager().get("splashScreenAtlas.atlas",TextureAtlas.class);
		this.background = squareDrawAtlas.createSprite("loadingBarNoBg");
		
	}



	protected void drawScreen(){
		if (showBar) {
			//draw loading bar
			drawBar();

			// Leave effects fade the bar and background in with alpha t, and enter effects fade
			// them out with 1 - t. Once an effect is finished, the alpha keeps its last value.
			if (!transitionEffects.get(currentTransitionEffect).isEnterEffect()
					&& !transitionEffects.get(currentTransitionEffect).isFinished()) {
				fadeColor.a = transitionEffects.get(currentTransitionEffect).getT();
			} else if (!transitionEffects.get(currentTransitionEffect).isFinished()) {
				fadeColor.a = 1f - transitionEffects.get(currentTransitionEffect).getT();
			}

			background.setColor(fadeColor);
			game.getSpriteBatch().begin();
			background.draw(game.getSpriteBatch());
			game.getSpriteBatch().end();
		}
	}


	protected void drawBar(){
		float progress = game.getAssetManager().getProgress();
		// The bar grows with loading progress and is centred on the full bar width. At progress
		// 0.5 it is 275 wide and starts at (GAME_WIDTH - 550) / 2.
		float progressBarWidth = progress * barWidth;
		float progressBarX = (Configuration.GAME_WIDTH -  barWidth)/2f;
		loadingBar.setColor(fadeColor);
		game.getSpriteBatch().begin();
		loadingBar.draw(game.getSpriteBatch(), progressBarX, barYPos, progressBarWidth, loadingBar.getTotalHeight());
		game.getSpriteBatch().end();
	}


	public void setShowBar(boolean show)
	{
		this.showBar = show;
		// Recolours every effect, so fades go through the dark tint while the bar is shown and
		// through black without it.
		for(TransitionEffect transitionEffect : transitionEffects)
		{
			if(show){
				transitionEffect.setColor(55f / 256f, 48f / 256f, 68f / 256f);
			}
			else{
				transitionEffect.setColor(0, 0, 0);
			}
		}
	}

	@Override
	public void show(){}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Past the last effect, each frame hands next to the screen manager again and renders it.
		if (currentTransitionEffect >= transitionEffects.size())
		{
			// finished with transitions for this change screen
			game.getScreenManager().setNextScreenToShow(next);
			next.render(delta);
			return;
		}

		// AssetManager.update() comes first, so loading advances every frame, even while effect 0
		// plays. The block runs once, because it sets effect 1's started flag.
		if (game.getAssetManager().update() && currentTransitionEffect == 1 && !transitionEffects.get(1).isAnimationStarted())
		{
			// assets are loaded: show the next screen and start the enter effect, skipping 2 frames first
			framesToSkip = 2;
			next.showFromTransition();
			next.showEnterAnimation();
			transitionEffects.get(1).setAnimationStarted(true);
		}

		// A zero delta for the two frames after the next screen is initialised keeps effect 1 at t
		// = 0 during those frames.
		if (framesToSkip > 0)
		{
			// hold the transition still while frames are skipped
			framesToSkip--;
			delta = 0;
		}

		// update current transition
		transitionEffects.get(currentTransitionEffect).update(delta);

		// make the transition
		transitionEffects.get(currentTransitionEffect).render(current, next, delta);

		game.getSpriteBatch().setProjectionMatrix(camera.combined);

		Gdx.gl.glEnable(GL20.GL_BLEND);	

		// Finishing effect 0 releases the current screen and drops the reference. Every finish
		// advances the index, and the next frame picks up the following effect.
		if (transitionEffects.get(currentTransitionEffect).isFinished())
		{
						
			if(currentTransitionEffect == 0){
				// release current screen

				if(current != null) {
					current.release();
					// unload current if requested
					if (unloadPrevious) {
						current.unload();
					}
					current = null;
				}
			}
			// next transition
			currentTransitionEffect++;
		}
	}

	@Override
	public void resize(int width, int height){}

	@Override
	public void pause(){}

	@Override
	public void resume(){}

	@Override
	public void hide(){}

	@Override
	public void dispose(){}

	@Override
	public void update()
	{

	}

}
