/*
 * Runs one unit on the battle field: a sprite with a health bar, a hit effect, an attack effect
 * and a projectile sprite (the arrow) that travels between the unit and the middle of the screen.
 * The constructor sets the side and facing, builds the stats, registers the unit with the fight
 * sync and then builds the sprites, in that order. runAttackSequence and createReturnSequence send
 * the arrow out toward the screen middle, while launchAttack and createFlightModifier bring it
 * back in and give ReturnModifierListener or DamageModifierListener the result. adjustHealth and
 * applyDamage change the shared UnitStats; at zero health they report the death, take the unit off
 * the scene, start the next turn and post a turn-end task to the main handler.
 */
package com.zenlenix.sig.ew.battle;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.entity.BaseProfile;
import com.zenlenix.sig.engine.entity.BattleLayer;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.effects.ShieldController;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseExponentialOut;

public class BattleUnit extends BuildingSprite 
{
	protected Sprite healthBarFill;
	protected Sprite healthBarBackground;
	protected AnimatedSprite attackEffect;
	protected AnimatedSprite hitEffect;
	protected ChangeableText healthText;
	/**
	 * Sets facing and the placement of effects and the badge, and picks which death branch runs in
	 * adjustHealth and applyDamage.
	 */
	public boolean onLeftSide = false;
	
	/**
	 * Full width in pixels of the health bar background; the fill width is scaled against it.
	 */
	private float barWidth = 100;


	
	/**
	 * Attached to scene child 1 rather than to this unit, so it moves in scene coordinates; it
	 * stays hidden until an attack shows it.
	 */
	AnimatedEffect arrow;
	/**
	 * Hold shake modifiers only while a shake sequence is being built, and are cleared straight
	 * afterwards.
	 */
	MoveModifier shakeForward;
	MoveModifier shakeBack;
	/**
	 * In pixels per second; every arrow leg lasts distance / moveSpeed, so 200 px takes 0.4 s.
	 */
	private float moveSpeed = 500f;
	
	private float baseVerticalOffset = -50f;
	
	private float angleLow =  70f;
	private float verticalOffsetAlt = 50f;
	private float angleHigh =  115f;
	float jitter = 0f;
	
	ShieldController attacker = null;


	private boolean isAttackTurn = false;
	EWBattleField battleField;
	/**
	 * +1 on the left side and -1 on the right; multiplies horizontal offsets, shake direction and
	 * rotation signs.
	 */
	int facing;
	Random random;
	
	public BattleUnit(final float pX, final float pY,final  UnitInfo unitDefinition, final UnitProgressInfo unitProgressInfo, final SIGMainGameActivity context, EWBattleField battleField, BattleLayer layer, TiledTextureRegion tiledTextureRegion, boolean onLeftSide, TiledTextureRegion arrowTiledTextureRegion, TiledTextureRegion effectTiledTextureRegion, boolean attackTurn) {
		super(context, unitProgressInfo.unitid, unitProgressInfo.metaInfoId, pX, pY, tiledTextureRegion, unitDefinition, layer , null);
		
		this.battleField = battleField;
		this.onLeftSide = onLeftSide;
		
		facing = this.onLeftSide ? 1 : -1;
		this.isAttackTurn = attackTurn;
		
		random = new Random();
		// nextInt(5) gives 0 to 4, so jitter is one of -0.5, -0.4, -0.3, -0.2 or -0.1.
		jitter = ((float) random.nextInt(5))  / (float) 10 - 0.5f;
		
		this.setAttacker(new ShieldController(this.battleField, this));
		
		// Must come before initSprites, which reads getShape() for the health text and in
		// adjustHealth(0).
		initStats(unitProgressInfo);
		battleField.getFightSync().addUnit(unitProgressInfo, onLeftSide);
	
		initSprites(arrowTiledTextureRegion, effectTiledTextureRegion, unitProgressInfo);		
	}
	


