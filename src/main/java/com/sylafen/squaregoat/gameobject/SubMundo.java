package com.sylafen.squaregoat.gameobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.sylafen.squaregoat.SquareGoat;
import com.sylafen.squaregoat.json.JsonFondoElement;
import com.sylafen.squaregoat.lights.box2dLight.Light;
import com.sylafen.squaregoat.util.HD;

import java.util.Random;

// ----------------------------------------------------------------------------------------------------
/**
 *
 * Clase que contiene los datos de un SubMundo. 
 */
// ----------------------------------------------------------------------------------------------------
public class SubMundo {
	private int nivel = 1;
	private int numNiveles = 0;
	private boolean isNonStopWorld = false;
	private boolean estaNevando;
	/**
	 * Starting from construction time means no lightning can appear in the first 10 s.
	 */
	private long lastTimeRelampago = System.currentTimeMillis();
	private boolean relampagoProcess = false;
	private boolean raining;
	private int mundo;
	private int subMundo;
	private SquareGoat game;
	private WorldDirector director;
	private Array<Level> levels;
	private Array<FondoElement> backElements;
	private Array<CopoNieve> copos;
	private Array<RainDrop> rainDrops;
	private Random generator;
	private Array<String> lastLevels;
	private final int maxBlinks = 4;
	private int numBlinks=0;
	private float lightSaturation = 0.15f;
	private Level lastLevel;
	private long timeBetweenLightning = 10000;
	private Array<String> forbiddenLevels;
	

	/**
	 * Constructor.
	 * @param mundo 
	 * @param subMundo 
	 * @param game
	 * @param parent 
	 */
	public SubMundo(int mundo, int subMundo, SquareGoat game, WorldDirector parent){
		this.mundo = mundo;
		this.subMundo = subMundo;
		this.game = game;
		this.director = parent;
		levels = new Array<Level>();
		backElements = new Array<FondoElement>();
		copos = new Array<CopoNieve>();
		rainDrops = new Array<RainDrop>();
		generator = new Random();
		lastLevels = new Array<String>();
		initForbiddenLvls();
	}
	
	/**
	 * Añade un nuevo nivel al Submundo.
	 * @param lvl
	 */
	public void addLevel(Level lvl){
		levels.add(lvl);
	}
	
