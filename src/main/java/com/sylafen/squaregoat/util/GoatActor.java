/*
 * Turns an image or a table into a button by attaching one ClickListener to it. On a press the
 * actor shrinks to 90% around its centre, on release it returns to full size, and on a completed
 * click the click sound plays and the caller's trigger runs.
 */
package com.sylafen.squaregoat.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Builds the buttons: actors whose click fires a trigger.
 */
public class GoatActor {

	public interface ListenerTrigger {
		void fire();
	}

	/**
	 * @param animate True to shrink the button while it is pressed.
	 * @param sound True to play the click sound on a click.
	 */
	public static Image createImage(Sprite sprite, boolean animate, boolean sound, ListenerTrigger trigger) {
		Image image = new Image(sprite);
		addClick(image, animate, sound, trigger);
		return image;
	}

	/**
	 * A table the whole area of which is the button; its children are added by the caller.
	 */
	public static Table createTable(boolean animate, boolean sound, ListenerTrigger trigger) {
		Table table = new Table();
		// Scaling a table needs transform.
		table.setTransform(true);
		table.setTouchable(Touchable.enabled);
		addClick(table, animate, sound, trigger);
		return table;
	}

	private static void addClick(final Actor actor, final boolean animate, final boolean sound, final ListenerTrigger trigger) {
		actor.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (animate) {
					// The origin is set at press time, so the shrink is centred on the actor's
					// current size even if it was resized after the button was built.
					actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
					actor.setScale(0.9f);
				}
				// Calling super keeps ClickListener's press tracking. Without it, clicked would
				// never fire, because clicked needs a handled touch down followed by a touch up
				// over the actor.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (animate) {
					// The scale is restored on every touch up, including one dragged off the
					// actor, so a press that does not become a click still leaves the button at
					// full size.
					actor.setScale(1);
				}
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (sound) {
					SoundHelper.playSound(SoundHelper.soundClick);
				}
				// The sound plays before the trigger runs, and both happen once per completed
				// click.
				trigger.fire();
			}
		});
	}
}