	/**
	 * Left empty, so battle units keep the same scale at every level.
	 */
	@Override
	protected void applyScaleForLevel()
	{
	}
	
	public void initStats(final UnitProgressInfo unitProgressInfo){
		setProfile(new BaseProfile(unitProgressInfo));
		
		// The promotion threshold is read for rank+1, so a rank 2 unit gets the kill count of rank
		// 3. The rank slot of UnitStats holds the unit's attack.
		setShape(new UnitStats(unitProgressInfo.health, unitProgressInfo.totalHealth, unitProgressInfo.getIsEngaged(),unitProgressInfo.unitKills, battleField.getUnitUpgrader().getUnitRank(unitProgressInfo.rank+1).unitKills, getInfo().getAttack(), unitProgressInfo.isFriendUnit()));
	}
	
	public void initSprites(TiledTextureRegion arrowTiledTextureRegion, TiledTextureRegion effectTiledTextureRegion, final UnitProgressInfo unitProgressInfo)
	{
		// The map index is the 1-based unit type: type 1 reads row 0 of GameConfig.mapPoints.
		int currentIndex = unitProgressInfo.metaInfoId;
		
		float offsetX;
		float offsetY;
		
		offsetX = 80;
		
		// Offsets come from the map point table; the X offset keeps its default if the lookup fails
		try {
			// Attack type 1 doubles both table offsets, so a row of (30, 20) becomes an X of 60
			// and a Y of 40; a metaInfoId of 0 or past the table throws and is caught below.
			offsetY = GameConfig.mapPoints[currentIndex-1][1] * (getInfo().getAttackType() == 1 ? 2 : 1);
			offsetX = GameConfig.mapPoints[currentIndex-1][0] * (getInfo().getAttackType() == 1 ? 2 : 1);
		}
		catch (Exception e) {
			offsetY = 34 ;
		}
		
		
		
		// The arrow starts at the unit position plus the offset, moved half its width against
		// facing and centred vertically; on the left side with mX 100, offsetX 80 and a 40 px wide
		// arrow, x = 160.
		arrow = new AnimatedEffect(mX  + offsetX - facing * arrowTiledTextureRegion.getWidth() / 2, mY + offsetY - arrowTiledTextureRegion.getHeight() / 2, arrowTiledTextureRegion);
		
		hitEffect = new AnimatedSprite(0, 0, battleField.getTextures().blastAnimationTiles);
		attackEffect = new AnimatedSprite(0, 0, effectTiledTextureRegion);
		
		// playDamageFlash later raises this scale to 1.2, and nothing here sets it back.
		hitEffect.setScale(0.6f);
		
		this.attachChild(attackEffect);
		this.attachChild(hitEffect);
		
		if (onLeftSide) {
			// On the left the effect's right edge sits at offsetX; on the right its left edge sits
			// at width - offsetX, which mirrors it.
			attackEffect.setPosition(offsetX - attackEffect.getWidth(), offsetY - attackEffect.getHeight() / 2);
			// Centred horizontally from the scaled widths and placed 20 px above the offset
			// height.
			hitEffect.setPosition((mWidth * mScaleX - hitEffect.getWidthScaled() ) / 2, offsetY - hitEffect.getHeight() / 2 - 20 );
		}
		else {
			attackEffect.setPosition( getWidth() - offsetX, offsetY - attackEffect.getHeight() / 2);
			hitEffect.setPosition((mWidth * mScaleX - hitEffect.getWidthScaled() ) / 2, offsetY - hitEffect.getHeight() / 2 - 20 );
		}
		
		attackEffect.setVisible(false);	
		hitEffect.setVisible(false);
		
		if (onLeftSide) {
			// Scene child 1 uses the same coordinates as mX and mY, so the arrow's start point
			// computed above is where it appears.
			this.battleField.getScene().getChild(1).attachChild(arrow);
		}
		else {
			this.battleField.getScene().getChild(1).attachChild(arrow);
		}
		
		arrow.setVisible(false);	
		
		healthBarBackground = new Sprite(0, 0, this.battleField.getTextures().energyBarBg);
		// Fill sits 2 px inside the background, with a height of 12 against the background's 15.
		healthBarFill = new Sprite(2, 2, this.battleField.getTextures().progressBarBg);
		
		healthBarBackground.attachChild(healthBarFill);
		this.attachChild(healthBarBackground);
		
		// The text can hold at most 10 characters.
		healthText = new ChangeableText(0, 0, this.battleField.getEwFonts().font, "0", 10);
		healthBarBackground.attachChild(healthText);
		
		healthBarBackground.setWidth(barWidth);
		healthBarBackground.setHeight(15);
		
		healthBarFill.setHeight(12);
		
		// Centres the bar over the unit, 20 px above its top.
		healthBarBackground.setPosition((this.getWidth() - healthBarBackground.getWidth()) / 2, -20);
		healthText.setScale(0.6f);
		
		healthText.setText(""+getShape().health);
		healthText.setPosition((healthBarBackground.getWidthScaled() - healthText.getWidthScaled()) / 2 - 5, (healthBarBackground.getHeightScaled() - healthText.getHeightScaled()) / 2 - 4);
		// Sizes the fill to the current health without changing it; a unit created with health at
		// or below 0 goes through the death branch here.
		this.adjustHealth(0);
		
		attachBadge();
	}