	/**
	 * Inicializa el SubMundo con un Tema para un
	 * solo nivel.
	 * @param tema
	 */
	public void initFromEditor(Theme tema){
		estaNevando = tema.isEstaNevando();
		raining = tema.isRaining();
	}
	
	
	/**
	 * Inicializa el Submundo de forma normal, cargando todos los niveles para los subMundos normales (12 niveles). Para subMundos especiales
	 * ( *-0-* ) se cargan 30 niveles.
	 * @param tema
	 */
	public void init(Theme tema) {
		if (isNonStopWorld) {
			this.initRandom(tema);
		} else {
			this.estaNevando = tema.isEstaNevando();
			this.raining = tema.isRaining();

			creaFondo(tema);
			
			numNiveles = 0;
			boolean continueLoop = true;
			
			// Loads levels 1 to 12 for normal sub-worlds and 1 to 30 for sub-world 0. Each .lvl
			// file must already be loaded in the manager.
			while(continueLoop){
				numNiveles++;
				nivel = numNiveles;
				
				Level level = game.manager.get("data/levels/"+mundo+"-"+subMundo+"-"+nivel+".lvl");
				levels.add(level);
				
				if(subMundo != 0 && numNiveles == 12){
					continueLoop = false;
				}else if(subMundo == 0 && numNiveles == 30){
					continueLoop = false;
				}
				
			}
		}
	}
	
	
	/**
	 * Añade nuevos Niveles aleatorios al NonStop.
	 * @param numLevels
	 */
	public void addRandomLevels(int numLevels){
		for(int i=0;i<numLevels;i++){
			
			int randomSubMundo = 0;
			int randomNivel = 0;
			String myLvl = "";
			
			boolean itsOk = false;
			
			while(!itsOk){
				// World 1 draws sub-worlds 0 to 5; the others draw 0 to 8. Sub-world 0 holds levels
				// 1 to 30, the rest hold 1 to 12. The sub-world is drawn again with each candidate,
				// as in initRandom, so a sub-world whose levels are all recent cannot hold the loop.
				randomSubMundo = generator.nextInt(9);
				
				if(this.mundo == 1){
					randomSubMundo = generator.nextInt(6);
				}
				
				if(randomSubMundo == 0){
					randomNivel = generator.nextInt(30)+1;
				}else{
					randomNivel = generator.nextInt(12)+1;
				}
				
				// Alterna la paridad del nivel elegido según la posición
				if((i+1) % 2 == 0){
					if(randomNivel % 2 != 0){
						randomNivel--;
						
						if(randomNivel == 0){
							randomNivel = 2;
						}
					}
				}else{
					if(randomNivel % 2 == 0){
						randomNivel--;
					}
				}
				
				myLvl = mundo+"-"+randomSubMundo+"-"+randomNivel;

				// A candidate is rejected and rerolled if it is 8-12, one of the recent picks in
				// lastLevels, or in forbiddenLevels. The inner loop only ends on a candidate that
				// passes all three checks.
				if(!(randomSubMundo == 8 && randomNivel == 12) && !lastLevels.contains(myLvl, false)
						&& !forbiddenLevels.contains(myLvl, false)){
					itsOk = true;
				}
			}
			
			Level level = game.manager.get("data/levels/"+mundo+"-"+randomSubMundo+"-"+randomNivel+".lvl");
			this.levels.add(level);
			
			lastLevels.add(myLvl);
			
			// Keeps only the 15 most recent picks, so a level can repeat once 15 others have been
			// chosen after it.
			if(lastLevels.size > 15){
				lastLevels.removeIndex(0);
			}
			
			
		}
	}
	
	
	/**
	 * 	Inicializa el Submundo de forma aleatoria.
	 * 
	 * @param tema
	 */
	public void initRandom(Theme tema) {
		this.estaNevando = tema.isEstaNevando();
		this.raining = tema.isRaining();
		
		creaFondo(tema);
		
		int randomSubMundo;
		
		numNiveles = 1;
		randomSubMundo = generator.nextInt(9);
		
		if(this.mundo == 1){
			randomSubMundo = generator.nextInt(6);
		}
		
		// The recent-picks history restarts with each random initialisation, so repeats are only
		// avoided within this run.
		lastLevels.clear();
		
		// The first level is always level 1 of a random sub-world and skips the forbidden and
		// recent checks.
		Level level = game.manager.get("data/levels/"+mundo+"-"+randomSubMundo+"-"+(numNiveles)+".lvl");
		this.levels.add(level);
		lastLevels.add(mundo+"-"+randomSubMundo+"-"+(numNiveles));
		
		boolean continueLoop = true;
		
		while(continueLoop){
			int randomNivel = 0;
			numNiveles++;
			
			String myLvl = "";
			
			boolean itsOk = false;
			
			while(!itsOk){
				randomSubMundo = generator.nextInt(9);
				
				if(this.mundo == 1){
					randomSubMundo = generator.nextInt(6);
				}
				
				if(randomSubMundo == 0){
					randomNivel = generator.nextInt(30)+1;
				}else{
					randomNivel = generator.nextInt(12)+1;
				}

				
				// Parity follows the level's position in the run: level 2 gets an even number,
				// level 3 an odd one, and so on.
				if(numNiveles % 2 == 0){
					
					if(randomNivel % 2 != 0){
						randomNivel--;
						
						if(randomNivel == 0){
							randomNivel = 2;
						}
					}
				}else{
					if(randomNivel % 2 == 0){
						randomNivel--;
					}
				}
				
				myLvl = mundo+"-"+randomSubMundo+"-"+randomNivel;
				
				if(!(randomSubMundo == 8 && randomNivel == 12) && !lastLevels.contains(myLvl, false)
						&& !forbiddenLevels.contains(myLvl, false)){
					itsOk = true;
				}
			}
			
			Level level2 = game.manager.get("data/levels/"+mundo+"-"+randomSubMundo+"-"+randomNivel+".lvl");
			
			lastLevels.add(myLvl);
			
			levels.add(level2);
			
			// Stops at 12 levels in total, counting the first one loaded above.
			if(numNiveles == 12){
				continueLoop = false;
			}
		}
	}
	
	
	/**
	 * Crea los elementos decorativos del fondo.
	 * @param tema
	 */ 
	private void creaFondo(Theme tema) {
		
		backElements.clear();

		Array<JsonFondoElement> fondo = tema.getFondoElements();

		for (JsonFondoElement element : fondo) {
			Sprite sprite = new Sprite(tema.getFondoSprite(element.getImage()));
			FondoElement elementoFondo = new FondoElement(sprite,element,tema);

			backElements.add(elementoFondo);
		}
	}

