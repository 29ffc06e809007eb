/*
 * AnimatedSprite that, on detach, asks the active buffer object manager to unload its vertex and
 * texture buffers before the normal detach. Failures there are swallowed, so detaching always goes
 * ahead.
 */
package com.zenlenix.sig.ew.effects;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ManagedSprite extends AnimatedSprite { 

	public ManagedSprite(float pX, float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	@Override
	public boolean detachSelf() {
		try{
			BufferObjectManager.getActiveInstance().unloadBufferObject(this.getVertexBuffer());
			BufferObjectManager.getActiveInstance().unloadBufferObject(this.getTextureRegion().getTextureBuffer());
		}catch(Exception e){}
		return super.detachSelf();
	}

	@Override
	public boolean detachChild(final IEntity entity){
		try{
			// Casts the child to ManagedSprite; any other child type throws here, is caught, and
			// is still detached below.
			BufferObjectManager.getActiveInstance().unloadBufferObject(((ManagedSprite)entity).getVertexBuffer());
		}catch(Exception e){}
		return super.detachChild(entity);
	}
	
}