	/**
	 * Only levels above 0 get a badge. It sits just right of the health bar for right-side units
	 * and just left of it for left-side units, so the health bar must already exist.
	 */
	@Override
	public  void attachBadge() {
		if(getData().getLevel() > 0)
		{
			badge=new Sprite(0 ,-20,this.battleField.getBattleScene().getUnitIcon(getData().getLevel()));
			if(!onLeftSide)
				badge.setPosition(healthBarBackground.getX() + +healthBarBackground.getWidthScaled(),healthBarBackground.getY());
			else
				badge.setPosition(healthBarBackground.getX() -badge.getWidthScaled() ,healthBarBackground.getY());

			this.attachChild(badge);
		}
	}

	@Override
	public void onTouchReleased()
	{
	}
		
	/**
	 * A null tile is ignored; the sprite's bottom edge is put on the tile's top, one tile width to
	 * the left.
	 */
	@Override
	public void setPositionOnTile(DynamicTMXTile tile)
	{
		if(tile!=null)
			setPosition(tile.getTileX() - tile.getTileWidth(), tile.getTileY() - getHeight());
	}
	
	/**
	 * Shows the arrow animating at 1000 ms per frame and registers the inward flight; type travels
	 * with the flight to DamageModifierListener.
	 */
	public void launchAttack(int type) {
		this.battleField.getBattleAudio().playSound(7, false);
		arrow.animate(1000);
		arrow.setVisible(true);
		
		
		MoveModifier modifier  = createFlightModifier(type);
		modifier.setRemoveWhenFinished(true);
		
		arrow.registerEntityModifier(modifier);		
	}
	
	/**
	 * Moves the arrow from its current x to the screen's mid x while y goes from the initial y to
	 * the initial y plus the type's vertical offset. Duration is from - to on the left side and to
	 * - from on the right; on the right, with x 200 and a screen width of 800, it is (400 - 200) /
	 * 500 = 0.4 s.
	 */
	public SequenceEntityModifier createReturnSequence() {
		float from;
		float to;
		
		float duration;
		
		if (onLeftSide) {
			from = arrow.getX();
			to = battleField.screenWidth / 2;
			
			duration = (from - to) / moveSpeed;
		}
		else {
			from = arrow.getX();
			to = battleField.screenWidth / 2;
			
			duration = (to - from) / moveSpeed;
		}
		
		
		MoveModifier modifier = new MoveModifier(duration , from, to, arrow.getInitialY(), arrow.getInitialY() + getVerticalOffset(getInfo().getAttackType()), new ReturnModifierListener(this));	
		
		SequenceEntityModifier sequence;
		
		// Attack types 2 and 3 first rise in place with the arrow turned upright
		if (getInfo().getAttackType() == 3 || getInfo().getAttackType() == 2) {
			arrow.setRotation(-facing * 90);
			
			// The first leg keeps x fixed and lasts as long as the main leg, so these types take
			// twice the time in total.
			sequence = new SequenceEntityModifier(new MoveModifier(duration , arrow.getX(), arrow.getX(), arrow.getInitialY(), arrow.getY() + 10f), modifier);
		}
		else {
			sequence = new SequenceEntityModifier(modifier);
		}
		
		sequence.setRemoveWhenFinished(true);
		
		return sequence;
	}
	
	
	
