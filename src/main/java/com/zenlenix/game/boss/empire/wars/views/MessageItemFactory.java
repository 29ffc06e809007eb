/*
 * Supplies placeholder message rows to a scrolling list. loadResources loads the panel, tab, row
 * and revenge-button textures from assets under gfx/ and builds three bold fonts; it must run
 * before createItem, which reads the row texture and two of the fonts. getItems produces the data
 * objects, and the list calls createItem for each one, passing a running offset as height. Each
 * row is a sprite carrying the sender name, the message text and a revenge-button sprite.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.graphics.Color;
import android.graphics.Typeface;

import com.zenlenix.sig.engine.dto.SIGMessagesDTO;
import com.zenlenix.sig.ew.config.Tuning;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class MessageItemFactory implements AvatarItemSource {
	EWMain game;
	private TextureRegion panelRegion;
	private TextureRegion tabRegion;
	private Font titleFont;
	private Font nameFont;
	private Font messageFont;
	private float unused = 1.0f;
	private TextureRegion itemBackgroundRegion;
	private TextureRegion revengeButtonRegion;
	private TextureRegion titleRegion;
	
	public MessageItemFactory(EWMain game) {
		this.game = game;
	}

	public void loadResources() {
		// Sets the base path that the following createFromAsset calls resolve file names against.
		TextureRegionFactory.setAssetBasePath("gfx/");
        // Each asset gets its own texture, sized to hold it at the origin, and that texture is
        // loaded right after its region is created.
        final Texture backgroundTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		titleRegion = TextureRegionFactory.createFromAsset(backgroundTexture, game, "dialog_bg.png", 0, 0);
		game.getEngine().getTextureManager().loadTexture(backgroundTexture);
		        final Texture panelBackgroundTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		panelRegion = TextureRegionFactory.createFromAsset(panelBackgroundTexture, game, "bg_panel1.png", 0, 0);
		game.getEngine().getTextureManager().loadTexture(panelBackgroundTexture);
		        final Texture tabTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		tabRegion = TextureRegionFactory.createFromAsset(tabTexture, game, "tab9.png", 0, 0);
		game.getEngine().getTextureManager().loadTexture(tabTexture);
		        final Texture messageBackgroundTexture = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		itemBackgroundRegion = TextureRegionFactory.createFromAsset(messageBackgroundTexture, game, "item_bg.png", 0, 0);
		game.getEngine().getTextureManager().loadTexture(messageBackgroundTexture);
		        final Texture revengeButtonTexture = new Texture(256,128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		revengeButtonRegion = TextureRegionFactory.createFromAsset(revengeButtonTexture, game, "btn_revenge.png", 0, 0);
		game.getEngine().getTextureManager().loadTexture(revengeButtonTexture);
		final Texture titleFontTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The fonts are drawn at 35, 28 and 18 pixels; each one's texture goes to the texture
		// manager and the font itself to the font manager.
		titleFont = new Font(titleFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 35, true, Color.YELLOW);
		game.getEngine().getTextureManager().loadTexture(titleFontTexture);
		game.getEngine().getFontManager().loadFont(titleFont);
		final Texture nameFontTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		nameFont = new Font(nameFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 28, true, Color.YELLOW);
		game.getEngine().getTextureManager().loadTexture(nameFontTexture);
		game.getEngine().getFontManager().loadFont(nameFont);
		final Texture messageIntroFontTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		messageFont = new Font(messageIntroFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 18, true, Color.BLACK);
		game.getEngine().getTextureManager().loadTexture(messageIntroFontTexture);
		game.getEngine().getFontManager().loadFont(messageFont);
	}

	@Override
	public ArrayList<Object> getItems() {
		return createMessages();
	}

	/**
	 * Shared result list: createMessages appends to it and returns it, so each getItems call adds
	 * another Tuning.maxShift entries to the same list.
	 */
	public ArrayList<Object> messages = new ArrayList<Object>();
	private ArrayList<Object> createMessages() {
		SIGMessagesDTO message;
		// Builds one entry per value from 1 to Tuning.maxShift, e.g. with 3 the names Message1 to
		// Message3 and the texts message text1 to message text3; a value below 1 adds nothing.
		for(int i=1;i<=Tuning.maxShift;i++)
		{
			message = new SIGMessagesDTO();
			message.setName("Message"+i);
			message.setMessage("message text"+i);
			messages.add(message);
		}
		return messages;
	}

	@Override
	public Entity createItem(Object item, int count,int height) {
		// The row sits 50 pixels in, at the vertical offset the list passes as height.
		Sprite sprite = new Sprite(50f, (float)height, itemBackgroundRegion);
		// The item must be a SIGMessagesDTO; the cast throws for anything else.
		SIGMessagesDTO message = (SIGMessagesDTO) item;
		String messageSender = message.getName();
		// The text's capacity is the sender name's length, so any later text on this field is
		// bounded by that length.
		final ChangeableText name = new ChangeableText(sprite.getWidth() * 0.05f, sprite.getHeight() * 0.05f, nameFont, messageSender,messageSender.length());    
		sprite.attachChild(name);
		
		String messageIntro = message.getMessage();
		final ChangeableText messageIntroText = new ChangeableText(sprite.getWidth() * 0.05f, sprite.getHeight() * 0.4f, messageFont, messageIntro, messageIntro.length());
		sprite.attachChild(messageIntroText);
		
		// Placed 70% across and 40% down the row, level with the message text.
		Sprite revenge = new Sprite(sprite.getWidth() * 0.7f, sprite.getHeight() * 0.4f, revengeButtonRegion);
		sprite.attachChild(revenge);
		return sprite;
	}
	
	

}
