/*
 * Runs one play session of circle jumping. It reads tuning values and circle definitions from
 * levels.conf at construction, queues and frees assets in load and unload, and builds the sprites,
 * three reusable circles and the player in init, which must follow a finished asset load. reset
 * puts the first two circles in place and derives the circle count, candidate definitions and
 * colors from the skill level. Each frame, update drives the play controller and, unless paused,
 * the circles, player and finish check, while activateCircle moves the circles up one slot
 * whenever the player lands on one.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.audio.SoundWrapper;
import com.evlarel.spinjumper.file.DataFile;
import com.evlarel.spinjumper.file.DataFileSection;
import com.evlarel.spinjumper.screens.GameScreen;
import com.evlarel.spinjumper.widgets.Overlays;

import java.util.ArrayList;
import java.util.List;

public class Level {
	private int id;
	private String TAG = Level.class.toString();
	private Game game;
	private GameScreen gameScreen;
	private PlayController playController;
	private TextureAtlas textureAtlas;
	private Sprite background;
	private List<Circle> circles = new ArrayList<Circle>();
	private Player player;
	private Circle activeCircle;
	private Circle previousCircle;
	private Circle nextCircle;
	private BackgroundLayer backgroundLayer;
	private Overlays overlays;
	private FinishLine finishLine;
	private SkillLevelsController skillLevelsController;
	private int achievedLevel;
	
	private SoundWrapper levelUpSound;
	private SoundWrapper levelUpSlideSound;
	
	/* Level configuration */
	private ArrayList<CircleDefinition> circleDefinitions = new ArrayList<CircleDefinition>();
	/**
	 * Index handed to the next circle that is set up. reset sets it to 2 because the first two
	 * definitions are placed directly, and it stops growing once it reaches circleCount.
	 */
	private int currentCircleIndex = 0;
	private int initialCircleCount;
	/**
	 * Skill levels per extra circle; reset divides by it, so it must be non-zero.
	 */
	private int circleCountIncreaseTrigger;
	private int maxCircleCount;
	/**
	 * Indices into circleDefinitions that may be drawn at random for new circles at the current
	 * skill level.
	 */
	private List<Integer> circleCandidatesIndices = new ArrayList<Integer>();
	private int circleCount;
	private float initialSpeedFactor;
	private float maxSpeedFactor;
	private float speedFactorIncrease;
	private boolean finished = false;
	private PowerUp powerUp;
	private float powerUpProbability;
	private int powerUpMinLevel;
	private ColorSchemeManager colorSchemeManager;
	private ColorScheme colorScheme;

	/**
	 * These defaults are set before loadLevel so they survive when the config omits the key; every
	 * other tuning value stays 0 if absent.
	 */
	public Level(Game game, GameScreen gameScreen, int id) {
		this.maxCircleCount = 9999;
		this.powerUpProbability = 0f;
		this.powerUpMinLevel = 0;
		this.game = game;
		this.gameScreen = gameScreen;
		this.id = id;

		this.playController = new PlayController(this.game, this);
		this.finishLine = new FinishLine(this.game, this);
		this.skillLevelsController = new SkillLevelsController(this.game, this.playController, this);
		this.colorSchemeManager = new ColorSchemeManager();

		this.loadLevel("levels.conf");
	}

	/**
	 * Only queues the assets. init reads pack.atlas and the two level-up sounds from the asset
	 * manager, so the load has to complete first.
	 */
	public void load() {
		this.game.getAssetManager().load("pack.atlas", TextureAtlas.class);
		this.game.getFontManager().getFont("standardLarge").load(this.game);
		this.game.getFontManager().getFont("littleWhite").load(this.game);
		this.game.getFontManager().getFont("bigWhite").load(this.game);
		this.game.getFontManager().getFont("bigScore").load(this.game);
		this.game.getFontManager().getFont("standardLargeScore").load(this.game);
		this.game.getFontManager().getFont("standardSmall").load(this.game);
		this.game.getAssetManager().load("sound/impactWall.wav", Sound.class);
		this.game.getAssetManager().load("sound/timeout.wav", Sound.class);
		this.game.getAssetManager().load("sound/jump.wav", Sound.class);
		this.game.getAssetManager().load("sound/land.wav", Sound.class);
		this.game.getAssetManager().load("sound/levelUp.wav", Sound.class);
		this.game.getAssetManager().load("sound/levelUpSlide.wav", Sound.class);
		this.game.getAssetManager().load("sound/firework.wav", Sound.class);
		this.game.getAssetManager().load("shaders/circle", ShaderProgram.class);
	}

	/**
	 * Releases the same fonts and assets that load queued.
	 */
	public void unload() {
		this.game.getFontManager().getFont("standardLarge").unload(this.game);
		this.game.getFontManager().getFont("littleWhite").unload(this.game);
		this.game.getFontManager().getFont("bigWhite").unload(this.game);
		this.game.getFontManager().getFont("bigScore").unload(this.game);
		this.game.getFontManager().getFont("standardLargeScore").unload(this.game);
		this.game.getFontManager().getFont("standardSmall").unload(this.game);
		this.game.getAssetManager().unload("pack.atlas");
		this.game.unloadAsset("sound/impactWall.wav");
		this.game.unloadAsset("sound/timeout.wav");
		this.game.unloadAsset("sound/jump.wav");
		this.game.unloadAsset("sound/land.wav");
		this.game.unloadAsset("sound/levelUp.wav");
		this.game.unloadAsset("sound/levelUpSlide.wav");
		this.game.unloadAsset("sound/firework.wav");
		this.game.unloadAsset("shaders/circle");
	}

	/**
	 * Only the first Level section is read. Integer and Float items are cast directly, so an item
	 * of another type throws ClassCastException. Circle sections keep file order, and reset uses
	 * definitions 0 and 1 for the opening circles, so at least two are required.
	 */
	private void loadLevel(String levelPackFile) {
		DataFile file = new DataFile(levelPackFile);

		List<DataFileSection> sections = file.GetSectionsByType("Level");
		DataFileSection levelSection = sections.get(0);
		DataFileSection configSection = levelSection.GetSectionByType("Configuration");
		List<DataFileSection> circleSections = levelSection.GetSectionsByType("Circle");

		if(configSection.GetDataItemByName("initialCircleCount") != null) {
			this.initialCircleCount = (Integer) configSection.GetDataItemByName("initialCircleCount").getData();
		}

		if(configSection.GetDataItemByName("circleCountIncreaseTrigger") != null) {
			this.circleCountIncreaseTrigger = (Integer) configSection.GetDataItemByName("circleCountIncreaseTrigger").getData();
		}

		if(configSection.GetDataItemByName("maxCircleCount") != null) {
			this.maxCircleCount = (Integer) configSection.GetDataItemByName("maxCircleCount").getData();
		}

		if(configSection.GetDataItemByName("initialSpeedFactor") != null) {
			this.initialSpeedFactor = ((Float) configSection.GetDataItemByName("initialSpeedFactor").getData()).floatValue();
		}

		if(configSection.GetDataItemByName("speedFactorIncrease") != null) {
			this.speedFactorIncrease = ((Float) configSection.GetDataItemByName("speedFactorIncrease").getData()).floatValue();
		}

		if(configSection.GetDataItemByName("maxSpeedFactor") != null) {
			this.maxSpeedFactor = ((Float) configSection.GetDataItemByName("maxSpeedFactor").getData()).floatValue();
		}

		if(configSection.GetDataItemByName("powerUpProbability") != null) {
			this.powerUpProbability = ((Float) configSection.GetDataItemByName("powerUpProbability").getData()).floatValue();
		}

		if(configSection.GetDataItemByName("powerUpMinLevel") != null) {
			this.powerUpMinLevel = ((Integer) configSection.GetDataItemByName("powerUpMinLevel").getData()).intValue();
		}

		for(int circleIndex = 0; circleIndex < circleSections.size(); circleIndex++ ) {
			this.circleDefinitions.add(new CircleDefinition(circleSections.get(circleIndex)));
		}
	}

	public void init() {
		this.textureAtlas = this.game.getAssetManager().get("pack.atlas", TextureAtlas.class);
		this.overlays = new Overlays(this.game, this, this.gameScreen);
		this.background = this.textureAtlas.createSprite("bgBlack");
		this.background.setSize(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
		// Both terms are the game width, so the offset comes to 0 and the background starts at the
		// left edge.
		this.background.setPosition(-(Configuration.GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f, 0);
		this.finishLine.init();

		this.backgroundLayer = new BackgroundLayer(this.game, this);
		this.powerUp = new PowerUp(this.game, this);
		
		// Cleared first so that calling init again leaves exactly three circles rather than adding
		// more.
		this.circles.clear();
		
		// Only three circles exist; activateCircle recycles them in a ring instead of creating new
		// ones.
		Circle circle = new Circle(this.game, this);
		this.circles.add(circle);
		circle = new Circle(this.game, this);
		this.circles.add(circle);
		circle = new Circle(this.game, this);
		this.circles.add(circle);
		
		this.player = new Player(this.game, this);
		this.playController.init();
		this.levelUpSound = new SoundWrapper(this.game.getAssetManager().get("sound/levelUp.wav", Sound.class));
		this.levelUpSlideSound = new SoundWrapper(this.game.getAssetManager().get("sound/levelUpSlide.wav", Sound.class));
		// Runs last because reset uses the player, overlays, background layer and power-up built
		// above.
		this.reset();
	}

	public int getId() {
		return this.id;
	}

	public void reset() {
		// The slots passed here match those activateCircle passes to moveOriginTo: the active
		// circle moves to POSITION_BOTTOM and a new circle moves from POSITION_ABOVE to POSITION_TOP.
		this.circles.get(0).setOrigin(Circle.POSITION_BOTTOM);
		this.circles.get(1).setOrigin(Circle.POSITION_TOP);
		this.circles.get(2).setOrigin(Circle.POSITION_ABOVE);
		// A null active circle makes the next activateCircle count as the very first one, which
		// prepares no new circle.
		this.activeCircle = null;
		this.previousCircle = null;
		this.nextCircle = null;
		this.finishLine.reset();
		this.powerUp.reset();
		this.achievedLevel = 0;

		for(int circleIndex = 0; circleIndex < this.circles.size(); circleIndex++) {
			this.circles.get(circleIndex).reset();
		}

		// The first two definitions always open the run; the third circle gets its definition only
		// when activateCircle recycles it.
		this.circles.get(0).setup(this.circleDefinitions.get(0), 0);
		this.circles.get(1).setup(this.circleDefinitions.get(1), 1);
		this.currentCircleIndex = 2;

		// Uses integer division: an initial count of 5, skill level 7 and trigger 3 give 5 + 7 / 3
		// = 7 circles, capped at maxCircleCount.
		this.circleCount = Math.min(this.maxCircleCount, this.initialCircleCount + this.game.getGameState().getSkillLevelsManager().getSkillLevel() / this.circleCountIncreaseTrigger);

		this.resetCircleCandidates();
		this.skillLevelsController.reset();
		this.resetColors();
		this.finished = false;
		this.player.reset();
	}

	/**
	 * A definition qualifies when its minLevel is positive and at most the skill level, and its
	 * maxLevel is at least the skill level or 0 (no upper bound). With skill level 5, a min of 3
	 * and max of 0 qualifies, while a min of 6 does not; a definition with minLevel 0 never
	 * qualifies. An empty result makes the random pick in activateCircle throw.
	 */
	private void resetCircleCandidates() {
		this.circleCandidatesIndices.clear();
		for(int circleIndex = 0; circleIndex < this.circleDefinitions.size(); circleIndex++) {
			if(
				(this.circleDefinitions.get(circleIndex).getMinLevel() > 0 && this.circleDefinitions.get(circleIndex).getMinLevel() <= this.game.getGameState().getSkillLevelsManager().getSkillLevel()) 
				&&
				(this.circleDefinitions.get(circleIndex).getMaxLevel() >= this.game.getGameState().getSkillLevelsManager().getSkillLevel() || this.circleDefinitions.get(circleIndex).getMaxLevel() == 0)
			)
			{
				this.circleCandidatesIndices.add(circleIndex);
			}
		}
	}

	private void resetColors() {
		// The scheme cycles with the skill level and is pushed to every drawn part, so it changes
		// only on reset.
		this.colorScheme = this.colorSchemeManager.getColorSchemeForLevel(this.game.getGameState().getSkillLevelsManager().getSkillLevel());
		this.background.setColor(this.colorScheme.getBackground());

		this.player.setColor(this.colorScheme);

		for(int circleIndex = 0; circleIndex < this.circles.size(); circleIndex++) {
			this.circles.get(circleIndex).setColors(this.colorScheme);
		}

		this.overlays.setColors(this.colorScheme);
		this.backgroundLayer.setColors(this.colorScheme);
	}

	public ColorScheme getColorScheme() {
		return this.colorScheme;
	}

	public void update(float dt) {
		this.playController.update(dt);
		this.overlays.update(dt);

		// Paused play freezes the background, circles, player and scoring; the play controller,
		// overlays, finish line and power-up still update.
		if(!this.playController.isPaused()) {
			this.backgroundLayer.update(dt);

			for(int circleIndex = 0; circleIndex < this.circles.size(); circleIndex++) {
				this.circles.get(circleIndex).update(dt);
			}

			this.player.update(dt);

			/* Check finish line */
			if(!this.finished && this.finishLine.isVisible() && !this.getPlayController().isGameOver() && this.player.getCenterPosition().y >= this.finishLine.getPosition().y) {
				this.skillLevelsController.incrementScore(1, false);
				this.finished = true;
				this.shakeAndFlash(30, 1.0f);
				this.game.getGameAnalytics().sendNewProgressionEventComplete("game", this.playController.getScore());
				this.game.getGoogleAnalytics().sendEvent("level_up");
			}

			this.skillLevelsController.update(dt);
		}

		// The finish line updates after the crossing check, so that check sees the visibility
		// computed in the previous frame.
		if(this.finishLine != null) {
			this.finishLine.update(dt);
		}

		this.powerUp.update(dt);
	}

	/**
	 * Drawn back to front, so the player and overlays appear over the circles and the power-up.
	 */
	public void draw() {
		this.background.draw(this.game.getSpriteBatch());
		this.backgroundLayer.draw();

		if(this.finishLine != null) {
			this.finishLine.draw();
		}

		for(int circleIndex = 0; circleIndex < this.circles.size(); circleIndex++) {
			this.circles.get(circleIndex).draw();
		}

		this.powerUp.draw();

		this.player.draw();
		this.overlays.draw();
	}

	/**
	 * Called when the player lands on circle. The old active circle slides below and becomes the
	 * previous one, and circle becomes active. The slot after it in the ring is recycled as the
	 * next circle unless the run has used up its circles.
	 */
	public void activateCircle(Circle circle, float moveUpSpeed) {
		boolean isVeryFirstCircle = true;

		if(this.activeCircle != null) {
			this.activeCircle.moveOriginTo(Circle.POSITION_BELOW);
			isVeryFirstCircle = false;
			this.previousCircle = this.activeCircle;
		}

		Circle newCircle = null;
		// The new circle is the list entry after circle, wrapping around: if circle is entry 2,
		// entry 0 is recycled.
		for(int circleIndex = 0; circleIndex < this.circles.size(); circleIndex++) {
			if(this.circles.get(circleIndex) == circle) {
				this.activeCircle = this.circles.get(circleIndex);

				if(circleIndex < this.circles.size() - 1) {
					newCircle = this.circles.get(circleIndex + 1);
				}
				else {
					newCircle = this.circles.get(0);
				}
			}
		}

		// Landing on the opening circle (index 0) scores nothing; each later circle adds one
		// point.
		if(this.activeCircle.getCircleIndex() > 0) {
			this.skillLevelsController.incrementScore(1, false);
		}

		this.activeCircle.activate(moveUpSpeed);

		// During boost the active circle leaves straight downward instead of settling at the
		// bottom slot.
		if(this.playController.isBoostActive()) {
			this.activeCircle.moveOriginTo(Circle.POSITION_BELOW);
		}
		else {
			this.activeCircle.moveOriginTo(Circle.POSITION_BOTTOM);
		}

		/* Prepare new circle */
		if(!isVeryFirstCircle) {
			newCircle.reset();

			// With a circleCount of 7, circles 0 to 6 are created, and the landing after that
			// leaves nextCircle null.
			if(this.currentCircleIndex >= this.circleCount) {
				this.nextCircle = null;
			}
			else {
				int circleCandidateIndex = this.game.getRandom().nextInt(this.circleCandidatesIndices.size());
				newCircle.setup(this.circleDefinitions.get(this.circleCandidatesIndices.get(circleCandidateIndex)), this.currentCircleIndex);
				this.currentCircleIndex++;

				// Spawned above the screen and slid down to the top slot, or straight to the
				// bottom slot during boost.
				newCircle.setOrigin(Circle.POSITION_ABOVE);
				if(this.playController.isBoostActive()) {
					newCircle.moveOriginTo(Circle.POSITION_BOTTOM);
				}
				else {
					newCircle.moveOriginTo(Circle.POSITION_TOP);
				}
				this.nextCircle = newCircle;
				// Called after nextCircle is set, so the power-up receives the new circle.
				this.mayAddPowerUp();
			}			
		}

		for(int circleIndex = 0; circleIndex < this.circles.size(); circleIndex++) {
			this.circles.get(circleIndex).update(0);
		}

		this.backgroundLayer.scrollDown();

		if(this.playController.isBoostActive()) {
			this.player.moveOriginToCenter();
		}
		
		// Notified last, after the circles, background and player have moved.
		this.playController.activatedCircle();
	}

	/**
	 * Needs the skill level to reach powerUpMinLevel and no active boost. Only then is a random
	 * float drawn, so a probability of 0.25 shows a power-up on about a quarter of eligible new
	 * circles.
	 */
	private void mayAddPowerUp() {
		if(this.game.getGameState().getSkillLevelsManager().getSkillLevel() >= this.powerUpMinLevel && !this.getPlayController().isBoostActive() && this.game.getRandom().nextFloat() < this.powerUpProbability) {
			this.powerUp.show(this.getActiveCircle(), this.getNextCircle());
		}
	}

	public Circle getActiveCircle() {
		return this.activeCircle;
	}

	public Circle getFirstCircle() {
		return this.circles.get(0);
	}

	public Circle getPreviousCircle() {
		return this.previousCircle;
	}

	public Circle getNextCircle() {
		return this.nextCircle;
	}

	public TextureAtlas getTextureAtlas() {
		return this.textureAtlas;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Circle> getCircles() {
		return this.circles;
	}

	public PlayController getPlayController() {
		return this.playController;
	}

	public Player getPlayer() {
		return this.player;
	}

	public int getAchievedLevel() {
		return this.achievedLevel;
	}

	public Overlays getOverlays() {
		return this.overlays;
	}

	public void shakeAndFlash(float intensity, float duration) {
		this.gameScreen.showFlash();
		this.gameScreen.getScreenShaker().shake(intensity, duration);
	}

	public void shake(float intensity, float duration) {
		this.gameScreen.getScreenShaker().shake(intensity, duration);
	}

	public SkillLevelsController getSkillLevelsController() {
		return this.skillLevelsController;
	}
	
	public void playLevelUpSound() {
		this.game.getSoundManager().playSound(this.levelUpSound);
	}
	
	public void playLevelUpSlideSound() {
		this.game.getSoundManager().playSound(this.levelUpSlideSound);
	}

	public int getCircleCount() {
		return this.circleCount;
	}

	public int getCurrentCircleIndex() {
		return this.currentCircleIndex;
	}

	/**
	 * For example, an initial factor of 1.0, an increase of 0.1 and skill level 4 give 1.4, capped
	 * at maxSpeedFactor; if that key was absent, the cap is 0.
	 */
	public float getSpeedFactor() {
		return Math.min(this.maxSpeedFactor, this.initialSpeedFactor + this.speedFactorIncrease * this.game.getGameState().getSkillLevelsManager().getSkillLevel());
	}

	public boolean isFinished() {
		return this.finished;
	}

	/**
	 * The null checks let this run before init has built the overlays and background.
	 */
	public void resize() {
		if(this.overlays != null) {
			this.overlays.resize();
		}

		if(this.background != null) {
			this.background.setSize(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
			this.background.setPosition(-(Configuration.GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f, 0);
		}

		for(int circleIndex = 0; circleIndex < this.circles.size(); circleIndex++) {
			this.circles.get(circleIndex).resize();
		}
	}
}