	/**
	 * Only type 3 uses verticalOffsetAlt (+50); types 1 and 2 and all other values use
	 * baseVerticalOffset (-50).
	 */
	private float getVerticalOffset( int type) {
		switch(type) {
			case 1:
				return baseVerticalOffset;
			
			case 2: 
				return baseVerticalOffset;
				
			case 3:
				return  verticalOffsetAlt ;				
				
			default:
				return baseVerticalOffset;
		}
	}
	
	/**
	 * Type 3 maps to angleHigh; types 1 and 2 and all other values map to angleLow.
	 */
	final float getRotationForType ( int type) {
		switch(type) {
			case 1:
				return angleLow;
			
			case 2: 
				return angleLow;
				
			case 3:
				return angleHigh;				
				
			default:
				return angleLow;
		}
	}
	
	/**
	 * The reverse mapping: types 1 and 2 give angleHigh, while type 3 and all other values give
	 * angleLow.
	 */
	private float getRotationBackForType( int type) {
		switch(type) {
			case 1:
				return angleHigh;
			
			case 2: 
				return angleHigh;
				
			case 3:
				return angleLow;				
				
			default:
				return angleLow;
		}
	}
	
	
	/**
	 * Brings the arrow in to its initial x while y returns from the offset height to the initial
	 * y, the reverse of createReturnSequence. The left side always starts 200 px short, which
	 * gives 0.4 s; the right side starts at the screen middle and takes (middle - initialX) / 500
	 * s. The rotation is negated on the right so the sprite is mirrored.
	 */
	public MoveModifier createFlightModifier(int type) {
		float from;
		float to;
		
		float duration;
		
		if (onLeftSide) {
			from = arrow.getInitialX() - 200f;
			to = arrow.getInitialX();
			
			arrow.setRotation(getRotationBackForType(getInfo().getAttackType()) );
			
			duration = (to - from) / moveSpeed;
		}
		else {
			from = battleField.screenWidth / 2;
			to = arrow.getInitialX();
			
			arrow.setRotation(- getRotationBackForType(getInfo().getAttackType()));
			
			duration = (from - to) / moveSpeed;
		}
		
		
		MoveModifier modifier = new MoveModifier(duration , from, to, arrow.getInitialY() + getVerticalOffset(getInfo().getAttackType()), arrow.getInitialY(),
				 new DamageModifierListener(this, type));
		
	
		modifier.setRemoveWhenFinished(true);
		
		return modifier;
	}
	
	/**
	 * Adds 1 XP to the HUD and then runs the onAttackFinished hook.
	 */
	public void onAttacked() {
		battleField.getBattleHud().addXp(1);
		
		onAttackFinished();
	}
	
	public void onAttackFinished() {
		
	}
	
