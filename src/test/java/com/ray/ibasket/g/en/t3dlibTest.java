/*
 * Checks t3dlib's BOB animation and cloning on plain objects, with nothing drawn: bob builds a
 * three-frame 8x8 BOB at (10, 20), and frames records curr_frame after each Animate_BOB call.
 */
package com.ray.ibasket.g.en;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class t3dlibTest {

	/** A BOB of three frames that moves on a frame at every Animate_BOB call. */
	private static BOB bob(int attr) {
		BOB bob = new BOB();
		t3dlib.Create_BOB(bob, 10, 20, 8, 8, 3, attr);
		// A marker object lets the clone test check that images are shared rather than copied.
		bob.images[0] = new Object();
		return bob;
	}

	private static int[] frames(BOB bob, int calls) {
		int[] frames = new int[calls];
		for (int i = 0; i < calls; i++) {
			t3dlib.Animate_BOB(bob);
			frames[i] = bob.curr_frame;
		}
		return frames;
	}

	@Test
	public void animationSequencesStopOrLoopAndMultiFrameBobsCycle() {
		BOB oneShot = bob(t3dlib.BOB_ATTR_MULTI_ANIM | t3dlib.BOB_ATTR_ANIM_ONE_SHOT);
		new t3dlib().Load_Animation_BOB(oneShot, 1, 3, new int[] {0, 2, 1});
		oneShot.curr_animation = 1;
		// The one-shot sequence 0, 2, 1 steps to 2, then 1, and holds on 1 once it is marked done.
		assertArrayEquals(new int[] {2, 1, 1, 1}, frames(oneShot, 4));
		assertEquals(t3dlib.BOB_STATE_ANIM_DONE, oneShot.anim_state);

		BOB looping = bob(t3dlib.BOB_ATTR_MULTI_ANIM);
		new t3dlib().Load_Animation_BOB(looping, 0, 3, new int[] {0, 2, 1});
		// Without ANIM_ONE_SHOT the same sequence wraps around, and a MULTI_FRAME BOB with no
		// sequence cycles frames 0 to 2.
		assertArrayEquals(new int[] {2, 1, 0, 2, 1, 0}, frames(looping, 6));
		assertEquals(0, looping.anim_state);

		assertArrayEquals(new int[] {1, 2, 0, 1}, frames(bob(t3dlib.BOB_ATTR_MULTI_FRAME), 4));
	}

	@Test
	public void aCloneCarriesSequencesStateAndSharedImages() {
		BOB source = bob(t3dlib.BOB_ATTR_MULTI_ANIM | t3dlib.BOB_ATTR_ANIM_ONE_SHOT);
		new t3dlib().Load_Animation_BOB(source, 2, 4, new int[] {0, 1, 2, 1});
		source.curr_animation = 2;
		frames(source, 5);
		BOB clone = new BOB();
		clone.animations[2] = new int[1];

		assertEquals(1, t3dlib.Clone_BOB(source, clone));
		// The slot the clone already had is filled with the sequence plus its -1 end marker; slots
		// the source never loaded stay null.
		assertArrayEquals(new int[] {0, 1, 2, 1, -1}, clone.animations[2]);
		assertEquals(null, clone.animations[0]);
		assertNotEquals(0, clone.attr & t3dlib.BOB_ATTR_CLONE);
		assertEquals(source.anim_state, clone.anim_state);
		assertEquals(source.anim_index, clone.anim_index);
		assertEquals(source.curr_frame, clone.curr_frame);
		assertSame(source.images[0], clone.images[0]);
		assertArrayEquals(frames(source, 2), frames(clone, 2));

		// Cloning onto itself, from null or to null returns 0.
		assertEquals(0, t3dlib.Clone_BOB(source, source));
		assertEquals(0, t3dlib.Clone_BOB(source, null));
		assertEquals(0, t3dlib.Clone_BOB(null, clone));
	}
}
