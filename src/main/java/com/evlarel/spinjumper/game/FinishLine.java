/*
 * Shows a full-width tiled finish line once the player stands on the last circle of the run,
 * placed 600 units above that circle's origin. Level reads its visibility and position to detect
 * when the player crosses it. init needs the level's atlas, so it must run after the atlas is
 * loaded.
 */
package com.evlarel.spinjumper.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;

public class FinishLine {
	private TiledDrawable line;
	private Vector2 position = new Vector2();
	private Vector2 size = new Vector2();
	private boolean visible = false;
	private Game game;
	private Level level;

	public FinishLine(Game game, Level level) {
		this.game = game;
		this.level = level;
	}

	public void init() {
		Skin skin = new Skin(this.level.getTextureAtlas());
		this.line = skin.getTiledDrawable("finish");
	}

	public void update(float dt) {
		this.visible = false;

		// Visible only on the last circle: with a circle count of 10, index 9 gives 9 + 1 >= 10.
		if(this.level.getActiveCircle() != null && this.level.getActiveCircle().getCircleIndex() + 1 >= this.level.getCircleCount()) {
			this.visible = true;
			float y = this.level.getActiveCircle().getOrigin().y + 600f;

			this.position.set(0, y);
			this.size.set(Configuration.GAME_WIDTH, this.line.getRegion().getRegionHeight());
		}
	}

	public void reset() {

	}

	public void draw() {
		if(this.visible) {
			this.line.draw(this.game.getSpriteBatch(), this.position.x, this.position.y, this.size.x, this.size.y);
		}
	}

	public boolean isVisible() {
		return this.visible;
	}

	public Vector2 getPosition() {
		return this.position;
	}
}
