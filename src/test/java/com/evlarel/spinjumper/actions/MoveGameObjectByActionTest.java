/*
 * Checks that a MoveGameObjectByAction, when reset and added again, moves a test Thing by its full
 * amount each time it runs, easing along the way and ending at the target.
 */
package com.evlarel.spinjumper.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Interpolation;
import com.evlarel.spinjumper.game.GameObjectTest.Thing;

import org.junit.Test;

public class MoveGameObjectByActionTest {
	@Test
	public void aScrollMovesByTheWholeAmountOverItsDurationEachTimeItRuns() {
		Thing thing = new Thing();
		MoveGameObjectByAction scroll = new MoveGameObjectByAction(thing);
		for (int run = 1; run <= 2; run++) {
			// As BackgroundElement.scrollDown sets it up.
			scroll.setDuration(1f);
			scroll.setAmount(0, -300);
			scroll.setInterpolation(Interpolation.circleOut);
			scroll.restart();
			thing.addAction(scroll);

			// On run 2 the Thing starts at -300, so halfway it should be near -300 - 300 ×
			// circleOut(0.5), which is about -560.
			thing.update(0.5f);
			assertEquals(-300 * (run - 1) - 300 * Interpolation.circleOut.apply(0.5f), thing.origin.y, 1e-3f);
			// Six more 0.1 s steps bring the elapsed time to 1.1 s, past the 1 s duration, so the
			// action finishes and is removed from the Thing.
			for (int i = 0; i < 6; i++)
				thing.update(0.1f);
			assertEquals(-300 * run, thing.origin.y, 1e-3f);
			assertEquals(0, thing.origin.x, 0f);
			assertTrue(thing.actions().isEmpty());
		}
	}
}
