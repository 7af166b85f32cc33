/*
 * Builds the on-screen layer drawn over the game, in one of three layouts chosen by the interface
 * type passed to the constructor: 0 for the running game (pause and hint buttons, death counter,
 * level phrase, level or score text, countdown, fps), 1 for the pause menu (resume, replay,
 * worlds, sound) and 2 for game over (replay, worlds and artwork). Button and key callbacks move
 * the WorldDirector from screen.getDirector() between states such as running, pause,
 * pauseShowPopup and gameOver, and call back into MainGame to swap input, reset or leave the
 * level. The four popups are built on first use and kept in fields for later calls. The screen
 * calls the setInputProcessor methods to register this stage's actors with game.inputNoTouch for
 * controller navigation, and render() each frame. Most public setters touch fields created only in
 * layout 0, and the paused and game-over input setters use the layout 1 and 2 buttons, so each
 * must be called on the instance of the matching type.
 */
package com.sylafen.squaregoat.interfaces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.sylafen.squaregoat.MainGame;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.gameobject.ResizerStage;
import com.sylafen.squaregoat.gameobject.WorldDirector;
import com.sylafen.squaregoat.util.AdsHelper;
import com.sylafen.squaregoat.util.EventoAnalitycs;
import com.sylafen.squaregoat.util.FontHelper;
import com.sylafen.squaregoat.util.GameStatsHelper;
import com.sylafen.squaregoat.util.GoatActor;
import com.sylafen.squaregoat.util.HD;
import com.sylafen.squaregoat.util.LanguagesManager;
import com.sylafen.squaregoat.util.PrefsHelper;
import com.sylafen.squaregoat.util.SoundHelper;
import com.sylafen.squaregoat.util.Utilities;
import com.sylafen.squaregoat.util.controller.ControllerUtilities;

/**
 * Extends ResizerStage, which receives the virtual size and keepRatio; offSetXOuya and
 * offSetYOuya, used in nearly every position below, are inherited from it and push actors anchored
 * to the left, right or top border inward by that amount.
 */
public class GameInterface extends ResizerStage {

    /**
     * The game.
     */
    private SquareGoat game;

    /**
     * The main Game screen.
     */
    private MainGame screen;

    /**
     * Contains the type of game interface GAME, PAUSED, GAME OVER
     */
    private int interfaceType;

    /**
     * The input processor multiplexer to pass input information to each stage.
     */
    private InputMultiplexer multiplexer;


    /**
     * The virtual width of the stage.
     */
    private float stageVirtualWidth;

    /**
     * The virtual height of the stage.
     */
    private float stageVirtualHeight;


    /**
     * The pause button image.
     */
    private Image pause;

    /**
     * Built only in layout 0; setInputProcesorGame maps it to the PAUSE action key of
     * game.inputNoTouch, so in the pause and game-over layouts it stays null.
     */
    private InputListener pauseListener = null;
    /**
     * Built only in layout 0 and also added to the stage root, so it serves both touches on the
     * stage and the JUMP action key registered in setInputProcesorGame.
     */
    private InputListener jumpListener = null;

    // Button - Bulb --------------------
    /**
     * The table containing the button hint and the number of hints available.
     */
    private Table hint;

    /**
     * The sprite for the bulb.
     */
    private SpriteDrawable bombillaNormal;

    /**
     * The sprite for the bulb turned on.
     */
    private SpriteDrawable bombillaEncendida;

    /**
     * The image of the hint button.
     */
    private Image imgHint;

    /**
     * The number of hints available.
     */
    private Label lblHint;


    // Deaths Skull--------------------
    /**
     * The skull image.
     */
    private Image deathSkull;

    /**
     * The number of deaths.
     */
    private Label muertes;

    // Level Phrase ------------------------
    /**
     * The table containing the level intro phrase.
     */
    private Table levelPhraseTable;

    /**
     * The level intro phrase.
     */
    private Label levelPhrase;

    // Current Level ------------------------
    /**
     * The current level.
     */
    private Label currentLevel;

    // Current Score ------------------------
    /**
     * The current score.
     */
    private Label currentScore;

    /**
     * The padding for the stage.
     */
    private float stagePadding = 10;

    /**
     * The fps label to be drawn on screen.
     */
    private Label fps;

    // Countdown ---------------------
    /**
     * The first number of the countdown.
     */
    private Image countdown_1;

    /**
     * The second number of the countdown.
     */
    private Image countdown_2;

    /**
     * The third number of the countdown.
     */
    private Image countdown_3;

    // Game Over ---------------------
    /**
     * The replay button.
     */
    private Image replay;
    /**
     * The resume button.
     */
    private Image resume;
    /**
     * The main menu button.
     */
    private Image worlds;
    /**
     * The sound ON/OFF button.
     */
    private Image sound;

    // Bonus ----------------------------------------------------------------------
    private Label bonusLeft;
    /**
     * Second bonus slot, filled only while the first one is still showing; it is placed one
     * bonusLeft height lower so the two texts do not cover each other.
     */
    private Label bonusRight;
    private Label.LabelStyle styleLevelBonus;
    /**
     * Widest the level phrase table may be before setLevelPhrase scales it down; measured against
     * the unscaled table width.
     */
    private int maxLevelSize=HD.num(710);
    /**
     * True from the moment bonusLeft is shown until its one-second timer removes it; with
     * secondBonusRunning it tells showBonus which slot is free, and a bonus arriving while both
     * are true is dropped.
     */
    private boolean firstBonusRunning=false;
    private boolean secondBonusRunning=false;

    /**
     * Null until showPopupConfirmHint first runs, then reused; the same lazy pattern holds for the
     * three popups below.
     */
    private Popup popupConfirm;

    private Popup popupNoMoreVideos;

    private Popup popupBuyHints;

    private Popup popupBuyLifes;

