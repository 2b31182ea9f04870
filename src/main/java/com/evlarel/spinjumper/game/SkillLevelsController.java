/*
 * Counts score toward the current level's circle count and, once it is reached, runs a timed
 * level-up sequence. incrementScore raises the target; when it reaches level.getCircleCount(),
 * levelUp tells the skill levels manager and starts a 3.5 second countdown. update then runs the
 * countdown each frame, shows an ad and resets the play controller when it ends. Score that
 * arrives during the countdown is buffered and credited afterwards if the game is not over.
 */
package com.evlarel.spinjumper.game;

import com.evlarel.spinjumper.Game;

public class SkillLevelsController {

	private long currentScore = 0;
	private long currentTarget = 0;
	private long currentScoreBuffer = 0;
	private boolean levelingUp = false;
	private boolean visuallyLeveledUp = false;

	private float currentSpeedFactor = 1.0f;

	private final float slowDownTime = 0.0f;
	private final float slowTargetSpeed = 0.0f;
	private final float switchLevelTime = 3.0f;
	private final float speedUpTime = 0.5f;
	private boolean doSlowDown = false;

	private float levelingUpTimer = 0.0f;

	private Game game;
	private Level level;
	private PlayController playController;
	
	public SkillLevelsController(Game game, PlayController playController, Level level) {
		this.game = game;
		this.level = level;
		this.playController = playController;
		
		reset();
	}
	
	public void update(float deltaTime) {

		if (levelingUp == true) {
			levelingUpTimer -= deltaTime;

			// The timer starts at slowDownTime + speedUpTime + switchLevelTime, which is 0 + 0.5 +
			// 3.0 = 3.5. From 3.5 down to 0.5 the level-up shows visually, and from 0.5 down to 0
			// the speed ramp runs.
			if (levelingUpTimer > switchLevelTime + speedUpTime) {
				if (doSlowDown == true) {
					currentSpeedFactor = 1.0f
							- (slowDownTime - (levelingUpTimer - speedUpTime - switchLevelTime))
									* (1.0f - slowTargetSpeed) / slowDownTime;
				}

			} else if (levelingUpTimer > speedUpTime) {
				visuallyLeveledUp = true;
			} else if (levelingUpTimer > 0.0f) {
				if (doSlowDown == true) {
					// The factor ramps linearly from slowTargetSpeed up to 1. With a target of 0,
					// a timer of 0.25 gives (0.5 - 0.25) * 1 / 0.5 = 0.5.
					currentSpeedFactor = (speedUpTime - levelingUpTimer) * (1.0f - slowTargetSpeed) / speedUpTime
							+ slowTargetSpeed;
				}
			} else {
				resetLevelingUp();

				game.getAdsManager().showAd(false, false);
				
				// Reset level
				playController.reset(true);
			}
		} else {
			if (currentScoreBuffer > 0 && playController.isGameOver() == false) {
				incrementScore((int) currentScoreBuffer, false);
				currentScoreBuffer = 0;
			}
		}
	}

	public void incrementScore(int scoreAmount, boolean addToBuffer) {

		if (game.getGameState().getSkillLevelsManager().isEnabled() == true) {

			if (levelingUp == false) {
				currentTarget += scoreAmount;
				currentScore = currentTarget;

				checkRequired();
			} else {
				// While levelling up, score is held back so it counts toward the next level
				// instead of adding to the finished one.
				currentScoreBuffer += scoreAmount;
			}
		} else if (levelingUp == true) {
			currentScoreBuffer += scoreAmount;
		}
	}

	public void reset() {

		resetLevelingUp();

		currentScoreBuffer = 0;
	}

	private void resetLevelingUp() {
		currentScore = 0;
		currentTarget = 0;
		currentSpeedFactor = 1.0f;
		levelingUp = false;
		visuallyLeveledUp = false;
		levelingUpTimer = 0.0f;
	}
	
	private void checkRequired() {
		if (currentTarget >= level.getCircleCount()) {
			levelUp();
		}
	}

	private void levelUp() {

		game.getGameState().getSkillLevelsManager().levelUp();

		levelingUp = true;
		visuallyLeveledUp = false;
		levelingUpTimer = slowDownTime + speedUpTime + switchLevelTime;
	}

	public long getCurrentScore() {
		return currentScore;
	}
	
	public float getSpeedFactor() {
		return currentSpeedFactor;
	}
	
	public boolean isLevelingUp() {
		return levelingUp;
	}
	
	public boolean isVisuallyLeveledUp() {
		return visuallyLeveledUp;
	}
}
