// Stand-in for AndEngine GLES1's MoveXModifier: moves an entity's x only.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class MoveXModifier extends MoveModifier {
    public MoveXModifier(float pDuration, float pFromX, float pToX) { super(pDuration, pFromX, pToX, 0, 0); }

    @Override
    void onSetPosition(Entity pEntity, float pX, float pY) { pEntity.setPosition(pX, pEntity.getY()); }
}
