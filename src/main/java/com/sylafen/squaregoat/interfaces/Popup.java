/*
 * Builds a dialog as a scene2d Table with a nine-patch background: an empty top cell kept for the
 * cart, a wrapped centred text 560 wide, and a nested table of buttons. Callers fill it with the
 * setType methods and setCartButton, add it to a stage, then call show(), which sizes and centres
 * it. Every button goes through GoatActor with a ListenerTrigger, and closing means removing it
 * from the stage, done before the listener runs.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.Iap;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;

/**
 * A dialog: a text over a row of buttons, with an optional cart button in its top-right corner.
 * Its owner adds it to the stage and calls show(); a button set to close removes it.
 */
public class Popup extends Table {

    /**
     * The hints one purchase of the "hints" item gives.
     */
    private static final int HINTS_BOUGHT = 10;

    /**
     * The UI atlases, looked up once and shared by the background, the buttons and the cart.
     */
    private final Array<TextureAtlas> atlasesUI;

    /**
     * One label style shared by the text and every button label.
     */
    private final Label.LabelStyle style;

    private final Label mainText;

    /**
     * A right-aligned cell in the first row, empty until setCartButton puts the cart image in it.
     */
    private final Cell<?> cartCell;

    /**
     * Buttons are added side by side, in the order they are set.
     */
    private final Table buttons = new Table();

    public interface PopupButtonListener {
        void clicked();
    }

    public interface PopupVideoAdListener {
        void clicked();
    }

    public Popup(SquareGoat game, String text) {
        atlasesUI = HD.getTextureAtlas(game, "data/ui/UI.txt");
        style = new Label.LabelStyle(FontHelper.getInstance(game).font26, Color.valueOf("342109"));
        setBackground(new NinePatchDrawable(new NinePatch(HD.getSpriteFromAtlases(atlasesUI, "popup"), HD.num(32), HD.num(32), HD.num(32), HD.num(32))));
        pad(HD.num(20));

        cartCell = add().right();
        row();
        mainText = new Label(text, style);
        mainText.setWrap(true);
        mainText.setAlignment(Align.center);
        add(mainText).width(HD.num(560)).padBottom(HD.num(30)).row();
        add(buttons);
    }

    /**
     * Adds a button to the row.
     *
     * @param close True to close the popup on click, before the listener runs.
     */
    public void setTypeOneButton(String text, final boolean close, final PopupButtonListener listener) {
        Table button = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
            @Override
            public void fire() {
                // Removing first means the listener runs with the popup already off the stage.
                if (close) {
                    remove();
                }
                listener.clicked();
            }
        });
        button.setBackground(new NinePatchDrawable(new NinePatch(HD.getSpriteFromAtlases(atlasesUI, "popup_button"), HD.num(16), HD.num(16),
                HD.num(16), HD.num(16))));
        button.add(new Label(text, style)).pad(HD.num(10), HD.num(30), HD.num(10), HD.num(30));
        buttons.add(button).pad(HD.num(10));
    }

    public void setTypeTwoButtons(String text1, boolean closeOnClick1, PopupButtonListener listener1, String text2, boolean closeOnClick2,
            PopupButtonListener listener2) {
        // The two buttons come out in argument order, the first on the left.
        setTypeOneButton(text1, closeOnClick1, listener1);
        setTypeOneButton(text2, closeOnClick2, listener2);
    }

    /**
     * The cart button closes the popup and calls the listener (to buy more).
     */
    public void setCartButton(final PopupButtonListener listener) {
        cartCell.setActor(GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "cart"), true, true, new GoatActor.ListenerTrigger() {
            @Override
            public void fire() {
                remove();
                listener.clicked();
            }
        }));
    }

    /**
     * Buy hints in the store, watch a video ad for one hint, or close. When hints were bought or
     * earned the popup closes and buyListener runs; when no video is to be had it closes and
     * videoListener runs.
     */
    public void setTypeBuyHints(final PopupButtonListener buyListener, PopupButtonListener closeListener, final PopupVideoAdListener videoListener) {
        // Buying keeps the popup open while the store answers later. If bought is false nothing
        // happens, so the player can try again or close.
        setTypeOneButton(LanguagesManager.getInstance().getString("hint_buy"), false, new PopupButtonListener() {
            @Override
            public void clicked() {
                SquareGoat.getPlatformResolver().inappBuy("hints", new Iap.onFinishedInappPurchase() {
                    @Override
                    public void completed(boolean bought) {
                        if (bought) {
                            // One purchase adds HINTS_BOUGHT, ten hints, before buyListener runs.
                            PrefsHelper.addHints(HINTS_BOUGHT);
                            remove();
                            buyListener.clicked();
                        }
                    }
                });
            }
        });
        // This button also stays open on click; the video callbacks decide whether to close.
        setTypeOneButton(LanguagesManager.getInstance().getString("hint_video"), false, new PopupButtonListener() {
            @Override
            public void clicked() {
                SquareGoat.getPlatformResolver().adVideoShow(new AdsHelper.onFinishedShowVideo() {
                    @Override
                    public void completed() {
                        // A watched video gives a single hint, then ends the same way as a
                        // purchase.
                        PrefsHelper.addHints(1);
                        remove();
                        buyListener.clicked();
                    }

                    @Override
                    public void notAvailable() {
                        remove();
                        videoListener.clicked();
                    }
                });
            }
        });
        // Close is the only button here that removes the popup on click by itself.
        setTypeOneButton(LanguagesManager.getInstance().getString("close"), true, closeListener);
    }

    /**
     * A font already scaled 1.5 with scale 0.8 gives 1.2.
     */
    public void scaleFontMainText(float scale) {
        // Relative to the font's own scale, which Label.setFontScale would replace.
        mainText.setFontScale(style.font.getData().scaleX * scale);
    }

    /**
     * Centres the popup on its stage and fades it in.
     */
    public void show() {
        // pack() sizes the table to its content first, so the centring uses the real size. The
        // popup must already be on a stage, since getStage() is used.
        pack();
        setPosition((getStage().getWidth() - getWidth()) / 2, (getStage().getHeight() - getHeight()) / 2);
        // Alpha starts at 0 and rises to full over 0.3 s.
        getColor().a = 0;
        addAction(Actions.fadeIn(0.3f));
    }
}
