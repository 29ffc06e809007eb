/*
 * Builds the friend panel. It has an add-friend pane with a name field and an invite pane with an
 * email field, each with its own button. The constructor loads textures and a font, then nests
 * sprites as header, inner panel, the two panes, and the boxes holding the fields, placing each
 * child relative to its parent. The buttons and field boxes read empireNameField, emailField,
 * activity and inviteSender from this panel when touched.
 */
package com.zenlenix.sig.friends;

import android.graphics.Color;

import com.zenlenix.d.MessageSender;
import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.config.GameConfig;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class FriendInvitePanel  extends MissionPanel{

	public final int  spacing=12;
	private String textColor="#FFFFFF";
	/**
	 * Gap left between the header's bottom and the background's bottom.
	 */
	private int bottomMargin=20;
	/**
	 * Distance from the header's top to the title.
	 */
	private int titleOffset=25;
	private int padding=40;
	
        TextureRegion textBoxRegion = null;
	TextureRegion transparentPaneRegion = null;
	private TextureRegion panelRegion;
	
	private Sprite headerSprite;
	private Sprite panelSprite;
	private Sprite addFriendPane;
	private Sprite invitePane;
	private Sprite closeIconSprite;
	
	private AnimatedSprite addFriendButton;
	private AnimatedSprite inviteButton;
	
	private Text titleText;
	private Text addFriendLabel;
	private Text inviteLabel;
	private Text addButtonLabel;
	private Text inviteButtonLabel;
	private Font font;
	
	private Sprite nameFieldBox;
	private Sprite emailFieldBox;
	
	InputTextField empireNameField;
	InputTextField emailField;
	protected MessageSender inviteSender;
	
	public FriendInvitePanel(SIGMainGameActivity activity,
			MissionPanel parentOverlay) {
		super(activity, parentOverlay);
		
	    inviteSender=new MessageSender(this.activity);
		
		// The region names loaded below are looked up under gfx/.
		TextureRegionFactory.setAssetBasePath("gfx/");

		panelRegion = activity.getTextureLoader().loadRegion("bg_panel5", true);
		transparentPaneRegion = activity.getTextureLoader().loadRegion(
				"bg_pane_transparent", true);
		textBoxRegion = activity.getTextureLoader().loadRegion("bg_text_box", true);
		
		// A 15-point anti-aliased font drawn into the secondary texture. It is registered with the
		// engine's font manager below, which the texts need in order to render.
		font = FontFactory.createFromAsset(((Assets) activity.getGameTextures()).secondaryTexture,
				activity,
				"HVD_Poster.ttf", 15, true,
				Color.parseColor("#f2ead4"));

		titleText = new Text(0, 0,
				font, GameConfig.praiseMessage);
		addFriendLabel = new Text(0, 0, font,
				GameConfig.inviteFriendNamePrompt);
		inviteLabel = new Text(0, 0, font, GameConfig.inviteFriendEmailPrompt);
		addButtonLabel = new Text(0, 0,font, "Invite");		
		inviteButtonLabel = new Text(0, 0,font, "Invite");
			
		activity.getEngine().getFontManager().loadFont(font);
		
		headerSprite = new Sprite(
				0,
				0,
				((Assets) activity.getGameTextures()).panel1Background);
		// The header is centered horizontally when the background starts at x 0, and its bottom
		// sits 20 above the background's bottom. With an 800 by 480 background and a 600 by 400
		// header, it lands at 100, 60.
		headerSprite.setPosition((getBackground().getX()
				+ getBackground().getWidthScaled() - headerSprite
				.getWidth()) * 0.5f, getBackground().getY()
				+ getBackground().getHeightScaled()
				- headerSprite.getHeightScaled() - bottomMargin);

		titleText
				.setPosition(headerSprite.getX() + headerSprite.getWidthScaled() / 2
						- titleText.getWidthScaled() / 2, headerSprite
						.getY()
						+ titleOffset);
	
		panelSprite = new Sprite(0, 0, panelRegion);

		// Pane positions are fractions of the inner panel. On a 500 by 400 panel, the add-friend
		// pane sits at 85, 36, and a pane height of 120 puts the invite pane at y 200.
		addFriendPane = new Sprite(panelSprite.getWidth() * .17f,
				panelSprite.getHeight() * .09f, transparentPaneRegion);
		invitePane = new Sprite(panelSprite.getWidth() * .17f, addFriendPane
				.getY()
				+ addFriendPane.getHeight()
				+ panelSprite.getHeight() * .11f, transparentPaneRegion);

		// Scaled to 70% around its top-left corner and shifted left by 30% and up by 5% of its
		// width, so it overhangs the inner panel's corner.
		closeIconSprite = new Sprite(0, 0,((Assets) activity.getGameTextures()).girlBackground);
		closeIconSprite.setScaleCenter(0, 0);
		closeIconSprite.setScale(0.7f);
		closeIconSprite.setPosition(
				0 - closeIconSprite.getWidth() * 0.3f, 0
						- closeIconSprite.getWidth() * 0.05f);

		// Each button gets its own clone of the tiled region because AnimatedSprite keeps its
		// current tile in the region. With a shared region, both buttons would change frames
		// together.
		addFriendButton = new AddFriendButton(this, 0, 0,
				((Assets) activity.getGameTextures()).buttonAnimated.clone());
		inviteButton = new InviteButton(this, 0, 0,
				((Assets) activity.getGameTextures()).buttonAnimated.clone());
		
		addTouchArea(addFriendButton);
		addTouchArea(inviteButton);				
				
		inviteButton.attachChild(inviteButtonLabel);
		addFriendButton.attachChild(addButtonLabel);
	
		// Labels are centered on their buttons and raised by 2 pixels.
		inviteButtonLabel.setPosition((inviteButton.getWidth() / 2)
				- (inviteButtonLabel.getWidth() / 2),(inviteButton.getHeight() / 2)
				- inviteButtonLabel.getHeight() / 2-2);
		
		addButtonLabel.setPosition((addFriendButton.getWidth() / 2)
				- (addButtonLabel.getWidth() / 2),(addFriendButton.getHeight() / 2)
				- addButtonLabel.getHeight() / 2-2);
		
		// Tile 1 is shown at rest and after release; the touch handlers switch to tile 0 on press.
		addFriendButton.stopAnimation(1);
		inviteButton.stopAnimation(1);

		headerSprite.attachChild(panelSprite);
		// Centered on the header in the header's own coordinates, since it is the header's child.
		panelSprite.setPosition(headerSprite.getWidth() / 2
				- panelSprite.getWidth() / 2, headerSprite.getHeight() / 2
				- panelSprite.getHeight() / 2);

		panelSprite.attachChild(addFriendPane);
		panelSprite.attachChild(invitePane);
		panelSprite.attachChild(closeIconSprite);
		
		this.attachChild(headerSprite);
		this.attachChild(titleText);
		
		empireNameField = new InputTextField(0, 0, font,
				"EMPIRE NAME", 25, this.activity , R.id.edt_temp_username_text);
		emailField = new InputTextField(0, 0,font,
				"EMAIL ADDRESS", 25, this.activity , R.id.edt_temp_email_text);
	
		nameFieldBox = new NameFieldBox(this, 0, 0,textBoxRegion);
		nameFieldBox.attachChild(empireNameField);
		
		addFriendPane.attachChild(addFriendLabel);
		// Measured from invitePane, which uses the same transparentPaneRegion and so has the same
		// size as addFriendPane.
		addFriendLabel
				.setPosition(invitePane.getHeight() * .07f, invitePane
						.getHeight()
						* .04f);

		addFriendPane.attachChild(addFriendButton);
		// The button's center sits on the pane's bottom edge, so half of the button hangs below
		// the pane.
		addFriendButton.setPosition(
				(addFriendPane.getWidth() / 2)
						- (addFriendButton.getWidth() / 2), (addFriendPane
						.getHeight())
						- (addFriendButton.getHeight() / 2));
		addFriendPane.attachChild(nameFieldBox);
		nameFieldBox.setPosition((addFriendPane.getWidth() / 2)
				- (nameFieldBox.getWidth() / 2),
				(addFriendPane.getHeight() / 2) - (nameFieldBox.getHeight() / 2));
		
		empireNameField.setPosition((nameFieldBox.getWidth() - empireNameField.getWidth())*.5f,(nameFieldBox.getHeight() - empireNameField.getHeight())*.5f);
		addTouchArea(nameFieldBox);
		
		// This start position is replaced when the box is centered in invitePane below.
		emailFieldBox = new EmailFieldBox(this, nameFieldBox.getX(),
				(nameFieldBox.getY() + nameFieldBox.getHeight() + 15),
				textBoxRegion);
		emailFieldBox.attachChild(emailField);
		
		invitePane.attachChild(inviteLabel);
		inviteLabel
				.setPosition(invitePane.getHeight() * .07f, invitePane
						.getHeight()
						* .04f);
		emailField.setPosition((emailFieldBox.getWidth() - emailField.getWidth())*.5f, (emailFieldBox.getHeight() - emailField.getHeight())*.5f);

		inviteButton.setPosition((invitePane.getWidth() / 2)
				- (inviteButton.getWidth() / 2), (invitePane.getHeight()
				- (inviteButton.getHeight() / 2)));

		invitePane.attachChild(emailFieldBox);
		emailFieldBox.setPosition((invitePane.getWidth() / 2)
				- (emailFieldBox.getWidth() / 2),
				(invitePane.getHeight() / 2) - (emailFieldBox.getHeight() / 2));
		
		invitePane.attachChild(inviteButton);

		// Both field boxes are touch areas, so tapping either one switches which field takes
		// input.
		addTouchArea(emailFieldBox);
		showLabel("Invite");
	}

	@Override
	public void removeFromScene() {
		// Both fields hide their edit text before the inherited removal runs.
		emailField.hideEditText();
		empireNameField.hideEditText();
		super.removeFromScene();
	}
}