	/**
	 * Destruye todos los cuerpos contenidos en el subMundo.
	 */
	public void destroySubWorld() {
		nivel = 1;
		
		if(levels.size > 0){
			// Bodies are taken from the current level, but ropes from the first level.
			for(int i=0;i<getCurrentLevel().getBases().size;i++){
				LevelElement bloque = getCurrentLevel().getBases().get(i);
				for(int j=0;j<bloque.getBodies().size;j++){
					
					director.destroyBody(bloque.getBodies().get(j));
				}
			}
			
			for(int i=0;i<getCurrentLevel().getObstaculos().size;i++){
				LevelElement bloque = getCurrentLevel().getObstaculos().get(i);
				for(int j=0;j<bloque.getBodies().size;j++){
					
					director.destroyBody(bloque.getBodies().get(j));
				}
			}
			
			for(int i=0;i<getFirstLevel().getRopes().size;i++){
				getFirstLevel().getRopes().get(i).destroy();
			}
		}
		
		
		director.setMoving(false);
		
		// The level list is replaced, so later getFirstLevel calls return null until levels are
		// added again.
		levels = new Array<Level>();
	}

	/**
	 * Comprueba si es un mundo donde las pantallas se suceden automaticamente.
	 */
	public boolean isNonStopWorld() {
		return isNonStopWorld;
	}

	/**
	 * Devuelve el nivel actual: el segundo si el director se está moviendo, si no el primero.
	 * @return
	 */
	public Level getCurrentLevel(){
		Level lvl;
		// While the director is moving, the second loaded level is the one being played. This
		// returns null if that level, or the first when not moving, does not exist.
		if(director.isMoving()){
			lvl = getSecondLevel();
		}else{
			lvl = getFirstLevel();
		}
		
		return lvl;
	}
	
	/**
	 * Devuelve el primer nivel contenido en memoria y listo para jugar.
	 * @return
	 */
	public Level getFirstLevel(){
		return levels.size < 1 ? null : levels.get(0);
	}
	
	
	/**
	 * Devuelve el segundo nivel contenido en memoria y listo para jugar.
	 * @return
	 */
	public Level getSecondLevel(){
		return levels.size < 2 ? null : levels.get(1);
	}
	
	/**
	 * Devuelve todos los bloques Base del nivel actual del subMundo.
	 * @return
	 */
	public Array<LevelElement> firstLevelBases(){
		Level lvl = getFirstLevel();
		return lvl != null ? lvl.getBases(): null;
	}
	
	/**
	 * Devuelve todos los bloques Obstculo del nivel actual del subMundo.
	 * @return
	 */
	public Array<LevelElement> firstLevelObstaculos(){
		Level lvl = getFirstLevel();	
		return lvl != null ?  lvl.getObstaculos() : null;
	}
	
	/**
	 * Devuelve todos los bloques Activables del primer nivel del subMundo.
	 * @return
	 */
	public Array<LevelElement> firstLevelActivables(){
		Level lvl = getFirstLevel();	
		return lvl != null ? lvl.getActivables() : null;
	}
	
	/**
	 * Devuelve todas las cuerdas del primer nivel.
	 * @return
	 */
	public Array<SquareGoatRope> firstLevelRopes(){
		Level lvl = getFirstLevel();
		return lvl != null ? lvl.getRopes() : null;
	}
	
	/**
	 * Contenido del segundo nivel.
	 * @return
	 */
	public Array<LevelElement> secondLevelBases(){
		Level lvl = getSecondLevel();
		return lvl != null ? lvl.getBases() : null;
	}
	
	/**
	 * Contenido del segundo nivel.
	 * @return
	 */
	public Array<LevelElement> secondLevelObstaculos(){
		Level lvl = getSecondLevel();
		return lvl != null ?  lvl.getObstaculos() : null; 
	}
	