    /**
     * Create a game interface using the actor related to the type we are going to build.
     *
     * @param virtualWidth The virtual width of the stage.
     * @param virtualHeight The virtual height of the stage.
     * @param keepRatio True if we want to keep the original screen ratio.
     * @param screen The screen used for this interface.
     * @param interfazTipe The type of interface we are using.
     * @param game The game we are working with.
     */
    public GameInterface(float virtualWidth, float virtualHeight, boolean keepRatio, MainGame screen, int interfazTipe,
            SquareGoat game, boolean themeIsIlluminated) {
        // The base stage is sized first, so the getWidth and getHeight read further down return
        // the virtual size that all layout uses.
        super(virtualWidth, virtualHeight, keepRatio);

        this.game = game;
        this.screen=screen;
        // Stored, but the switch below branches on the parameter interfazTipe, which has the same
        // value.
        this.interfaceType=interfazTipe;

        // Create the input multiplexer for this stage
        multiplexer = Utilities.addInputMultiplexer(game, this, null, true);

        // Every sprite is looked up by name in these atlas sets; only the game-over artwork comes
        // from UI3, the rest from UI.
        Array<TextureAtlas> atlasesUI = HD.getTextureAtlas(game, "data/ui/UI.txt");
        Array<TextureAtlas> atlasesUI3 = HD.getTextureAtlas(game, "data/ui/UI3.txt");

        BitmapFont deathsFont = FontHelper.getInstance(game).fontNumbers46;
        BitmapFont scoreFontNumber = FontHelper.getInstance(game).fontOut46;
        // A new BitmapFontData parsed from the same font file gives progressFont its own data
        // object, so the scale set on it leaves the shared fontNumbers46 untouched; it ends at 0.8
        // of that font's scale, e.g. a scale of 1.0 becomes 0.8.
        BitmapFont.BitmapFontData progressFontData = new BitmapFont.BitmapFontData(deathsFont.getData().getFontFile(), false);
        BitmapFont progressFont = new BitmapFont(progressFontData, deathsFont.getRegion(), deathsFont.usesIntegerPositions());
        progressFont.getData().setScale(deathsFont.getData().scaleX * 0.8f);
        // scoreFont gets the same treatment at the same scale as fontOut46, so it owns its data
        // while looking identical.
        BitmapFont.BitmapFontData scoreFontData = new BitmapFont.BitmapFontData(scoreFontNumber.getData().getFontFile(), false);
        BitmapFont scoreFont = new BitmapFont(scoreFontData, scoreFontNumber.getRegion(), scoreFontNumber.usesIntegerPositions());
        scoreFont.getData().setScale(scoreFontNumber.getData().scaleX);
        // font26 is used directly, not copied, by the level phrase style and the fps style.
        BitmapFont levelPhraseFont = FontHelper.getInstance(game).font26;

        Label.LabelStyle styleDeaths = new Label.LabelStyle();
        styleDeaths.font = deathsFont;
        // The illuminated theme turns the deaths and level-progress text white; score and bonus
        // text are white in either theme.
        styleDeaths.fontColor = themeIsIlluminated ? Color.WHITE : Color.BLACK;

        Label.LabelStyle styleLevelProgress = new Label.LabelStyle();
        styleLevelProgress.font = progressFont;
        styleLevelProgress.fontColor = themeIsIlluminated ? Color.WHITE : Color.BLACK;

        Label.LabelStyle styleLevelScore = new Label.LabelStyle();
        styleLevelScore.font = scoreFont;
        styleLevelScore.fontColor = Color.WHITE;

        // Kept in a field because showBonus builds new labels with it long after the constructor
        // has returned.
        styleLevelBonus = new Label.LabelStyle(scoreFont, Color.WHITE);

        // The four numbers are the left, right, top and bottom stretch borders of the popup_tuto
        // sprite, each passed through HD.num, so the phrase background stretches around text of
        // any length.
        NinePatchDrawable nineTut = new NinePatchDrawable(new NinePatch(HD.getSpriteFromAtlases(atlasesUI, "popup_tuto"), HD.num(23), HD
                .num(109), HD.num(46), HD.num(42)));
        Label.LabelStyle styleLevelPhrase = new Label.LabelStyle();
        styleLevelPhrase.background = nineTut;
        styleLevelPhrase.font = levelPhraseFont;
        styleLevelPhrase.fontColor = Color.valueOf("e0daba");

        // The virtual size is cached here and read by every layout formula and every later setter.
        this.stageVirtualWidth = this.getWidth();
        this.stageVirtualHeight = this.getHeight();

        // The field starts at 10 and is run through HD.num once here; every later position reads
        // the result, so this must happen before the switch.
        stagePadding = HD.num(stagePadding);

        // Create different interfaces according to the interface type.
        switch (interfazTipe) {

        // ---------------------------------------------------------------------------------------------------
            case 0: // Game running
        // ---------------------------------------------------------------------------------------------------


                // PAUSE BUTTON-------------------------------------------------
                pause = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "botton_pausa"), true, true, new GoatActor.ListenerTrigger() {

                    // Pauses only from running, afterHintMode or hintMode; in any other state,
                    // such as pause or gameOver, the tap does nothing.
                    @Override
                    public void fire() {
                        if (screen.getDirector().getEstado() == WorldDirector.state.running || screen.getDirector().getEstado() == WorldDirector.state.afterHintMode
                                || screen.getDirector().getEstado() == WorldDirector.state.hintMode) {

                            // Store the running state of the game and set the paused one.
                            GameStatsHelper.canGetacTireless = false;
                            // The current state is saved before setEstado overwrites it, so the
                            // resume button can later pass it to resetPause.
                            screen.getDirector().setLastEstado(screen.getDirector().getEstado());
                            screen.getDirector().setEstado(WorldDirector.state.pause);

                            // Change the input processor
                            screen.changeInput(true);

                            screen.getDirector().pauseAmbientSounds();
                        }

                    }
                });

                // The same pause steps as the button trigger, written as an InputListener so
                // game.inputNoTouch can bind it to the PAUSE key; it returns true even when the
                // state check fails, so the event is reported handled either way.
                pauseListener = new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (screen.getDirector().getEstado() == WorldDirector.state.running || screen.getDirector().getEstado() == WorldDirector.state.afterHintMode
                                || screen.getDirector().getEstado() == WorldDirector.state.hintMode) {

                            // Store the running state of the game and set the paused one.
                            GameStatsHelper.canGetacTireless = false;
                            screen.getDirector().setLastEstado(screen.getDirector().getEstado());
                            screen.getDirector().setEstado(WorldDirector.state.pause);

                            // Change the input processor
                            screen.changeInput(true);

                            screen.getDirector().pauseAmbientSounds();
                        }

