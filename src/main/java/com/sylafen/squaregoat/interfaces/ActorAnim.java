/*
 * Plays an AnimationSprite as a scene2d actor. Time accumulates in act, which picks the matching
 * frame sprite, and draw paints that sprite at the actor's position. Pausing stops the clock, so
 * the current frame stays on screen until run is called.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sylafen.squaregoat.util.AnimationSprite;

public class ActorAnim extends Actor {
    Sprite reg;
    AnimationSprite animation;
    float stateTime;
    boolean pause = false;

    public ActorAnim(AnimationSprite animation) {
        this.animation =  animation;
        // Starting on the time-zero frame gives draw and the size getters a sprite before the
        // first act.
        this.reg = animation.getKeyFrame(0);
    }

    public void draw (Batch batch , float parentAlpha){
        if (reg != null) {
            reg.setPosition(getX(), getY());
            reg.draw(batch);
        }
    }

    public void act(float delta){
        if(!pause) {
            stateTime += delta; // Accumulate elapsed animation time
            reg = animation.getKeyFrame(stateTime);
        }
    }

    public void pause(){
        pause = true;
    }

    public void run(){
        pause = false;
    }

    public boolean isPaused(){
        return pause;
    }

    public int getFrameNumber(){
        return animation.getKeyFrameIndex(stateTime);
    }

    public void setLastFrame(){
        // Jumps the clock to the end, but reg changes only on the next unpaused act.
        stateTime = animation.animationDuration;
    }

    /**
     * Size follows the current frame rather than the actor's stored size, and is 0 while no frame
     * is set.
     */
    public float getWidth() { return reg == null ? 0 : reg.getWidth(); }

    public float getHeight() { return reg == null ? 0 : reg.getHeight(); }

    public boolean isAnimationFinished (){
        return animation.isAnimationFinished(stateTime);
    }
}