	/**
	 * Contenido del segundo nivel.
	 * @return
	 */
	public Array<LevelElement> secondLevelActivables(){
		Level lvl = getSecondLevel();
		return lvl != null ?  lvl.getActivables() : null;
	}
	
	/**
	 * Cuerdas del segundo nivel.
	 * @return
	 */
	public Array<SquareGoatRope> secondLevelRopes(){
		Level lvl = getSecondLevel();
		return lvl != null ?  lvl.getRopes() : null;
	}
	
	/**
	 * Devuelve la posicion x de inicio para una cabra saltando a la izquierda.
	 * @return
	 */
	public float getPosGoatStartLeft(){
		// Returns 0 when no level is loaded.
		return getCurrentLevel() != null ? getCurrentLevel().getPosGoatStartLeft() : 0.f;
	}
	
	/**
	 * Devuelve la posicion x de inicio para una cabra saltando a la derecha.
	 * @return
	 */
	public float getPosGoatStartRight(){
		return getCurrentLevel() != null ? getCurrentLevel().getPosGoatStartRight() : 0.f;
	}
	
	/**
	 * Devuelve cierto si hay más de un nivel alojado en memoria.
	 * @return
	 */
	public boolean hayNivelesPorCrear(){
		// True when a level is queued behind the first one.
		return levels.size > 1;
	}
	
	/**
	 * Indica si es el último nivel que se puede jugar del SubMundo.
	 * @return
	 */
	public boolean isLastLevel(){
		
		if(!isNonStopWorld){
			// A level counts as last once its number reaches numNiveles. In NonStop mode there is
			// never a last level.
			return ((getCurrentLevel().getNivel() >= numNiveles));
		}else{
			return false;
		}
	}

	/**
	 * Genera la definición de las luces de los bloques ( uno a uno ).
	 */
	public void cargaLuces() {
	
		for(LevelElement bloque : getCurrentLevel().getAll()){
			if(bloque.hasLights()){
				bloque.createLights(director, bloque.isMovible());
			}
		}
	}

	/**
	 * Pasa al siguiente nivel, guardando el actual como último nivel jugado.
	 */
	public void cargaNuevoNivel() {
		// levels must not be empty. The removed level stays in lastLevel so resetActivablesLast
		// can clear its bodies.
		lastLevel = this.levels.get(0);
		
		levels.removeIndex(0);
	}
	
	
	/**
	 * Indica el número de niveles que se pueden jugar dentro del SubMundo.
	 * @return
	 */
	public int getMaxNivel(){
		return numNiveles;
		
	}

	/**
	 * Devuelve el número de pantallas contenidas en el Array de niveles del SubMundo.
	 * @return
	 */
	public int levelsSize() {
		return levels.size;
	}

	/**
	 * Llama al Draw para los niveles del subMundo que tiene alojados.
	 */
	public void drawLevel(int nivel,int zOrder,SpriteBatch batch,float r, float g, float b, float a,boolean isMoving) {
		
		// An index with no loaded level draws nothing.
		if(levels.size > nivel){
			levels.get(nivel).draw(zOrder,batch,r,g,b,a,director.isPaused(),isMoving);
		}
	}

	/**
	 * Dibuja los elementos de fondos.
	 */
	public void drawBackground(SpriteBatch batch){
		for(FondoElement element : backElements){
			element.draw(batch);
		}
	}
	
	/**
	 * Dibuja los copos de nieve y las gotas de lluvia.
	 * @param batch
	 */
	public void drawFront(SpriteBatch batch){
		for(CopoNieve copo : copos){
			copo.draw(batch);
		}
		
		for (RainDrop rainDrop:rainDrops){
			rainDrop.draw(batch);
		}
	}
	
	public void drawRopes(int nivel,SpriteBatch batch){
	}