                        return true;
                    }

                };


                // Top-left corner: x is stagePadding plus offSetXOuya, and y subtracts the scaled
                // height so the button's top edge sits stagePadding below the stage top.
                pause.setPosition(stagePadding + offSetXOuya, stageVirtualHeight - stagePadding - pause.getHeight() * pause.getScaleY()
                        - offSetYOuya);

                // With a controller attached the button is never shown, but it is still built and
                // positioned because the hint layout and isPauseInside read its bounds.
                if (!game.inputNoTouch.hasControllerAttached()) {
                    this.addActor(pause);
                }

                // HINTS----------------------------------------------------------------

                hint = GoatActor.createTable(true, true, new GoatActor.ListenerTrigger() {
                    // Acts only in the running state; the state becomes pauseShowPopup before any
                    // branch, so the game stays frozen while a popup is open or until resetPause
                    // runs in the direct branch.
                    @Override
                    public void fire() {

                        if (screen.getDirector().getEstado() == WorldDirector.state.running) {

                            // Logged before the hint count is checked, so this intention event is
                            // sent even when the buy popup follows.
                            EventoAnalitycs event = new EventoAnalitycs("Hints", EventoAnalitycs.PRESS_BUTTON,
                                    "Intencion de utilizar pista", null);
                            SquareGoat.getPlatformResolver().logEvent(event);

                            screen.getDirector().pauseAmbientSounds();

                            // Set paused.
                            screen.getDirector().setEstado(WorldDirector.state.pauseShowPopup);

                            // With hints left, an initial language of "zh_CN" spends one at once.
                            // Any other language asks first through the confirm popup. With none
                            // left, the buy popup opens.
                            if (PrefsHelper.getHints() > 0) {
                                if (SquareGoat.getPlatformResolver().getInitLanguage().equals("zh_CN")) {

                                    // Charge the hints and reset the level phrase.
                                    setTextHints(PrefsHelper.consumeHint());
                                    // Player and activables are reloaded while the game is still
                                    // paused, then resetPause hands over to
                                    // pauseToRunningHintMode.
                                    screen.getDirector().getPlayer().reloadPlayer();
                                    screen.getDirector().reloadActibables();

                                    // Resume the game.
                                    screen.getDirector().resetPause(WorldDirector.state.pauseToRunningHintMode);
                                    // setLevelPhrase fades in the localized level_hint text in
                                    // place of the current phrase.
                                    setLevelPhrase(LanguagesManager.getInstance().getString("level_hint"));

                                    EventoAnalitycs event2 = new EventoAnalitycs("Hints", EventoAnalitycs.PRESS_BUTTON,
                                            screen.getDirector().getLocationWorld(), null);
                                    SquareGoat.getPlatformResolver().logEvent(event2);

                                    screen.getDirector().playAmbientSounds();
                                } else {
                                    showPopupConfirmHint();
                                }

                            } else {
                                showPopupBuyHints();
                            }
                        }
                    }
                });
                // Both drawables are kept: animateHintButton switches the image to
                // bombillaEncendida and setHintButton switches it back to bombillaNormal.
                bombillaNormal = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "Botton_bombilla01"));
                bombillaEncendida = new SpriteDrawable(HD.getSpriteFromAtlases(atlasesUI, "Botton_bombilla02"));

                imgHint = new Image(bombillaNormal);

                // Placed right of the pause button with one stagePadding gap; with stagePadding
                // 10, offSetXOuya 0 and a pause button 80 wide, pause sits at x 10 and the hint at
                // x 80 + 10 + 10 = 100.
                hint.setPosition(pause.getWidth() + pause.getX() + stagePadding, stageVirtualHeight - stagePadding - imgHint.getHeight()
                        * imgHint.getScaleY());
                // The table takes the image's size so buttonInside(hint, ...) in jumpListener
                // tests the whole bulb area.
                hint.setSize(imgHint.getWidth(), imgHint.getHeight());
                // The image sits at the table origin and lblHint is added after it, so the count
                // draws on top of the bulb.
                imgHint.setPosition(0, 0);
                hint.addActor(imgHint);
                Label.LabelStyle lblStyle = new Label.LabelStyle();

                // A third separate copy of fontNumbers46, at half its scale, for the small count
                // on the bulb.
                BitmapFont.BitmapFontData fontNumbersReducedData = new BitmapFont.BitmapFontData(FontHelper.getInstance(game).fontNumbers46
                        .getData().getFontFile(), false);
                BitmapFont fontNumbersReducedMain = new BitmapFont(fontNumbersReducedData, FontHelper.getInstance(game).fontNumbers46
                        .getRegion(), FontHelper.getInstance(game).fontNumbers46.usesIntegerPositions());
                fontNumbersReducedMain.getData().setScale(FontHelper.getInstance(game).fontNumbers46.getData().scaleX * 0.5f);

                lblStyle.font = fontNumbersReducedMain;
                lblStyle.fontColor = Color.valueOf("342109");
                lblHint = new Label("", lblStyle);
                // The count is set before pack, so the label is sized to its real text before
                // being centred.
                setTextHints(PrefsHelper.getHints());
                lblHint.pack();
                // Centres the label on x = HD.num(52) within the table; a label 20 wide starts at
                // HD.num(52) - 10, and HD.num(8) up from the table's bottom.
                lblHint.setPosition((HD.num(52) - lblHint.getWidth() / 2), HD.num(8));
                hint.addActor(lblHint);

                // The table is always built, but only added when checkShowInappAds returns true;
                // setHintButton repeats the same check.
                if(SquareGoat.getPlatformResolver().checkShowInappAds()) {
                    this.addActor(hint);
                }

                // MUERTES--------------------------------------------

                deathSkull = new Image(HD.getSpriteFromAtlases(atlasesUI, "icono_muerte"));
                // Top-right corner, moved inward by stagePadding and by the offSetXOuya and
                // offSetYOuya offsets.
                deathSkull.setPosition((stageVirtualWidth - stagePadding - deathSkull.getWidth()) - offSetXOuya,
                        ((stageVirtualHeight - stagePadding - deathSkull.getHeight()) - offSetYOuya));
                this.addActor(deathSkull);

                muertes = new Label("0", styleDeaths);
                // The counter sits left of the skull with a stagePadding gap and is vertically
                // centred on it; setDeathsPlayer repeats this formula after each change because
                // the width grows with the number of digits.
                muertes.setPosition((stageVirtualWidth - stagePadding - deathSkull.getWidth() - stagePadding - muertes.getWidth())
                                - offSetXOuya,
                        (stageVirtualHeight - stagePadding - muertes.getHeight() / 2 - deathSkull.getHeight() / 2) - offSetYOuya);
                this.addActor(muertes);

                // LEVEL PHRASE----------------------------------------------------------------------
                levelPhraseTable = new Table();
                // Transform is enabled so setScale in setLevelPhrase and the scale actions in
                // animateLevelPhrase apply; a Table without transform ignores its scale when
                // drawing its children.
                levelPhraseTable.setTransform(true);
                levelPhrase = new Label("0", styleLevelPhrase);

                // The label is the table's only cell, so packing the table sizes it to the label,
                // nine-patch background included.
                levelPhraseTable.add(levelPhrase);

                this.addActor(levelPhraseTable);

                // CURRENT LEVEL---------------------------------
                currentLevel = new Label("01/20", styleLevelProgress);
                // Centred horizontally under the top edge; setCurrentLevel recomputes this after
                // pack because the text width changes.
                currentLevel.setPosition(stageVirtualWidth / 2 - currentLevel.getWidth() / 2, stageVirtualHeight - stagePadding
                        - currentLevel.getHeight() - offSetYOuya);
                // Alpha 0.75 multiplies with the style colour, so the counter is drawn slightly
                // see-through.
                currentLevel.setColor(1, 1, 1, 0.75f);
                this.addActor(currentLevel);

                // CURRENT SCORE---------------------------------------------------
                currentScore = new Label("0", styleLevelScore);
                // Placed where currentLevel sits but not added here; initInfiniteMode adds it
                // after removing the level counter.
                currentScore.setPosition(stageVirtualWidth / 2 - currentScore.getWidth() / 2, stageVirtualHeight - stagePadding
                        - currentScore.getHeight() - offSetYOuya);
                currentScore.setColor(1, 1, 1, 1f);

                // FPS --------------------------------------------------------------
                if (SquareGoat.showFPS) {
                    Label.LabelStyle styleFPS = new Label.LabelStyle();
                    styleFPS.font = levelPhraseFont;
                    styleFPS.fontColor = Color.WHITE;

                    fps = new Label("00 fps", styleFPS);
                    // Bottom-right corner, using the label's width at creation; later text changes
                    // do not move it.
                    fps.setPosition(stageVirtualWidth - fps.getWidth(), 0);
                    this.addActor(fps);
                }

                //COUNTDOWN------------------------------------------------------------
                countdown_1 = new Image(HD.getSpriteFromAtlases(atlasesUI, "Countdown_uno"));
                countdown_2 = new Image(HD.getSpriteFromAtlases(atlasesUI, "Countdown_dos"));
                countdown_3 = new Image(HD.getSpriteFromAtlases(atlasesUI, "Countdown_tres"));

                // Origin at the centre so the scaleTo actions in setCountdown shrink each number
                // around its middle rather than its bottom-left corner.
                countdown_1.setOrigin(countdown_1.getWidth() / 2, countdown_1.getHeight() / 2);
                countdown_1.setPosition(stageVirtualWidth / 2 - countdown_1.getWidth() / 2, stageVirtualHeight / 2 - countdown_1.getHeight()
                        / 2);
                countdown_2.setOrigin(countdown_2.getWidth() / 2, countdown_2.getHeight() / 2);
                countdown_2.setPosition(stageVirtualWidth / 2 - countdown_2.getWidth() / 2, stageVirtualHeight / 2 - countdown_2.getHeight()
                        / 2);
                countdown_3.setOrigin(countdown_3.getWidth() / 2, countdown_3.getHeight() / 2);
                countdown_3.setPosition(stageVirtualWidth / 2 - countdown_3.getWidth() / 2, stageVirtualHeight / 2 - countdown_3.getHeight()
                        / 2);

                // Any touch on the stage outside the pause button and the hint table makes the
                // player jump while isNotPaused is true, or pulses the level phrase in hintMode;
                // while the tutorial is paused, a touch resumes running. keyDown adds debug keys
                // and BACK.
                jumpListener = new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        // The coordinate checks are needed because this listener sits on the stage
                        // root and also sees touches that land on the pause and hint buttons;
                        // without them a button tap would also jump.
                        if (screen.getDirector().isNotPaused() == true && isPauseInside(x, y) == false
                                && buttonInside(hint, x, y) == false) {

                            if (screen.getDirector().getEstado() != WorldDirector.state.hintMode) {
                                screen.getDirector().jumpPlayer();

                            } else {
                                // In hintMode a tap pulses the level phrase instead of jumping.
                                animateLevelPhrase();
                            }

                        } else if (screen.getDirector().isTutorialPaused() == true) {
                            // Sets running directly, without resetPause or the saved last state.
                            screen.getDirector().setEstado(WorldDirector.state.running);
                        }

                        // Returning true claims the touch, so the rest of that touch's events come
                        // to this listener.
                        return true;
                    }

                    @Override
                    public boolean keyDown(InputEvent event, int keycode) {
                        if (keycode == Input.Keys.SPACE) {
                            // SPACE toggles screen.tryFPS; each key below is checked in its own
                            // if, so the tests do not stop one another.
                            screen.tryFPS = !screen.tryFPS;
                        }
                        if (keycode == Input.Keys.F9) {
                            screen.pauseSpecial();
                        }
                        if (keycode == Input.Keys.F10) {
                            screen.switchTestMode();
                        }
                        if (keycode == Input.Keys.F11) {
                            screen.closeDialogEditor();
                        }
                        if (keycode == Input.Keys.F1) {
                            screen.changeStart();
                        }
                        // BACK pauses from the same three states as the pause button, saving the
                        // last state first.
                        if (keycode == Input.Keys.BACK) {

                            if (screen.getDirector().getEstado() == WorldDirector.state.running
                                    || screen.getDirector().getEstado() == WorldDirector.state.afterHintMode
                                    || screen.getDirector().getEstado() == WorldDirector.state.hintMode) {

                                // Store the running state of the game and set the paused one.
                                // --------------------------------------------------
                                GameStatsHelper.canGetacTireless = false;
                                screen.getDirector().setLastEstado(screen.getDirector().getEstado());
                                screen.getDirector().setEstado(WorldDirector.state.pause);

                                // Change the input processor
                                // --------------------------------------------------
                                screen.changeInput(true);
                            }
                        }
                        // Returning false leaves the key event unhandled for other listeners.
                        return false;
                    }
                };

                // Added to the stage itself, so it receives touches anywhere on the stage and key
                // events while the stage has keyboard focus.
                this.addListener(jumpListener);

                break;
        // -----------------------------------------------------------------------------------------------------
            case 1: // Game paused
        // -----------------------------------------------------------------------------------------------------

                // BUTTON REPLAY-----------------------------------
                replay = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "replay"), true, true, new GoatActor.ListenerTrigger() {
                    // The reload limit is 5, or 2 when isDesafio is true; above it, and only when
                    // hasToShowAd agrees, the reset waits for an ad. In a challenge with
                    // getReloadTimes() at 3, 3 > 2 so the ad path is taken; at 2 the reset is
                    // immediate.
                    @Override
                    public void fire() {
                        int maxReloadTimes = 5;
                        if (screen.getDirector().isDesafio()) {
                            maxReloadTimes = 2;
                        }
                        if (screen.getDirector().getReloadTimes() > maxReloadTimes && AdsHelper.getInstance().hasToShowAd()) {

                            // The reset steps run inside completed, so nothing resets until the ad
                            // reports it has finished.
                            AdsHelper.getInstance().showAd(new AdsHelper.onFinishedShowAd() {
                                @Override
                                public void completed() {
                                    // Both branches run the same four steps in this order: stop
                                    // music, clear the controller focus, restore game input, then
                                    // destroyAndReset.
                                    screen.getDirector().stopMusic();
                                    game.inputNoTouch.setCurrentActorNone();
                                    screen.changeInput(false);
                                    screen.destroyAndReset();
                                }
                            });
                        } else {
                            screen.getDirector().stopMusic();
                            game.inputNoTouch.setCurrentActorNone();
                            screen.changeInput(false);
                            screen.destroyAndReset();
                        }
                    }
                });

                // Replay is centred first; resume and worlds are placed from its x and y, so it
                // must be positioned before them.
                replay.setPosition(stageVirtualWidth / 2 - replay.getWidth() / 2, stageVirtualHeight / 2 - replay.getHeight() / 2);
                this.addActor(replay);

                // BUTTON RESUME----------------------------------------------------
                resume = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "play"), true, true, new GoatActor.ListenerTrigger() {

                    // Clears the controller focus, restores game input, then passes
                    // getLastEstado(), the state saved when pausing, to resetPause.
                    @Override
                    public void fire() {
                        // Restore the input processor.
                        // ---------------------------------------
                        game.inputNoTouch.setCurrentActorNone();
                        screen.changeInput(false);

                        // Resume the game.
                        // ----------------------------------------
                        screen.getDirector().resetPause(screen.getDirector().getLastEstado());
                        // Restarts the ambient sounds paused by the pause trigger.
                        screen.getDirector().playAmbientSounds();

                    }
                });

                // Left of replay with a gap of four stagePadding; replay at x 400, resume 80 wide
                // and stagePadding 10 give x 400 - 40 - 80 = 280.
                resume.setPosition(replay.getX() - stagePadding * 4 - resume.getWidth(), replay.getY());
                this.addActor(resume);

                // BUTTON MAINMENU----------------------------------------------------
                worlds = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "mundos"), true, true, new GoatActor.ListenerTrigger() {

                    @Override
                    public void fire() {
                        // Cleared as when pausing, then the level is left through destroyAndExit
                        // with no ad check.
                        GameStatsHelper.canGetacTireless = false;
                        game.inputNoTouch.setCurrentActorNone();
                        screen.getDirector().stopMusic();

                        screen.destroyAndExit();
                    }
                });

                // Mirrors resume on the right of replay, four stagePadding away, on the same y.
                worlds.setPosition(replay.getX() + replay.getWidth() + stagePadding * 4, replay.getY());
                this.addActor(worlds);

                // BUTTON SOUND----------------------------------------------------
                Sprite sprSoundOn = HD.getSpriteFromAtlases(atlasesUI, "musica_on");
                Sprite sprSoundOff = HD.getSpriteFromAtlases(atlasesUI, "musica_off");
                Sprite sprSound = sprSoundOn;
                // The icon starts as off only when both effects and music are off; with just one
                // of them off it shows on.
                if (PrefsHelper.isEffectsOff() && PrefsHelper.isSoundOff()) {
                    sprSound = sprSoundOff;
                }

                sound = GoatActor.createImage(sprSound, true, true, new GoatActor.ListenerTrigger() {
                    @Override
                    public void fire() {

                        // Toggle: when both are off, both are unmuted; otherwise setMuteTemp
                        // receives which of the two are currently on. resetMusic runs before the
                        // prefs change in both branches.
                        if (PrefsHelper.isEffectsOff() && PrefsHelper.isSoundOff()) {
                            screen.getDirector().resetMusic();
                            PrefsHelper.setUnMuteTemp();
                            // A new SpriteDrawable is made on each tap around the same two sprites
                            // created above.
                            sound.setDrawable(new SpriteDrawable(sprSoundOn));
                        } else {
                            screen.getDirector().resetMusic();
                            PrefsHelper.setMuteTemp(!PrefsHelper.isEffectsOff(), !PrefsHelper.isSoundOff());
                            sound.setDrawable(new SpriteDrawable(sprSoundOff));
                        }

                    }
                });

                // Top-right corner, two stagePadding in from each edge plus the offSetXOuya and
                // offSetYOuya offsets.
                sound.setPosition(stageVirtualWidth - stagePadding * 2 - sound.getWidth() - offSetXOuya, stageVirtualHeight - stagePadding
                        * 2 - sound.getHeight() - offSetYOuya);
                this.addActor(sound);

                this.addListener(new InputListener() {
                    @Override
                    public boolean keyDown(InputEvent event, int keycode) {

                        // BACK in the pause menu clears focus, stops music and leaves the level
                        // through destroyAndExit.
                        if (keycode == Input.Keys.BACK) {
                            game.inputNoTouch.setCurrentActorNone();
                            screen.getDirector().stopMusic();

                            screen.destroyAndExit();
                        }
                        return false;
                    }
                });

                break;

            // ---------------------------------------------------------------------------
            case 2: // Game over
            // -----------------------------------------------------------------------------------------------------

                // BUTTON REPLAY-----------------------------------

                replay = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "replay"), true, true, new GoatActor.ListenerTrigger() {
                    // Same reload limit and ad logic as the pause menu's replay button: 5 reloads,
                    // or 2 in a challenge.
                    @Override
                    public void fire() {
                        int maxReloadTimes = 5;
                        if (screen.getDirector().isDesafio()) {
                            maxReloadTimes = 2;
                        }
                        if (screen.getDirector().getReloadTimes() > maxReloadTimes && AdsHelper.getInstance().hasToShowAd()) {

                            AdsHelper.getInstance().showAd(new AdsHelper.onFinishedShowAd() {
                                @Override
                                public void completed() {
                                    screen.getDirector().stopMusic();
                                    game.inputNoTouch.setCurrentActorNone();
                                    screen.changeInput(false);
                                    screen.destroyAndReset();
                                }
                            });
                        } else {
                            screen.getDirector().stopMusic();
                            game.inputNoTouch.setCurrentActorNone();
                            screen.changeInput(false);
                            screen.destroyAndReset();
                        }
                    }
                });

                // Replay sits left of centre by HD.num(140) plus its own width and HD.num(100)
                // below centre; worlds mirrors it HD.num(140) right of centre on the same y.
                replay.setPosition(stageVirtualWidth / 2 - replay.getWidth() - HD.num(140), stageVirtualHeight / 2 - replay.getHeight() / 2
                        - HD.num(100));
                this.addActor(replay);

                // BUTTON MAINMENU----------------------------------------------------
                worlds = GoatActor.createImage(HD.getSpriteFromAtlases(atlasesUI, "mundos"), true, true, new GoatActor.ListenerTrigger() {

                    @Override
                    public void fire() {
                        GameStatsHelper.canGetacTireless = false;
                        game.inputNoTouch.setCurrentActorNone();
                        screen.getDirector().stopMusic();

                        screen.destroyAndExit();
                    }
                });

                worlds.setPosition(stageVirtualWidth / 2 + HD.num(140), replay.getY());
                this.addActor(worlds);

                // BACK on the game-over screen leaves the level the same way the worlds button
                // does.
                this.addListener(new InputListener() {
                    @Override
                    public boolean keyDown(InputEvent event, int keycode) {

                        if (keycode == Input.Keys.BACK) {
                            game.inputNoTouch.setCurrentActorNone();
                            screen.getDirector().stopMusic();

                            screen.destroyAndExit();
                        }
                        return false;
                    }
                });

                // The centred image is the anchor for the two text images placed next.
                Image cazador = new Image(HD.getSpriteFromAtlases(atlasesUI3, "gameover_cazador"));
                cazador.setPosition(stageVirtualWidth / 2 - cazador.getWidth() / 2, stageVirtualHeight / 2 - cazador.getHeight() / 2);
                addActor(cazador);

                Image gameText = new Image(HD.getSpriteFromAtlases(atlasesUI3, "gameover_game"));
                // gameText ends just left of the centred image, overlapping it by three
                // stagePadding, and sits HD.num(200) above its bottom; overText mirrors it on the
                // right at the same height.
                gameText.setPosition(cazador.getX() - gameText.getWidth() + stagePadding * 3, cazador.getY() + HD.num(200));
                addActor(gameText);

                Image overText = new Image(HD.getSpriteFromAtlases(atlasesUI3, "gameover_over"));
                overText.setPosition(cazador.getX() + cazador.getWidth() - stagePadding * 3, gameText.getY());
                addActor(overText);

                break;
            // Any other interface type adds no actors.
            default:
                break;
        }
        // Let the back button reach the interface
        // ----------------------------------------
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Builds the confirm popup on the first call and re-adds and shows it afterwards. Yes spends a
     * hint and enters hint mode, the same steps as the direct branch in the hint trigger; No
     * resumes through pauseToRunning; the cart button opens the buy popup.
     */
    private void showPopupConfirmHint() {

        if (popupConfirm != null) {
            this.addActor(popupConfirm);
            popupConfirm.show();
        }else {
            // The message is the localized hint_confirm string; the buttons are wired before the
            // first show.
            popupConfirm = new Popup(game, LanguagesManager.getInstance().getString("hint_confirm"));

            popupConfirm.setCartButton(new Popup.PopupButtonListener() {
                @Override
                public void clicked() {
                    showPopupBuyHints();
                }
            });
            // Yes: consumeHint's return value becomes the new bulb count, the player and
            // activables are reloaded, and resetPause moves to pauseToRunningHintMode.
            popupConfirm.setTypeTwoButtons(LanguagesManager.getInstance().getString("yes"), true, new Popup.PopupButtonListener() {
                @Override
                public void clicked() {
                    // Charge the hints and reset the level phrase.
                    setTextHints(PrefsHelper.consumeHint());
                    screen.getDirector().getPlayer().reloadPlayer();
                    screen.getDirector().reloadActibables();

                    // Resume the game.
                    screen.getDirector().resetPause(WorldDirector.state.pauseToRunningHintMode);
                    setLevelPhrase(LanguagesManager.getInstance().getString("level_hint"));

                    EventoAnalitycs event2 = new EventoAnalitycs("Hints", EventoAnalitycs.PRESS_BUTTON, screen.getDirector()
                            .getLocationWorld(), null);
                    SquareGoat.getPlatformResolver().logEvent(event2);

                    screen.getDirector().playAmbientSounds();
                }
            }, LanguagesManager.getInstance().getString("no"), true, new Popup.PopupButtonListener() {
                @Override
                public void clicked() {
                    // No resumes through pauseToRunning without spending a hint.
                    screen.getDirector().resetPause(WorldDirector.state.pauseToRunning);
                    screen.getDirector().playAmbientSounds();
                }
            });

            addActor(popupConfirm);
            popupConfirm.show();
        }
    }

    /**
     * Offers 20 extra lifes: yes moves to hintMode through resetPause and calls giveMoreLifes(20),
     * no calls goGameOver on the director. The popup is built on the first call with fixed text
     * and its body font scaled to 0.7.
     */
    public void showPopUpBuyLifes() {
        if (popupBuyLifes != null) {
            this.addActor(popupBuyLifes);
            popupBuyLifes.show();
        }else {
            popupBuyLifes = new Popup(game, "Watch how to overcome the level and get 20 extra lifes?");
            popupBuyLifes.scaleFontMainText(0.7f);
            popupBuyLifes.setTypeTwoButtons(LanguagesManager.getInstance().getString("yes"), true, new Popup.PopupButtonListener() {
                @Override
                public void clicked() {
                    screen.getDirector().resetPause(WorldDirector.state.hintMode);
                    screen.getDirector().giveMoreLifes(20);
                }
            }, LanguagesManager.getInstance().getString("no"), true, new Popup.PopupButtonListener() {
                @Override
                public void clicked() {
                    screen.getDirector().goGameOver();
                }
            });
        }
        this.addActor(popupBuyLifes);
        popupBuyLifes.show();
    }

    /**
     * Builds the buy popup on the first call. Its first listener refreshes the bulb count and
     * opens the confirm popup, the second sets running and restarts ambient sounds, and the
     * video-ad listener opens the no-more-videos popup.
     */
    private void showPopupBuyHints() {
        if (popupBuyHints != null) {
            this.addActor(popupBuyHints);
            popupBuyHints.show();
        }else {
            popupBuyHints = new Popup(game, LanguagesManager.getInstance().getString("hint_nohints"));
            popupBuyHints.scaleFontMainText(0.7f);
            popupBuyHints.setTypeBuyHints(new Popup.PopupButtonListener() {
                @Override
                public void clicked() {
                    // The stored count is re-read so the label matches PrefsHelper before the
                    // confirm popup asks to spend one.
                    setTextHints(PrefsHelper.getHints());
                    showPopupConfirmHint();
                }
            }, new Popup.PopupButtonListener() {
                @Override
                public void clicked() {
                    // Resumes with setEstado(running) directly rather than through resetPause.
                    screen.getDirector().setEstado(WorldDirector.state.running);
                    screen.getDirector().playAmbientSounds();
                }
            }, new Popup.PopupVideoAdListener() {
                @Override
                public void clicked() {
                    showPopupNoMoreVideos();
                }
            });
            this.addActor(popupBuyHints);
            popupBuyHints.show();
        }
    }

    /**
     * Built once like the others; its single close button sets the state straight to running.
     */
    private void showPopupNoMoreVideos() {
        if (popupNoMoreVideos != null) {
            this.addActor(popupNoMoreVideos);
            popupNoMoreVideos.show();
        }else {
            popupNoMoreVideos = new Popup(game, LanguagesManager.getInstance().getString("noMoreVideos"));
            popupNoMoreVideos.setTypeOneButton(LanguagesManager.getInstance().getString("close"), true, new Popup.PopupButtonListener() {
                @Override
                public void clicked() {
                    screen.getDirector().setEstado(WorldDirector.state.running);
                }
            });
            this.addActor(popupNoMoreVideos);
            popupNoMoreVideos.show();
        }
    }

    /**
     * Draw the stage.
     */
    public void render() {
        // Draw the stage
        draw();
        // Perform the actors' actions.
        act();
    }

    /**
     * Returns true if the given values are inside the pause button.
     *
     * @param x The x coordinate to check.
     * @param y The y coordinate to check.
     * @return True if the given position is inside the pause button.
     */
    public boolean isPauseInside(float x, float y) {
        // Uses the image's drawn size (getImageWidth and getImageHeight) with strict bounds, so a
        // touch exactly on an edge counts as outside; with pause at x 10 and an image 80 wide, x
        // must be above 10 and below 90.
        return ((x > pause.getX()) && (x < pause.getX() + pause.getImageWidth()) && (y > pause.getY()) && (y < pause.getY()
                + pause.getImageHeight()));
    }

    /**
     * Returns true if the given values are inside the given actor.
     *
     * @param actor The actor to check.
     * @param x The x coordinate to check.
     * @param y The y coordinate to check.
     * @return True if the given position is inside the actor.
     */
    public boolean buttonInside(Actor actor, float x, float y) {
        // Tests the actor's rectangle in its parent's coordinates, which match the stage-root
        // coordinates jumpListener passes in; scale is ignored, so a pulsing hint keeps its
        // unscaled hit area.
        return ((x > actor.getX()) && (x < actor.getX() + actor.getWidth()) && (y > actor.getY()) && (y < actor.getY() + actor.getHeight()));
    }

    /**
     * Set the text for the number of deaths.
     *
     * @param lifes The number of lifes.
     */
    public void setDeathsPlayer(int lifes) {
        // The value is written as the counter text exactly as given; reset passes 0 and
        // resetChallenge passes CHALLENGE_LIFES.
        muertes.setText(String.valueOf(lifes));

        // Correct the position of the text label according to its width.
        muertes.pack();
        // Pack first so getWidth reflects the new digits; the label's right edge then stays one
        // stagePadding left of the skull.
        muertes.setPosition((stageVirtualWidth - stagePadding - deathSkull.getWidth() - stagePadding
                - muertes.getWidth())
                - offSetXOuya, (stageVirtualHeight - stagePadding - muertes.getHeight() / 2 - deathSkull
                .getHeight() / 2)
                - offSetYOuya);

        // Whenever the player's level lifes are 12 or more, the bulb lights and a new pulse
        // sequence is added on every call.
        if (screen.getDirector().getPlayer().getLevelLifes() >= 12) {
            animateHintButton();
        }
    }

    /**
     * Set the level intro phrase. An empty string hides the phrase.
     *
     * @param frase The level intro phrase.
     */
    public void setLevelPhrase(String frase) {

        // Removed first on every call, so an empty string leaves it off the stage and any other
        // text re-adds it last, drawing it above earlier actors.
        levelPhraseTable.remove();

        if (!frase.equals("")) {

            this.addActor(levelPhraseTable);

            levelPhrase.setText(frase);
            levelPhrase.pack();

            // The table is packed after the label so its size follows the new text before it is
            // positioned.
            levelPhraseTable.pack();
            // Centred by the label width and placed two stagePadding below the top edge, minus
            // offSetYOuya.
            levelPhraseTable.setPosition(stageVirtualWidth / 2 - levelPhrase.getWidth() / 2, stageVirtualHeight - stagePadding * 2
                    - levelPhrase.getHeight() - offSetYOuya);

            // Scale is reset to 1 so a short phrase does not keep the shrink of an earlier long
            // one.
            levelPhraseTable.setScale(1);

            // Phrases wider than maxLevelSize are scaled to fit: a limit of 710 against a table
            // 1000 wide gives ratio 0.71, and x is recomputed from the scaled half width because
            // scaling runs from the table's origin.
            if (levelPhraseTable.getWidth() > maxLevelSize) {
                float ratio = maxLevelSize / levelPhraseTable.getWidth();
                levelPhraseTable.setScale(ratio);
                levelPhraseTable.setPosition(stageVirtualWidth / 2 - levelPhrase.getWidth() / 2 * ratio, stageVirtualHeight - stagePadding
                        * 2 - levelPhrase.getHeight() - offSetYOuya);
            }
            // Alpha starts at 0 so the 0.4 second fadeIn runs each time the phrase changes.
            levelPhrase.setColor(1, 1, 1, 0);
            levelPhrase.addAction(Actions.fadeIn(0.4f));
        }

    }

    /**
     * True to set visible the hint button,false to not visible any more.
     *
     * @param show True if we want to show it
     */
    public void setHintButton(boolean show) {
        // Always removed first; it returns only when show is true and checkShowInappAds passes,
        // with pending pulse actions cleared and the bulb back to bombillaNormal.
        hint.remove();
        if (show && SquareGoat.getPlatformResolver().checkShowInappAds()) {
            hint.clearActions();

            imgHint.setDrawable(bombillaNormal);
            this.addActor(hint);
        }

    }

    /**
     * Pulses only at scale 1, which skips both a pulse already running and a phrase shrunk by
     * setLevelPhrase; the sequence goes to 0.8, then 1.1, then back to 1, 0.2 seconds each.
     */
    public void animateLevelPhrase() {
        if (levelPhraseTable.getScaleX() == 1 && levelPhraseTable.getScaleY() == 1) {

            // Origin at the centre so the pulse grows and shrinks in place around the phrase's
            // middle.
            levelPhraseTable.setOrigin(levelPhraseTable.getWidth() / 2, levelPhraseTable.getHeight() / 2);
            SequenceAction seqAction = new SequenceAction();
            seqAction.addAction(Actions.scaleTo(0.8f, 0.8f, 0.2f));
            seqAction.addAction(Actions.scaleTo(1.1f, 1.1f, 0.2f));
            seqAction.addAction(Actions.scaleTo(1f, 1f, 0.2f));
            levelPhraseTable.addAction(seqAction);
        }
    }

    /**
     * Animate the hint button. It is called when the player's level lifes reach 12.
     */
    private void animateHintButton() {

        // Unlike animateLevelPhrase there is no scale check here, so each call adds a new sequence
        // even while one is running.
        imgHint.setDrawable(bombillaEncendida);

        hint.setOrigin(hint.getWidth() / 2, hint.getHeight() / 2);
        SequenceAction seqAction = new SequenceAction();
        seqAction.addAction(Actions.scaleTo(0.8f, 0.8f, 0.2f));
        seqAction.addAction(Actions.scaleTo(1.1f, 1.1f, 0.2f));
        seqAction.addAction(Actions.scaleTo(1f, 1f, 0.2f));
        hint.addAction(seqAction);

    }

    /**
     * Set the text of the current level.
     *
     * @param level The current level.
     * @param maxLevels The total number of levels.
     */
    public void setCurrentLevel(int level, int maxLevels) {
        // Level 3 of 20 shows "3/20"; the constructor's placeholder "01/20" is zero-padded, this
        // text is not. pack and the new x keep it centred.
        currentLevel.setText(new com.badlogic.gdx.utils.StringBuilder().append(level).append("/").append(maxLevels));
        currentLevel.pack();
        currentLevel.setPosition(stageVirtualWidth / 2 - currentLevel.getWidth() / 2, stageVirtualHeight - stagePadding
                - currentLevel.getHeight() - offSetYOuya);
    }

    /**
     * Set the text of the current level.
     *
     * @param level The current level.
     */
    public void setCurrentLevel(int level) {
        // Shows the number alone, e.g. 7, centred the same way as the other overload.
        currentLevel.setText(Integer.toString(level));
        currentLevel.pack();
        currentLevel.setPosition(stageVirtualWidth / 2 - currentLevel.getWidth() / 2, stageVirtualHeight - stagePadding
                - currentLevel.getHeight() - offSetYOuya);
    }

    /**
     * Set the text of the current score.
     *
     * @param score The current score.
     */
    public void setCurrentScore(int score) {
        // Re-centred after every change; going from 9 to 10 widens the label, and pack plus the
        // new x keep it centred.
        currentScore.setText(Integer.toString(score));
        currentScore.pack();
        currentScore.setPosition(stageVirtualWidth / 2 - currentScore.getWidth() / 2, stageVirtualHeight - stagePadding
                - currentScore.getHeight() - offSetYOuya);
    }

    /**
     * Set the number to be displayed in the countdown.
     *
     * @param secs The current second of the countdown.
     */
    public void setCountdown(int secs) {
        // According to the number of seconds remaining we shall set different images.
        if (secs == 1 && !countdown_1.hasParent()) {
            // Each number is added only when it is not already on the stage, so calling every
            // frame with the same secs starts its animation once. Going 3, 2, 1 removes the
            // previous number; 1 stays until finishCountdown.
            countdown_2.remove();
            this.addActor(countdown_1);
            // fadeIn(0) and scaleTo(1,1,0) undo the alpha and size left by an earlier run; the
            // fade-out and the shrink to half over 0.5 seconds then run together, since actions
            // added one by one run in parallel.
            countdown_1.addAction(Actions.fadeIn(0));
            countdown_1.addAction(Actions.scaleTo(1f, 1f, 0f));
            countdown_1.addAction(Actions.fadeOut(0.5f));
            countdown_1.addAction(Actions.scaleTo(0.5f, 0.5f, 0.5f));
        } else if (secs == 2 && !countdown_2.hasParent()) {
            countdown_3.remove();
            this.addActor(countdown_2);
            countdown_2.addAction(Actions.fadeIn(0));
            countdown_2.addAction(Actions.scaleTo(1f, 1f, 0f));
            countdown_2.addAction(Actions.fadeOut(0.5f));
            countdown_2.addAction(Actions.scaleTo(0.5f, 0.5f, 0.5f));
        } else if (secs == 3 && !countdown_3.hasParent()) {
            this.addActor(countdown_3);
            countdown_3.addAction(Actions.fadeIn(0));
            countdown_3.addAction(Actions.scaleTo(1f, 1f, 0f));
            countdown_3.addAction(Actions.fadeOut(0.5f));
            countdown_3.addAction(Actions.scaleTo(0.5f, 0.5f, 0.5f));
        }
    }

    /**
     * Finish the countdown, removing the last number from the stage.
     */
    public void finishCountdown() {
        // Only the 1 image is removed here; 2 and 3 are removed by setCountdown as the count goes
        // down.
        countdown_1.remove();
    }

    /**
     * Reset everything according to a game reset from the start.
     */
    public void reset() {
        // Goes through setDeathsPlayer, so the bulb can still pulse if the player's level lifes
        // are 12 or more at that moment.
        setDeathsPlayer(0);
    }

    /**
     * Reset everything according to a game reset related to a challenge.
     */
    public void resetChallenge() {
        // A challenge starts the counter at its lifes instead of 0.
        setDeathsPlayer(WorldDirector.CHALLENGE_LIFES);
    }

    /**
     * Perform everything needed to finish the game related to the game over screen.
     */
    public void setGameOver() {
        // Store the running state of the game and set the paused one.
        // --------------------------------------------------
        GameStatsHelper.canGetacTireless = false;
        // The same save-then-set order as pausing, so getLastEstado holds the state the game was
        // in when it ended.
        screen.getDirector().setLastEstado(screen.getDirector().getEstado());
        screen.getDirector().setEstado(WorldDirector.state.gameOver);

        // Change the input processor
        // --------------------------------------------------
        screen.changeInputGameOver();

        // Ambient sounds are paused after the input change, and the laugh sound plays last.
        screen.getDirector().pauseAmbientSounds();

        // Play special sound
        SoundHelper.playSound(SoundHelper.soundLaugh);
    }

    /**
     * Set the input processor to be used in this interface when the game is paused.
     *
     * @return The input processor multiplexer.
     */
    public InputProcessor setInputProcessorPaused() {
        // Chains the four pause buttons for controller navigation in screen order: resume, replay,
        // worlds, sound. In each map the third and fourth entries name the buttons placed left and
        // right of that actor; focus starts on resume.
        game.inputNoTouch.changeScreen(true);
        game.inputNoTouch.addActorWithMap(resume, new ControllerUtilities.MapActorsMoveTo(null, null, null, replay));
        game.inputNoTouch.addActorWithMap(replay, new ControllerUtilities.MapActorsMoveTo(null, null, resume, worlds));
        game.inputNoTouch.addActorWithMap(worlds, new ControllerUtilities.MapActorsMoveTo(null, null, replay, sound));
        game.inputNoTouch.addActorWithMap(sound, new ControllerUtilities.MapActorsMoveTo(null, null, worlds, null));
        game.inputNoTouch.setCurrentActor(resume);

        // The three input setters return the same multiplexer; only the controller setup differs.
        return multiplexer;
    }

    /**
     * Set the input processor to be used in this interface when the game is over.
     *
     * @return The input processor multiplexer.
     */
    public InputProcessor setInputProcessorGameOver() {
        // The game-over layout has only replay and worlds, chained left to right with focus on
        // replay.
        game.inputNoTouch.changeScreen(true);
        game.inputNoTouch.addActorWithMap(replay, new ControllerUtilities.MapActorsMoveTo(null, null, null, worlds));
        game.inputNoTouch.addActorWithMap(worlds, new ControllerUtilities.MapActorsMoveTo(null, null, replay, null));
        game.inputNoTouch.setCurrentActor(replay);

        return multiplexer;
    }

    /**
     * Set the input processor to be used in this interface when the game is running.
     *
     * @return The input processor multiplexer.
     */
    public InputProcessor setInputProcesorGame() {
        // Running input uses action keys instead of actor navigation: PAUSE maps to pauseListener
        // and JUMP to jumpListener, both built only in layout 0.
        game.inputNoTouch.changeScreen(false);
        game.inputNoTouch.addActionKey(ControllerUtilities.ActionKey.PAUSE, pauseListener);
        game.inputNoTouch.addActionKey(ControllerUtilities.ActionKey.JUMP, jumpListener);
        return multiplexer;
    }

    /**
     * Draw the frames per second.
     */
    public void drawFPS() {
        // fps exists only when showFPS was true during construction, so the same flag guards this
        // update.
        if (SquareGoat.showFPS) {
            fps.setText(new StringBuffer().append(Gdx.graphics.getFramesPerSecond()).append(" fps"));
        }
    }

    /**
     * Set the new number of the hints shown on the button.
     *
     * @param numHints The new number of hints.
     */
    private void setTextHints(int numHints) {
        // Counts above 99 show "!!": 100 shows "!!", 99 shows "99". The label is not re-packed or
        // re-centred afterwards.
        if (numHints > 99) {
            lblHint.setText("!!");
        } else {
            lblHint.setText(String.valueOf(numHints));
        }
    }

    /**
     * Initialize the infinite game mode, showing the score instead of the level.
     */
    public void initInfiniteMode() {
        // Removes the phrase label, the bulb image and count, and the level counter;
        // levelPhraseTable and the hint table stay on the stage. currentScore is then added at the
        // level counter's spot.
        levelPhrase.remove();
        imgHint.remove();
        currentLevel.remove();
        lblHint.remove();
        this.addActor(currentScore);
    }

    /**
     * Show the text + score in the top side of the screen.
     *
     * @param text The text for the points.
     * @param points The number of points.
     */
    public void showBonus(String text, String points) {

        // Two slots: the first free one of bonusLeft and bonusRight takes the message, and each is
        // cleared by its own one-second timer. The text reads "text +points", so ("Combo", "50")
        // gives "Combo +50".
        if (firstBonusRunning == false) {
            bonusLeft = new Label(text + " +" + points, styleLevelBonus);
            // bonusLeft's right edge sits 50 units left of the centred score label's left edge, 20
            // below the top padding.
            bonusLeft.setPosition(stageVirtualWidth / 2 - currentScore.getWidth() / 2 - bonusLeft.getWidth() - 50, stageVirtualHeight - stagePadding
                    - bonusLeft.getHeight() - 20 - offSetYOuya);
            bonusLeft.setColor(1, 1, 1, 1f);
            this.addActor(bonusLeft);

            firstBonusRunning = true;
            // The task removes the label and clears the flag together one second later, freeing
            // the slot for the next bonus.
            Timer.schedule(new Timer.Task() {

                @Override
                public void run() {

                    bonusLeft.remove();
                    firstBonusRunning = false;
                }
            }, 1);
        } else {

            if (secondBonusRunning == false) {
                bonusRight = new Label(text + " +" + points, styleLevelBonus);
                // bonusLeft is set here because this branch runs only after a first bonus was
                // shown; bonusRight sits 25 units from the score label, one bonusLeft height
                // lower.
                bonusRight.setPosition(stageVirtualWidth / 2 - currentScore.getWidth() / 2 - bonusRight.getWidth() - 25, stageVirtualHeight
                        - stagePadding - bonusRight.getHeight() - 20 - bonusLeft.getHeight() - offSetYOuya);
                bonusRight.setColor(1, 1, 1, 1f);
                this.addActor(bonusRight);

                secondBonusRunning = true;
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        bonusRight.remove();
                        secondBonusRunning = false;
                    }
                }, 1);
            }
        }
    }
}
