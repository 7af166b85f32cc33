/*
 * Picks which Sprite of a fixed frame array to show for an elapsed time, following a libGDX
 * PlayMode, and reports when a non-looping or repeat-limited animation has ended. Each constructor
 * copies the frame references into its own array and sets the total duration to frame count times
 * frame duration. getKeyFrame and isAnimationFinished both turn the time into a step number by
 * dividing by frameDuration.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class AnimationSprite {

	public final float frameDuration;
	public final float animationDuration;

	final Sprite[] keyFrames;
	private PlayMode playMode = PlayMode.NORMAL;
	private int repeatTimes = -1;

	public AnimationSprite (float frameDuration, Array<? extends Sprite> keyFrames, PlayMode playType) {
		this.frameDuration = frameDuration;
		// A null frame list yields zero duration and an empty array, for which getKeyFrame returns
		// null.
		if (keyFrames != null){
			this.animationDuration = keyFrames.size * frameDuration;
			this.keyFrames = new Sprite[keyFrames.size];
		} else {
			this.animationDuration = 0;
			keyFrames = new Array<Sprite>();
			this.keyFrames = new Sprite[0];
		}

		for (int i = 0, n = keyFrames.size; i < n; i++) {
			this.keyFrames[i] = keyFrames.get(i);
		}
		this.playMode = playType;
	}

	public AnimationSprite (float frameDuration, Array<? extends Sprite> keyFrames, PlayMode playType, float rotate, float size) {
		this.frameDuration = frameDuration;
		this.animationDuration = keyFrames.size * frameDuration;

		this.keyFrames = new Sprite[keyFrames.size];
		for (int i = 0, n = keyFrames.size; i < n; i++) {
			this.keyFrames[i] = keyFrames.get(i);
			// Rotation and scale are applied to the passed Sprite objects themselves, so anything
			// else holding those sprites sees the change.
			this.keyFrames[i].rotate(rotate);
			this.keyFrames[i].scale(size);
		}
		this.playMode = playType;
	}
	
	public AnimationSprite (float frameDuration, Array<? extends Sprite> keyFrames, PlayMode playType, int repeat) {
		this.frameDuration = frameDuration;
		this.animationDuration = keyFrames.size * frameDuration;

		this.keyFrames = new Sprite[keyFrames.size];
		for (int i = 0, n = keyFrames.size; i < n; i++) {
			this.keyFrames[i] = keyFrames.get(i);
		}
		this.playMode = playType;
		// Any repeat count other than the default -1 lets isAnimationFinished report an end even
		// in looping modes; only LOOP multiplies the end point by this count.
		this.repeatTimes = repeat;
	}
	
	public Sprite getKeyFrame (float stateTime) {
		int frameNumber = getKeyFrameIndex(stateTime);

		return ((keyFrames.length == 0)?null:keyFrames[frameNumber]);
	}

	public int getKeyFrameIndex (float stateTime) {
		// With a single frame or none, every play mode shows frame 0.
		if (keyFrames.length <= 1) return 0;

		int frameNumber = (int)(stateTime / frameDuration);
		switch (playMode) {
		case NORMAL:
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
			break;
		case LOOP_RANDOM:
			frameNumber = MathUtils.random(keyFrames.length - 1);
			break;
		case LOOP:
			if(keyFrames.length == 0) {
				frameNumber = 0;
			}else {
				frameNumber = frameNumber % keyFrames.length;
			}
			break;
		case LOOP_PINGPONG:
			frameNumber = frameNumber % ((keyFrames.length * 2) - 2);
			// Ping-pong folds a cycle of 2n-2 steps back on itself: with 4 frames, steps 0 to 5
			// show frames 0, 1, 2, 3, 2, 1.
			if (frameNumber >= keyFrames.length) frameNumber = keyFrames.length - 2 - (frameNumber - keyFrames.length);
			break;
		case LOOP_REVERSED:
			frameNumber = frameNumber % keyFrames.length;
			// Counts down from the last frame: with 4 frames, step 5 becomes 1 after the modulo
			// and shows frame 2.
			frameNumber = keyFrames.length - frameNumber - 1;
			break;
		default:
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
			break;
		case REVERSED:
			// Plays once backwards and holds at frame 0 when the time runs past the start.
			frameNumber = Math.max(keyFrames.length - frameNumber - 1, 0);
			break;
		}

		return frameNumber;
	}

	public boolean isAnimationFinished (float stateTime) {
		if(playMode == PlayMode.NORMAL || playMode == PlayMode.REVERSED || repeatTimes != -1){
			if(playMode == PlayMode.LOOP && repeatTimes != -1){
				int frameNumber = (int)(stateTime / frameDuration);
				// For a LOOP with a repeat count, 4 frames repeated 3 times gives 4*3-1=11, so it
				// finishes once the frame number passes 11.
				if(keyFrames.length * repeatTimes - 1 < frameNumber)
					return true;
				else 
					return false;
			}else{
				int frameNumber = (int)(stateTime / frameDuration);
				// Ends once the step passes the last index: 4 frames of 0.1 seconds are finished
				// at 0.4 seconds, when the step is 4.
				if(keyFrames.length - 1 < frameNumber) 
					return true;
				else 
					return false;
			}
		}else{
			return false;
		}
	}
}