	/**
	 * Actualiza elementos importantes del subMundo, tales como los copos de nieve o el movimiento de los bloques.
	 */
	public void update() {
		
		for(FondoElement element : backElements){
			element.updateTipoMovible();
		}
		
		if(director.getEstado() == WorldDirector.state.hintMode){
			
			// Only the first pending hint the player has reached in the direction it faces fires,
			// and the break limits this to one automatic jump per update.
			for(JumpHint hint : getCurrentLevel().getAutomaticJumpPositions()){
				if(!hint.isDone()){
					if(!director.getPlayer().isLooksLeft()){
						if(hint.getPosX() <= director.getPlayer().getPlayerBody().getPosition().x){
							hint.doHint();
							director.jumpPlayer();
							break;
						}
					}else{
						if(hint.getPosX() >= director.getPlayer().getPlayerBody().getPosition().x){
							hint.doHint();
							director.jumpPlayer();
							break;
						}
					}
				}
			}
		}
		
		if(estaNevando){
			// Only rolls 97 to 99 pass, a 3% chance per update, and no more than 15 flakes exist
			// at once.
			if(generator.nextInt(100) > 96){
				if(copos.size < 15){
					// Flakes spawn at height HD.num(640), with x from HD.num(50) up to just below
					// HD.num(50)+HD.num(900).
					copos.add(new CopoNieve(game,new Vector2(generator.nextInt(HD.num(900))+HD.num(50),HD.num(640))));
				}
			}
			
			for(int i = copos.size - 1; i >= 0; i--){
				if(copos.get(i).update()){
					copos.removeIndex(i);
				}
			}
		}
		
		if (raining){
			
			if (rainDrops.size < 200){
				// The three drops are added by a runnable that runs on the render thread before a
				// later frame, not during this update. The 200 check is made before they are
				// added.
				Gdx.app.postRunnable(new Runnable() {	
					@Override
					public void run() {
						rainDrops.add(new RainDrop(game,new Vector2(generator.nextInt(HD.num(900))+HD.num(250),HD.num(640))));
						rainDrops.add(new RainDrop(game,new Vector2(generator.nextInt(HD.num(900))+HD.num(250),HD.num(640))));
						rainDrops.add(new RainDrop(game,new Vector2(generator.nextInt(HD.num(900))+HD.num(250),HD.num(640))));
					}
				});
			}
			
			for(int i = rainDrops.size - 1; i >= 0; i--){
				if (rainDrops.get(i).update()){
					rainDrops.removeIndex(i);
				}
			}
			
			
			long actualTime = System.currentTimeMillis();
			
			if (!relampagoProcess){
				
				int relampago = new Random().nextInt(10000);
				
				// A new flash needs more than timeBetweenLightning (10000 ms) since the last one,
				// plus a roll above 9000, which is 999 of 10000 values, per update.
				if ( (actualTime - timeBetweenLightning) >  lastTimeRelampago && relampago > 9000){
					relampagoProcess = true;
					lastTimeRelampago = System.currentTimeMillis();
					director.makeRelampago(lightSaturation);
					this.numBlinks = 1;
				}
			}else{
				
				// Alterna encendido y apagado del relámpago cada 75 ms
				if ( (actualTime - 75) >  lastTimeRelampago) {
					relampagoProcess = true;
					lastTimeRelampago = System.currentTimeMillis();
					
					// numBlinks starts at 1 after the first flash, so the sequence is on, off (1),
					// on (2), off (3). It ends at 4 with the light off.
					if (numBlinks %2 != 0){
						director.disableRelampago(lightSaturation);
					}else{
						director.makeRelampago(lightSaturation);
					}
					
					numBlinks++;
					
					if (numBlinks >= maxBlinks){
						numBlinks = 0;
						relampagoProcess = false;
					}
				}
				
			}
			
		}
	}
	
	/**
	 * Fuerza el desenganche de todas las cuerdas enganchadas en el subnivel actual.
	 */
	public void desenganchaCuerdas(){
		Array<SquareGoatRope> cuerdas;
		
		// The second level is used only while moving and when it exists. Otherwise the first level
		// must exist.
		if(director.isMoving() && levels.size >= 2){
			cuerdas = getSecondLevel().getRopes();
		}else{
			cuerdas = getFirstLevel().getRopes();
		}
		
		for(int i=0;i<cuerdas.size;i++){
			SquareGoatRope cuerda = cuerdas.get(i);
			if(cuerda.estaEnganchado()){
				cuerda.forceDesenganchado();
			}
		}
	}

	public void updateCuerdas() {
			
	}

	/**
	 * Devuelve mundo - subMundo - nivel.
	 */
	@Override
	public String toString() {
		// For example, with nivel 1 and one level loaded this gives level 1.
		return mundo+"-"+subMundo+"-"+(nivel-levels.size+1);
	}