	/**
	 * Moves the unit 5 px toward facing with an exponential ease over 1 s, then back to its
	 * initial x over 1 s, while the hit effect plays frames 1 to 3 at 100 ms each for
	 * HitEffectListener.
	 */
	void playHitShake() {
		shakeForward = new MoveModifier(1, getX(), getX() + facing * 5, getY(), getY(), EaseExponentialOut.getInstance());
		shakeBack = new MoveModifier(1, getX(), getInitialX(), getY(), getY());
		
		SequenceEntityModifier shake = new SequenceEntityModifier(shakeForward, shakeBack);
		
		// The sequence keeps its own references to both moves, so clearing the fields does not
		// stop the shake.
		shakeForward = null;
		shakeBack = null;
		
 		this.registerEntityModifier(shake);
 		
 		
		hitEffect.setVisible(true);
			
		hitEffect.animate(new long[]{100, 100,  100}, new int[]{1,2,3}, 1,   new HitEffectListener(this));
	}
	
	/**
	 * Plays the enlarged hit effect at 100 ms per frame, with HitEffectResetListener receiving the
	 * animation.
	 */
	void playDamageFlash() {
		hitEffect.setScale(1.2f);
		hitEffect.setVisible(true);

		hitEffect.animate(100, 1,   new HitEffectResetListener(this));
	}
	
	/**
	 * Plays the same 5 px shake as playHitShake, tilts the unit by 3 degrees and plays the attack
	 * effect at 20 ms per frame for AttackEffectListener.
	 */
	public void playRecoil() {
		shakeForward = new MoveModifier(1, getX(), getX() + facing * 5, getY(), getY(), EaseExponentialOut.getInstance());
		shakeBack = new MoveModifier(1, getX(), getInitialX(), getY(), getY());
		
		SequenceEntityModifier shake = new SequenceEntityModifier(shakeForward, shakeBack);
		
		shakeForward = null;
		shakeBack = null;
		
 		this.registerEntityModifier(shake);
 		
 		// tilt the unit and counter-rotate the health bar
 		setRotation(facing * 3);
 		healthBarBackground.setRotation(- facing * 3);
 		
		attackEffect.setVisible(true);
		
		
		attackEffect.animate(20, 1,   new AttackEffectListener(this));
	}

	
	public void runAttackSequence() {
		arrow.animate(1000);
		arrow.setVisible(true);
		
		playRecoil();
		
		// Built before the arrow is reset below, so the leg starts from wherever the arrow was
		// left, not from its initial x.
		SequenceEntityModifier sequence = createReturnSequence();
		
		arrow.registerEntityModifier(sequence);
		
		arrow.setPosition(arrow.getInitialX(), arrow.getInitialY());
		
		this.battleField.getBattleAudio().playSound(0, false);		
	}
	
	/**
	 * A positive adjustment heals and a negative one harms; health above totalHealth raises
	 * totalHealth. At zero or below, health is clamped to 0 and the death is sent to the fight
	 * sync. A right-side unit is deselected if selected and removed from the scene, while a
	 * left-side unit loses its touch area and the selected unit is credited with a kill.
	 */
	public void adjustHealth(int adjustment)
	{
		getShape().health = getShape().health + adjustment;
		// The HUD shows health only for the selected right-side unit, with negative values shown
		// as 0.
		if (!onLeftSide && battleField.getBattleScene().getSelectedUnit() != null && getData().getId() == battleField.getBattleScene().getSelectedUnit().getData().getId()) {
			battleField.getBattleHud().setHealthText(getShape().health < 0 ? 0 : getShape().health);
		}
		if(getShape().health > getShape().totalHealth)
			getShape().totalHealth = getShape().health;
		if(getShape().health <= 0)
		{
			getShape().health = 0;					
			
			battleField.getFightSync().updateUnitStats(0, true, getData().getId(), onLeftSide, getInfo().getId());
			
			if (!onLeftSide ) {
				if (this == battleField.getBattleScene().getSelectedUnit() ) {
					battleField.getBattleScene().setSelectedUnit(null);
					battleField.getBattleHud().setUnitPanelVisible(false);
					battleField.getBattleHud().setProfileVisible(true);
				}
				
				battleField.getBattleScene().removeUnit(this);
			}
			else {
				battleField.getBattleScene().removeTouchArea(this);
				battleField.getBattleScene().getSelectedUnit().countKill();
			}
				
			
			battleField.getBattleAudio().playSound(1, false);
			// Only a unit still attached loses its touch area and is scheduled to be removed. A
			// left-side death also disables touch. The removal runs 1 s later, and each death
			// creates a new Timer; the turn end then checks whether a side is down.
			if(getParent() != null)
			{
				
				DebugLog.logError("");
				battleField.getScene().unregisterTouchArea(this);
				if (onLeftSide)
					battleField.setInteractive(false);
				new Timer().schedule(new KillRemovalTask(this), 1000);
			}
			battleField.getBattleScene().beginTurn();
			battleField.mainHandler.post(new TurnEndRunnable(this));
			
		}
		
		// Fill = (barWidth - 5) * health / totalHealth, so 50 of 100 health gives 95 * 0.5 = 47.5
		// px.
		float fill = (barWidth-5) * ((float) getShape().health / getShape().getTotalHealth());
		float fillWidth = fill > barWidth ? barWidth - 4 : fill;
		healthBarFill.setWidth(fillWidth);
		healthText.setText(""+getShape().health);
	}
	
