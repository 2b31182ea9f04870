/*
 * Checks that GameObject.update steps each action added with addAction and drops those that have
 * finished. Thing keeps its origin and scale in public fields, so the effect of a scale sequence
 * and a move running side by side can be read after each step.
 */
package com.evlarel.spinjumper.game;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.evlarel.spinjumper.actions.MoveGameObjectToAction;
import com.evlarel.spinjumper.actions.ScaleGameObjectAction;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class GameObjectTest {
	/** A GameObject with an origin and a scale, like Circle and BackgroundElement. */
	public static class Thing extends GameObject {
		public final Vector2 origin = new Vector2();
		public float scale = 1f;
		public List<Action> actions() { return actions; }
		@Override public Vector2 getOrigin() { return origin; }
		@Override public void setOrigin(float x, float y) { origin.set(x, y); }
		@Override public void moveBy(float x, float y) { origin.add(x, y); }
		/**
		 * Rotation and alpha are ignored; none of the actions here use them.
		 */
		@Override public void rotate(float degrees) { }
		@Override public float getAlpha() { return 1f; }
		@Override public void setAlpha(float alpha) { }
		@Override public float getScale() { return scale; }
		@Override public void setScale(float scale) { this.scale = scale; }
	}

	@Test
	public void updateStepsTheActionsDropsFinishedOnesAndRunsABeatSequenceThrough() {
		Thing thing = new Thing();
		// Circle's beat: scale up, then back down, in a sequence holding a placeholder actor.
		ScaleGameObjectAction up = new ScaleGameObjectAction(thing);
		up.setDuration(0.05f);
		up.setTargetValue(1.2f);
		ScaleGameObjectAction down = new ScaleGameObjectAction(thing);
		down.setDuration(0.05f);
		down.setTargetValue(1.0f);
		SequenceAction beat = new SequenceAction(up, down);
		// libGDX's SequenceAction ends after its first child when its actor is null, so without
		// this actor the down step would never run.
		beat.setActor(new Actor());
		MoveGameObjectToAction move = new MoveGameObjectToAction(thing);
		move.setDuration(1f);
		move.setTargetPosition(100, 0);
		thing.addAction(move);
		thing.addAction(beat);

		thing.update(0.03f);
		thing.update(0.03f);
		// Two steps make 0.06 s, past up's 0.05 s; the sequence starts down only on the next
		// update, and two more steps finish it.
		assertEquals(1.2f, thing.scale, 1e-5f);
		thing.update(0.03f);
		thing.update(0.03f);
		assertEquals(1.0f, thing.scale, 1e-5f);
		assertEquals(Arrays.asList(move), thing.actions());
		// Four steps of 0.03 s are 12% of the move's 1 s, so 12 of the 100 units with the default
		// linear progress.
		assertEquals(12f, thing.origin.x, 1e-3f);

		thing.update(1f);
		assertEquals(100f, thing.origin.x, 0f);
		assertEquals(0, thing.actions().size());
	}
}
