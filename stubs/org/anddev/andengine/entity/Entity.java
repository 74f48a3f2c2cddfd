// Stand-in for AndEngine GLES1's Entity: position, visibility, z-order, children and modifiers.
// Nothing is drawn.
package org.anddev.andengine.entity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.modifier.IEntityModifier;

/** The lists may change from any thread (timers, touches) while the update thread walks them. */
public class Entity {
    private volatile float mX;
    private volatile float mY;
    private volatile boolean mVisible = true;
    private volatile int mZIndex;
    private volatile Entity mParent;
    private final List<Entity> mChildren = new CopyOnWriteArrayList<>();
    private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<>();

    public Entity() { this(0, 0); }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public void setPosition(Entity pOtherEntity) { setPosition(pOtherEntity.getX(), pOtherEntity.getY()); }
    public boolean isVisible() { return mVisible; }
    public void setVisible(boolean pVisible) { mVisible = pVisible; }
    public int getZIndex() { return mZIndex; }
    public void setZIndex(int pZIndex) { mZIndex = pZIndex; }

    /** Stable: children with the same z-index keep their order. */
    public void sortChildren() { mChildren.sort(Comparator.comparingInt(Entity::getZIndex)); }

    public void attachChild(Entity pEntity) {
        pEntity.mParent = this;
        mChildren.add(pEntity);
    }

    public boolean detachChild(Entity pEntity) {
        boolean detached = mChildren.remove(pEntity);
        if (detached) {
            pEntity.mParent = null;
        }
        return detached;
    }

    public Entity getParent() { return mParent; }

    /** No effect: nothing is drawn. */
    public void setCullingEnabled(boolean pCullingEnabled) {}

    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public void clearEntityModifiers() { mEntityModifiers.clear(); }

    /** Runs this entity's modifiers, then updates its children. */
    public void onUpdate(float pSecondsElapsed) {
        for (IEntityModifier entityModifier : mEntityModifiers) {
            entityModifier.onUpdate(pSecondsElapsed, this);
            if (entityModifier.isFinished() && entityModifier.isRemoveWhenFinished()) {
                mEntityModifiers.remove(entityModifier);
            }
        }
        for (Entity child : mChildren) {
            child.onUpdate(pSecondsElapsed);
        }
    }
}
