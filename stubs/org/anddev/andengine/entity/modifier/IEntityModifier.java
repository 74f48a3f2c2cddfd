// Stand-in for AndEngine GLES1's IEntityModifier: changes an entity on each update.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public interface IEntityModifier {
    void setRemoveWhenFinished(boolean pRemoveWhenFinished);

    boolean isRemoveWhenFinished();

    boolean isFinished();

    void onUpdate(float pSecondsElapsed, Entity pEntity);

    interface IEntityModifierListener {
        void onModifierFinished(IEntityModifier pModifier, Entity pItem);
    }
}