	/**
	 * Adds damage to health, so a negative value harms. A survivor reports the damage to the fight
	 * sync. A death follows adjustHealth's branch but credits no kill, uses RemovalTask and
	 * AttackerTurnEndRunnable, skips the HUD health text and ends with the damage flash.
	 */
	public void applyDamage(int damage) {
		getShape().health = getShape().health + damage;
		if(getShape().health > getShape().totalHealth)
			getShape().totalHealth = getShape().health;
		if(getShape().health > 0)
		{
			battleField.getFightSync().updateUnitStats(damage, false, getData().getId(), onLeftSide, getInfo().getId());
		}
		else
		{
			getShape().health = 0;					
			
			battleField.getFightSync().updateUnitStats(0, true, getData().getId(), onLeftSide, getInfo().getId());
			
			if (!onLeftSide ) {
				if (this == battleField.getBattleScene().getSelectedUnit() ) {
					battleField.getBattleScene().setSelectedUnit(null);
					battleField.getBattleHud().setUnitPanelVisible(false);
					battleField.getBattleHud().setProfileVisible(true);
				}
				
				battleField.getBattleScene().removeUnit(this);
			}
			
			
			battleField.getBattleAudio().playSound(1, false);
			if(getParent() != null)
			{
				
				DebugLog.logError("");
				battleField.getScene().unregisterTouchArea(this);
				if (onLeftSide)
					battleField.setInteractive(false);
				new Timer().schedule(new RemovalTask(this), 1000);
			}
			battleField.getBattleScene().beginTurn();
			battleField.mainHandler.post(new AttackerTurnEndRunnable(this));
			
			playDamageFlash();
		}
		
		float fill = (barWidth-5) * ((float) getShape().health / getShape().getTotalHealth());
		float fillWidth = fill > barWidth ? barWidth - 4 : fill;
		healthBarFill.setWidth(fillWidth);
		healthText.setText(""+getShape().health);
	}
	
	/**
	 * Every kill is reported to the fight sync; once the kills reach nextRankKills, the upgrader
	 * checks for a level-up and a sound plays.
	 */
	private void countKill()
	{

		shape.kills++;
		if (shape.kills >= shape.nextRankKills) {
			battleField.getUnitUpgrader().checkLevelUp(this);
			battleField.getBattleAudio().playSound(3, false);
		}
		battleField.getFightSync().updateUnitKills(getData().getId(), onLeftSide, getInfo().getId());
	}

	/**
	 * Returns the ShieldController the constructor created for this unit and the battle field.
	 */
	public ShieldController getAttacker() {
		return attacker;
	}
	public void setAttacker(ShieldController attacker2) {
		this.attacker = attacker2;
	}

}