	/**
	 * Devuelve su posicion global, mundo - subMundo - nivel actual.
	 * @return
	 */
	public String globalPosition() {
		return mundo+"-"+subMundo+"-"+getCurrentLevel().getNivel();
	}

	public void resetActivables(boolean force) {
		for(LevelElement bloque : getCurrentLevel().getActivables()){
			if(bloque.isMovible() || bloque.isTrans() ){
				bloque.reset(force);
			}
		}
	
		for(JumpHint hint : getCurrentLevel().getAutomaticJumpPositions()){
			hint.reset();
		}
	}

	public void resetActivablesAll(boolean force) {
		for(Level lvl : levels){
			for(LevelElement bloque : lvl.getActivables()){
				if(bloque.isMovible() || bloque.isTrans() ){
					bloque.reset(force);
				}
			}
		
			for(JumpHint hint : lvl.getAutomaticJumpPositions()){
				hint.reset();
			}
		}
	}

	
	/**
	 * Resetea los bloques Activables del nivel actual (movibles o transformables)
	 */
	public void resetActualLevel(){
		Level actual = getCurrentLevel();
		
		if(actual != null){
			for(LevelElement bloque : actual.getActivables()){
				
				if (bloque != null){
					if(bloque.isMovible() || bloque.isTrans() ){
						bloque.reset(true);
					}
				}
			}
			
			for(JumpHint hint : actual.getAutomaticJumpPositions()){
				if (hint!= null){
					hint.reset();
				}
			}
		}
	}
	
	public void resetCurrentAnimations(){
		if(getCurrentLevel() != null){
			for(LevelElement bloque: getCurrentLevel().getObstaculos()){
				if(bloque != null){
					if(bloque.isAnim()){
						bloque.resetAnim();
					}
				}
			}
			
		}
	}
	
	public void resetDelayAnimations(){
		if(getCurrentLevel() != null){
			if(getCurrentLevel().getTextures() != null){
				for(LevelElement bloque: getCurrentLevel().getTextures()){
					if(bloque.isAnim()){
						bloque.resetDelay();
					}
				}
				
			}
		}
	}

	public void resetActivablesLast(World world) {
		// Requires cargaNuevoNivel to have run first, otherwise lastLevel is null.
		for(LevelElement bloque : lastLevel.getActivables()){
			if(bloque.isMovible() || bloque.isTrans() ){
				bloque.reset(true);
			}
		}
		
		for(LevelElement bloque : lastLevel.getBases()){
			for(Body b : bloque.getBodies()){
				for(int i=0;i<b.getFixtureList().size;i++){
					b.destroyFixture(b.getFixtureList().get(0));
				}
				
				// These bodies are removed directly from the given world, not through the
				// director.
				world.destroyBody(b);
			}
		}
		
		for(LevelElement bloque : lastLevel.getObstaculos()){
			for(Body b : bloque.getBodies()){
				for(int i=0;i<b.getFixtureList().size;i++){
					b.destroyFixture(b.getFixtureList().get(0));
				}
				
				world.destroyBody(b);
			}
		}
	}

	public void stopBloquesAnimatedSounds() {
		for(LevelElement bloque: firstLevelActivables()){
			if(bloque.isMovible()){
				bloque.stopSound();
			}
		}
		
	}

	public void removeLights() {
		for(LevelElement bloque: this.getFirstLevel().getAll()){
			if(bloque.hasLights()){
				bloque.removeLights();
			}
		}		
	}
	
	public Array<? extends Light> actualLights(){
		Array<Light> lights = new Array<Light>();
		
		for(LevelElement bloque: this.getFirstLevel().getAll()){
			if(bloque.hasLights()){
				lights.addAll(bloque.getLights());
			}
		}
			
		return lights;
	}

	/**
	 * These levels are never picked by the random selection.
	 */
	public void initForbiddenLvls() {
		forbiddenLevels = new Array<String>();
		forbiddenLevels.add("1-1-1");
		forbiddenLevels.add("1-3-2");
		forbiddenLevels.add("1-1-2");
		forbiddenLevels.add("2-1-1");
		forbiddenLevels.add("4-1-1");
	}
	
	

}
